/*
 * Makes no assertions. It walks the same path as a real start and prints a plain-text picture of
 * what each screen shows, with Listado's rows given as code, name and toxicity separated by two
 * spaces.
 */
package com.dorvalio.codigose;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as Android does it: the launcher's Intent opens MainActivity, its timer opens
 * Listado, and the list's title and rows are printed. Run: mvn -q test -Dtest=EjemploInicio
 */
@RunWith(RobolectricTestRunner.class)
public class EjemploInicio {

    @Test
    public void inicio() throws Exception {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
        StringBuilder pantalla = new StringBuilder("== MainActivity: ")
                .append(((TextView) main.findViewById(R.id.titulo_uso)).getText()).append(" / ")
                .append(((TextView) main.findViewById(R.id.titulo_uso2)).getText()).append('\n');

        Intent aListado = null;
        // MainActivity starts Listado from a timer, so the started Intent is polled up to 50 times
        // at 100 ms, about five seconds, before Listado is built from it.
        for (int espera = 0; aListado == null && espera < 50; espera++) {
            Thread.sleep(100);
            aListado = shadowOf(main).getNextStartedActivity();
        }
        Listado listado = Robolectric.buildActivity(Listado.class, aListado).setup().get();
        pantalla.append("== Listado: ").append(listado.getTitle()).append('\n');
        ListAdapter filas = listado.getListAdapter();
        for (int i = 0; i < filas.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so every
            // row is printed, not only those laid out on screen.
            View fila = filas.getView(i, null, listado.getListView());
            pantalla.append(((TextView) fila.findViewById(R.id.codigo)).getText()).append("  ")
                    .append(((TextView) fila.findViewById(R.id.nombre)).getText()).append("  ")
                    .append(((TextView) fila.findViewById(R.id.toxicidad)).getText()).append('\n');
        }
        // Printed once at the end, to standard output.
        System.out.print(pantalla);
    }
}
