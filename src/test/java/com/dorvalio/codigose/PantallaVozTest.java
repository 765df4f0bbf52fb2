/*
 * Robolectric tests of the voice screen. The screen shows its "parametro" extra and starts speech
 * recognition on bt_start. It takes the recognised phrase, places a call to a number from the
 * phone contacts, and reads the word aloud on bt_leer. The contacts come from a RoboCursor
 * installed on the shadow content resolver before the screen opens.
 */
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

    /** The device's contacts: rows of name and number. */
    private static void agenda(Object[][] filas) {
        // Columns are display name, then number, so each row of filas must give its values in that
        // order.
        RoboCursor agenda = new RoboCursor();
        agenda.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        agenda.setResults(filas);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, agenda);
    }

    /** Opens the screen with parametro "Hola", asks for speech and hands back "llamar a Ana". */
    private static PantallaVoz abrirYDecirLlamarAAna() {
        PantallaVoz voz = Robolectric.buildActivity(PantallaVoz.class,
                new Intent(RuntimeEnvironment.getApplication(), PantallaVoz.class)
                        .putExtra("parametro", "Hola")).setup().get();
        assertEquals("Hola", ((TextView) voz.findViewById(R.id.textoParametro)).getText().toString());

        voz.findViewById(R.id.bt_start).performClick();
        Intent pedido = shadowOf(voz).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, pedido.getAction());
        // Hands the recognizer's reply back to the screen as a successful result, as if the user
        // had spoken.
        shadowOf(voz).receiveResult(pedido, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("llamar a Ana"))));
        // The shown phrase has its spaces removed: "llamar a Ana" becomes "llamaraAna".
        assertEquals("llamaraAna", ((TextView) voz.findViewById(R.id.PalabraRecibida)).getText().toString());
        return voz;
    }

    @Test
    public void reconoceLeeYLlama() {
        agenda(new Object[][] {{"Luis", "600111222"}, {"Ana", "600333444"}});
        PantallaVoz voz = abrirYDecirLlamarAAna();
        Intent llamada = shadowOf(voz).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        // The call goes to the second row's number, Ana's, and not to the first row's.
        assertEquals("tel:600333444", llamada.getDataString());

        voz.findViewById(R.id.bt_leer).performClick();
        // The last text spoken is the received word, exactly as displayed.
        assertEquals("llamaraAna", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    // With no contacts
    @Test
    public void abreSinContactos() {
        // No contacts provider: the query gives null
        assertNull(shadowOf(abrirYDecirLlamarAAna()).getNextStartedActivity());
        // An empty phone book
        agenda(new Object[0][]);
        // A cursor with no rows must also lead to no call, while recognition still completes.
        assertNull(shadowOf(abrirYDecirLlamarAAna()).getNextStartedActivity());
    }
}
