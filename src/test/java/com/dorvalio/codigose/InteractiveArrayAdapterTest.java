/*
 * Checks that InteractiveArrayAdapter ties each row's checkbox to the ModelListaAlimentos the row
 * shows, including when a row view is reused for another item.
 */
package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InteractiveArrayAdapterTest {

    @Test
    public void marcarUnAlimentoMarcaSuElemento() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ModelListaAlimentos> alimentos = Arrays.asList(
                new ModelListaAlimentos("Pan"), new ModelListaAlimentos("Queso"));
        InteractiveArrayAdapter adapter = new InteractiveArrayAdapter(activity, alimentos);
        ListView lista = new ListView(activity);

        View fila = adapter.getView(0, null, lista);
        assertEquals("Pan", ((TextView) fila.findViewById(R.id.label)).getText().toString());
        // Clicking the checkbox sets selected on the first food's model.
        fila.findViewById(R.id.check).performClick();
        assertTrue(alimentos.get(0).isSelected());

        // The same row, recycled for the second food
        View reciclada = adapter.getView(1, fila, lista);
        assertEquals("Queso", ((TextView) reciclada.findViewById(R.id.label)).getText().toString());
        // The reused box must show Queso's state, unchecked, not the tick left by Pan, and
        // rebinding must not touch Pan's model.
        assertFalse(((CheckBox) reciclada.findViewById(R.id.check)).isChecked());
        assertTrue(alimentos.get(0).isSelected());
        // After reuse the listener acts on the second food: two clicks set it and then clear it,
        // while the first food stays selected.
        reciclada.findViewById(R.id.check).performClick();
        assertTrue(alimentos.get(1).isSelected());
        reciclada.findViewById(R.id.check).performClick();
        assertFalse(alimentos.get(1).isSelected());
        assertTrue(alimentos.get(0).isSelected());
    }
}
