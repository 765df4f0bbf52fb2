/*
 * Checks MainActivity, the language screen shown at launch. By default it shows Spanish, stores ES
 * and, after a timer, starts Listado and finishes. Its language buttons change the labels at once,
 * and the enter button starts Listado in the chosen language.
 */
package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds MainActivity through the same launcher Intent that Android sends.
     */
    private MainActivity abrir() {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
    }

    private static String texto(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void arrancaYAbreListadoEnEspanol() throws Exception {
        MainActivity main = abrir();
        assertEquals("Códigos E", texto(main, R.id.titulo_uso));
        assertEquals("Aditivos Alimentarios", texto(main, R.id.titulo_uso2));

        // The timer runs on its own, so the test polls isFinishing up to 50 times at 100 ms, about
        // five seconds.
        for (int espera = 0; !main.isFinishing() && espera < 50; espera++) {
            Thread.sleep(100);
        }
        Intent siguiente = shadowOf(main).getNextStartedActivity();
        assertEquals(Listado.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("ES", siguiente.getStringExtra("idioma"));
        // The choice is also written to PreferenciasCodigosE, which the other screens read again
        // when they resume.
        assertEquals("ES", main.getSharedPreferences("PreferenciasCodigosE", Context.MODE_PRIVATE)
                .getString("idioma", null));
        assertTrue(main.isFinishing());
    }

    @Test
    public void eligeIdiomaYEntra() {
        MainActivity main = abrir();
        // The labels switch without restarting the activity.
        main.findViewById(R.id.btn_english).performClick();
        assertEquals("E Codes", texto(main, R.id.titulo_uso));
        assertEquals("Food Additives", texto(main, R.id.titulo_uso2));
        assertEquals("ENTER", texto(main, R.id.btn_enter));

        main.findViewById(R.id.btn_spanish).performClick();
        assertEquals("Códigos E", texto(main, R.id.titulo_uso));
        assertEquals("ENTRAR", texto(main, R.id.btn_enter));

        main.findViewById(R.id.btn_english).performClick();
        // Enter starts Listado at once, carrying the last chosen language.
        main.findViewById(R.id.btn_enter).performClick();
        Intent siguiente = shadowOf(main).getNextStartedActivity();
        assertEquals(Listado.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("EN", siguiente.getStringExtra("idioma"));
    }
}
