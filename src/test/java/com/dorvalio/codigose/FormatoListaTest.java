/*
 * Checks that FormatoLista paints each row's background from the text of its Toxicidad value, in
 * Spanish and in English, and leaves a row with an unknown value without any background.
 */
package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FormatoListaTest {

    @Test
    public void colorDeFondoSegunToxicidadEnAmbosIdiomas() {
        // Three Spanish words, then the English ones in the same order, then one the adapter does
        // not know, so index i % 3 picks the color: PRECAUTION at index 4 gives 4 % 3 = 1, the
        // precaucion color.
        String[] toxicidades = {"INOFENSIVO", "PRECAUCIÓN", "PELIGROSO",
                "INOFFENSIVE", "PRECAUTION", "DANGEROUS", "DESCONOCIDA"};
        ArrayList<HashMap<String, String>> filas = new ArrayList<>();
        for (String toxicidad : toxicidades) {
            HashMap<String, String> fila = new HashMap<>();
            fila.put("Codigo", "E-100");
            fila.put("Nombre", "Curcumina");
            fila.put("Toxicidad", toxicidad);
            filas.add(fila);
        }
        FormatoLista formato = new FormatoLista(RuntimeEnvironment.getApplication(), filas, R.layout.row,
                new String[] {"Codigo", "Nombre", "Toxicidad"}, new int[] {R.id.codigo, R.id.nombre, R.id.toxicidad});
        ListView lista = new ListView(RuntimeEnvironment.getApplication());
        int[] colores = {ColoresToxicidad.inofensivo, ColoresToxicidad.precaucion, ColoresToxicidad.peligroso};
        for (int i = 0; i < 6; i++) {
            ColorDrawable fondo = (ColorDrawable) formato.getView(i, null, lista).getBackground();
            assertEquals(toxicidades[i], colores[i % 3], fondo.getColor());
        }
        // The seventh row, DESCONOCIDA, gets no background at all.
        assertNull(formato.getView(6, null, lista).getBackground());
    }
}
