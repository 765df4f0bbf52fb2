/*
 * Robolectric tests of the info-and-contact screen and of every button that leads to the paid
 * edition. Each screen is started with an "idioma" extra and run through setup(), then driven by
 * clicking its views. ListadoTest helpers read back the URI each click opened and cut the
 * connection. One Spanish screen is checked for layout, texts, links, and the share and mail
 * intents, with an English screen opened beside it. The no-connection toast is checked last.
 */
package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PantallaInfoContactoTest {

    /**
     * Store URI of the PRO edition; the pro banner on each screen and the download button must all
     * open it.
     */
    private static final String PRO = "market://details?id=com.dorvalio.codigosePRO";

    /**
     * Builds the activity with the given language code and runs the full setup lifecycle, so views
     * are laid out and listeners attached before any click.
     */
    private static PantallaInfoContacto abrir(String idioma) {
        return Robolectric.buildActivity(PantallaInfoContacto.class,
                new Intent(RuntimeEnvironment.getApplication(), PantallaInfoContacto.class)
                        .putExtra("idioma", idioma)).setup().get();
    }

    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns what ListadoTest.siguienteUri reports as the next opened URI;
     * the tests expect null when nothing opened for lack of a connection.
     */
    private static String pulsar(Activity pantalla, int id) {
        pantalla.findViewById(id).performClick();
        return ListadoTest.siguienteUri(pantalla);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void informacionYContactoEnCadaIdioma() {
        PantallaInfoContacto info = abrir("ES");
        // On a phone-sized screen no button is squeezed below its own width
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.btn_google_play, R.id.btn_compartir, R.id.btn_descargar, R.id.btn_eufic, R.id.btn_contacto}) {
            View boton = info.findViewById(id);
            int ancho = boton.getWidth();
            // An UNSPECIFIED measure gives the button's natural width; if it equals the laid-out
            // width, the 360dp screen did not clip the button.
            boton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals(boton.getMeasuredWidth(), ancho);
        }
        assertEquals("Códigos E", texto(info, R.id.app_name));
        assertEquals("¿Qué son los códigos E?", texto(info, R.id.queSonTitulo));
        assertEquals(" Puntuar  ", texto(info, R.id.btn_google_play));
        assertEquals("V.3.2 FREE - 29082023", texto(info, R.id.txt_version));
        assertEquals("https://politica.example/privacypolicy", pulsar(info, R.id.enlace_privacy_policy));
        assertEquals("market://details?id=com.dorvalio.codigose", pulsar(info, R.id.btn_google_play));
        assertEquals("http://www.eufic.org/es/", pulsar(info, R.id.btn_eufic));

        info.findViewById(R.id.btn_compartir).performClick();
        // The started activity carries the share intent in its EXTRA_INTENT extra, so the real
        // intent is read from there.
        Intent compartir = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertEquals("Códigos E - Aditivos Alimentarios", compartir.getStringExtra(Intent.EXTRA_SUBJECT));

        info.findViewById(R.id.btn_contacto).performClick();
        Intent correo = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", correo.getType());
        assertEquals(Arrays.asList("contacto@correo.example"),
                Arrays.asList(correo.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        PantallaInfoContacto ingles = abrir("EN");
        assertEquals("E Codes", texto(ingles, R.id.app_name));
        assertEquals("Review", texto(ingles, R.id.btn_google_play));
        assertEquals("http://www.eufic.org/en/", pulsar(ingles, R.id.btn_eufic));

        // The connection is cut only after every online check, and the open Spanish screen is
        // reused. The rating button must then open nothing and show the no-internet toast.
        ListadoTest.sinConexion();
        assertNull(pulsar(info, R.id.btn_google_play));
        assertEquals(ListadoTest.SIN_INTERNET, ShadowToast.getTextOfLatestToast());
    }

    // From every screen that offers it
    @Test
    public void descargarProDesdeCadaPantalla() {
        Listado listado = ListadoTest.abrir("ES");
        assertEquals(PRO, pulsar(listado, R.id.bunnerPro));
        PantallaInfoContacto info = abrir("ES");
        assertEquals(PRO, pulsar(info, R.id.bunnerPro));
        assertEquals(PRO, pulsar(info, R.id.btn_descargar));
        // Clicking the first list row starts the detail screen, whose intent is then used to build
        // it.
        listado.getListView().performItemClick(null, 0, 0);
        Activity detalle = Robolectric.buildActivity(PantallaInfoCodigo.class,
                shadowOf(listado).getNextStartedActivity()).setup().get();
        assertEquals(PRO, pulsar(detalle, R.id.bunnerPro));

        ListadoTest.sinConexion();
        for (Activity pantalla : new Activity[] {listado, info, detalle}) {
            // Resets the toast record so each screen's toast is checked on its own and not left
            // over from the previous screen.
            ShadowToast.reset();
            assertNull(pulsar(pantalla, R.id.bunnerPro));
            assertEquals(ListadoTest.SIN_INTERNET, ShadowToast.getTextOfLatestToast());
        }
    }
}
