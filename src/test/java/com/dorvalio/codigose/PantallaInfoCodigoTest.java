/*
 * Tests PantallaInfoCodigo, the details of one additive, always opened the way Listado opens it: a
 * search, then clicks on the first row, with the details screen built from the last Intent. It
 * checks the card's text and colors in both languages and the foods kept for the additive in the
 * same preferences Listado writes. It also covers speech and sharing, the contact menu, when the
 * interstitial appears, and the switch of language on resume.
 */
package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PantallaInfoCodigoTest {

    /** Opens the details of a row as Listado does on a click. */
    private static ActivityController<PantallaInfoCodigo> controlador(String idioma, String buscado, int contPubli) {
        Listado listado = ListadoTest.abrir(idioma);
        ListadoTest.buscar(listado, buscado);
        Intent detalle = null;
        // The row is clicked contPubli times, so the count of openings that the interstitial test
        // depends on reaches that number. Only the last Intent is kept; with contPubli 0, detalle
        // stays null.
        for (int clic = 0; clic < contPubli; clic++) {
            listado.getListView().performItemClick(null, 0, 0);
            detalle = shadowOf(listado).getNextStartedActivity();
        }
        return Robolectric.buildActivity(PantallaInfoCodigo.class, detalle).setup();
    }

    private static PantallaInfoCodigo abrir(String idioma, String buscado) {
        return controlador(idioma, buscado, 1).get();
    }

    private static String texto(PantallaInfoCodigo info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private static List<String> alimentos(PantallaInfoCodigo info) {
        // Reads the foods straight from the list's adapter, as strings.
        ListView lista = info.findViewById(R.id.listview);
        List<String> alimentos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            alimentos.add(lista.getAdapter().getItem(i).toString());
        }
        return alimentos;
    }

    private static void anadir(PantallaInfoCodigo info, String alimento) {
        ((EditText) info.findViewById(R.id.txtProducto)).setText(alimento);
        // Typing and pressing add, as a user would.
        info.findViewById(R.id.btnAdd).performClick();
    }

    @Test
    public void muestraLaFichaDelAditivo() {
        PantallaInfoCodigo info = abrir("ES", "E102");
        // Code and name share one view, joined by a space.
        assertEquals("E-102 Tartrazina", texto(info, R.id.codigo_nombre));
        assertEquals("PELIGROSO", texto(info, R.id.toxicidad1));
        assertEquals("Colorante azoico", texto(info, R.id.tipo));
        assertEquals("Sintético.", texto(info, R.id.origen));
        assertTrue(texto(info, R.id.uso).startsWith("Colorea de amarillo"));
        assertTrue(texto(info, R.id.efectos).startsWith("Puede causar reacciones"));
        assertEquals("Tipo", texto(info, R.id.titulo_tipo));
        // The header and the toxicity label both take the color of the additive's toxicity.
        assertEquals(ColoresToxicidad.peligroso,
                ((ColorDrawable) info.findViewById(R.id.layout_cabecera).getBackground()).getColor());
        assertEquals(ColoresToxicidad.peligroso,
                ((ColorDrawable) info.findViewById(R.id.toxicidad1).getBackground()).getColor());

        PantallaInfoCodigo ingles = abrir("EN", "E120");
        assertEquals("E-120 Cochineal, carminic acid, carmines", texto(ingles, R.id.codigo_nombre));
        // In English the toxicity word is read from info_toxicidad.
        assertEquals("PRECAUTION", texto(ingles, R.id.info_toxicidad));
        assertEquals("Origin", texto(ingles, R.id.titulo_origen));
        assertEquals(ColoresToxicidad.precaucion,
                ((ColorDrawable) ingles.findViewById(R.id.layout_cabecera).getBackground()).getColor());
    }

    // Also the foods that Listado saves, which share the same store
    @Test
    public void alimentosDelAditivoSeGuardan() {
        Listado listado = ListadoTest.abrir("ES");
        ListadoTest.buscar(listado, "330");
        // Foods saved from Listado show up here, since both screens use the store named 330.
        ListadoTest.guardar(listado, "Bizcocho");

        PantallaInfoCodigo info = abrir("ES", "330");
        assertEquals(Arrays.asList("Bizcocho"), alimentos(info));
        // An empty entry is ignored; only Gominolas is appended.
        anadir(info, "");
        anadir(info, "Gominolas");
        assertEquals(Arrays.asList("Bizcocho", "Gominolas"), alimentos(info));

        ListView lista = info.findViewById(R.id.listview);
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        // The negative answer keeps the food; the positive one then deletes the row at position 0.
        ListadoTest.pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Bizcocho", "Gominolas"), alimentos(info));
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        ListadoTest.pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Gominolas"), alimentos(info));

        // Removal compacts the store: Bizcocho was producto_1 and Gominolas producto_2; afterwards
        // the count is 1 and Gominolas sits in producto_1.
        SharedPreferences prefs = info.getSharedPreferences("330", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("num_productos", 0));
        assertEquals("Gominolas", prefs.getString("producto_1", null));
        // Reopening the card and searching from Listado both see the updated store, and the
        // deleted food no longer finds E-330.
        assertEquals(Arrays.asList("Gominolas"), alimentos(abrir("ES", "330")));
        assertEquals(Arrays.asList("E-330"), ListadoTest.buscar(ListadoTest.abrir("ES"), "gominolas"));
        assertTrue(ListadoTest.buscar(ListadoTest.abrir("ES"), "bizcocho").isEmpty());
    }

    @Test
    public void leeLaFichaEnVozAlta() {
        PantallaInfoCodigo info = abrir("ES", "E330");
        info.findViewById(R.id.btnEscucharInfo).performClick();
        ShadowTextToSpeech voz = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The spoken text is the code without its hyphen, the name, the toxicity word in lower
        // case, then use and effects as shown, joined with these exact separators.
        assertEquals("E330 . Ácido cítrico.. inofensivo. " + texto(info, R.id.uso) + texto(info, R.id.efectos),
                voz.getLastSpokenText());
        // Spanish speech uses the three-letter code spa, English uses en.
        assertEquals("spa", voz.getCurrentLanguage().getLanguage());

        abrir("EN", "E100").findViewById(R.id.btnEscucharInfo).performClick();
        voz = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(voz.getLastSpokenText().startsWith("E100 . Curcumin.. inoffensive. Gives a yellow"));
        assertEquals("en", voz.getCurrentLanguage().getLanguage());
    }

    @Test
    public void comparteElAditivo() {
        // A food is added first so the shared text carries it.
        PantallaInfoCodigo info = abrir("ES", "E330");
        anadir(info, "Gominolas");
        info.findViewById(R.id.btn_compartirAditivo).performClick();
        Intent elegir = shadowOf(info).getNextStartedActivity();
        // Sharing goes through a chooser that wraps a plain-text ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        Intent enviar = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals("text/plain", enviar.getType());
        assertEquals("Códigos E - Aditivos Alimentarios", enviar.getStringExtra(Intent.EXTRA_SUBJECT));
        String cuerpo = enviar.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(cuerpo.contains("E-330  Ácido cítrico"));
        // The body lists the saved foods in brackets after its label.
        assertTrue(cuerpo.contains("Mi lista de productos: [Gominolas]"));
    }

    @Test
    public void menuAbreInfoContacto() {
        PantallaInfoCodigo info = abrir("ES", "E330");
        // From the details screen too, the menu opens the contact screen and passes the language
        // on.
        shadowOf(info).clickMenuItem(R.id.action_info);
        Intent contacto = shadowOf(info).getNextStartedActivity();
        assertEquals(PantallaInfoContacto.class.getName(), contacto.getComponent().getClassName());
        assertEquals("ES", contacto.getStringExtra("idioma"));
    }

    // The interstitial is shown on the 2nd opening and on each multiple of 6
    @Test
    public void intersticialSegunContador() {
        for (int contPubli : new int[] {1, 2, 3, 6, 7, 12}) {
            // Clearing the shadow's record makes each round see only the dialog its own screen
            // shows.
            ShadowAlertDialog.reset();
            controlador("ES", "E330", contPubli).get().displayIntersticial(true);
            // Expected for 2, 6 and 12; not for 1, 3 or 7.
            boolean toca = contPubli == 2 || contPubli % 6 == 0;
            assertEquals("contPubli " + contPubli, toca, ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        ShadowAlertDialog.reset();
        // With the emulator flag on, nothing is shown even at count 2; the flag is reset in
        // finally.
        Config.emulador = true;
        try {
            controlador("ES", "E330", 2).get().displayIntersticial(true);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            Config.emulador = false;
        }
    }

    @Test
    public void cambiaDeIdiomaAlVolver() {
        ActivityController<PantallaInfoCodigo> controlador = controlador("ES", "E100", 1);
        ListadoTest.guardarIdioma("EN");
        // Resuming after the stored language changes redraws the name, the labels and the title in
        // English.
        PantallaInfoCodigo info = controlador.pause().resume().get();
        assertEquals("E-100 Curcumin", texto(info, R.id.codigo_nombre));
        assertEquals("Type", texto(info, R.id.titulo_tipo));
        assertEquals("Additive information", info.getTitle().toString());
    }
}
