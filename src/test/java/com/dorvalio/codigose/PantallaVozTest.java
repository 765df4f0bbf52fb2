package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PantallaVozTest {

    // J20
    @Test
    public void reconoceLeeYLlama() {
        // The device's contacts
        RoboCursor agenda = new RoboCursor();
        agenda.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        agenda.setResults(new Object[][] {{"Luis", "600111222"}, {"Ana", "600333444"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, agenda);

        PantallaVoz voz = Robolectric.buildActivity(PantallaVoz.class,
                new Intent(RuntimeEnvironment.getApplication(), PantallaVoz.class)
                        .putExtra("parametro", "Hola")).setup().get();
        assertEquals("Hola", ((TextView) voz.findViewById(R.id.textoParametro)).getText().toString());

        voz.findViewById(R.id.bt_start).performClick();
        Intent pedido = shadowOf(voz).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, pedido.getAction());
        shadowOf(voz).receiveResult(pedido, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("llamar a Ana"))));
        assertEquals("llamaraAna", ((TextView) voz.findViewById(R.id.PalabraRecibida)).getText().toString());
        Intent llamada = shadowOf(voz).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:600333444", llamada.getDataString());

        voz.findViewById(R.id.bt_leer).performClick();
        assertEquals("llamaraAna", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void abreSinContactos() {
        // First with no contacts provider (the query gives null), then with an empty phone book
        for (int vez = 0; vez < 2; vez++) {
            if (vez == 1) {
                RoboCursor agenda = new RoboCursor();
                agenda.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
                agenda.setResults(new Object[0][]);
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, agenda);
            }
            PantallaVoz voz = Robolectric.buildActivity(PantallaVoz.class,
                    new Intent(RuntimeEnvironment.getApplication(), PantallaVoz.class)
                            .putExtra("parametro", "Hola")).setup().get();
            assertEquals("Hola", ((TextView) voz.findViewById(R.id.textoParametro)).getText().toString());
            voz.findViewById(R.id.bt_start).performClick();
            Intent pedido = shadowOf(voz).getNextStartedActivity();
            shadowOf(voz).receiveResult(pedido, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("llamar a Ana"))));
            assertEquals("llamaraAna", ((TextView) voz.findViewById(R.id.PalabraRecibida)).getText().toString());
            assertNull(shadowOf(voz).getNextStartedActivity());
        }
    }
}
