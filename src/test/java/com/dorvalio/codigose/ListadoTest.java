/*
 * Exercises Listado, the additive list, under Robolectric, and offers static helpers that
 * CamaraTest and PantallaInfoCodigoTest reuse to open, search and fill it. Within a test, state
 * passes between activities through SharedPreferences: the language in PreferenciasCodigosE, the
 * foods saved for each additive in a store named by its number, and the last camera opening in
 * aperturaCamara. Searching is done by writing into the search box and reading the adapter back,
 * which relies on the filter applying at once. Dialog buttons are pressed through pulsar, which
 * then runs posted work on the main looper.
 */
package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListadoTest {

    /**
     * The exact toast expected when an action needs Internet and no network is active.
     */
    static final String SIN_INTERNET = "Para poder realizar esta acción se necesita conexión a Internet.";

    /** Starts Listado as MainActivity leaves it: idioma stored in preferences and in the Intent. */
    static ActivityController<Listado> controlador(String idioma) {
        // The language is saved before the activity is built, so Listado finds it both in
        // preferences and in the Intent extra.
        guardarIdioma(idioma);
        return Robolectric.buildActivity(Listado.class,
                new Intent(RuntimeEnvironment.getApplication(), Listado.class).putExtra("idioma", idioma)).setup();
    }

    static void guardarIdioma(String idioma) {
        // commit writes synchronously, so an activity created right afterwards, or one that
        // resumes, reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenciasCodigosE", Context.MODE_PRIVATE)
                .edit().putString("idioma", idioma).commit();
    }

    static Listado abrir(String idioma) {
        return controlador(idioma).get();
    }

    /**
     * Reads the adapter as it stands, so after a search it returns only the filtered codes, in
     * displayed order.
     */
    static List<String> codigos(Listado listado) {
        List<String> codigos = new ArrayList<>();
        for (int i = 0; i < listado.getListAdapter().getCount(); i++) {
            codigos.add(((Map<?, ?>) listado.getListAdapter().getItem(i)).get("Codigo").toString());
        }
        return codigos;
    }

    /**
     * Setting the text is enough to filter; the result is read back at once.
     */
    static List<String> buscar(Listado listado, String texto) {
        ((EditText) listado.findViewById(R.id.txtBuscar)).setText(texto);
        return codigos(listado);
    }

    static void pulsar(AlertDialog dialogo, int boton) {
        dialogo.getButton(boton).performClick();
        // Idling the main looper runs whatever the button posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sinConexion() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Each call takes the next started Intent off the queue, so a second call does not see the
     * same one; it gives null when nothing was started.
     */
    static String siguienteUri(Activity activity) {
        Intent siguiente = shadowOf(activity).getNextStartedActivity();
        return siguiente == null ? null : siguiente.getDataString();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void listaUnaFilaPorAditivoEnCadaIdioma() {
        Listado listado = abrir("ES");
        // On a phone-sized screen the empty ad banner leaves the room to the rows
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the layout pass just run; with no laid-out rows, getChildAt(0) would have
        // nothing to read.
        assertTrue(listado.getListView().getHeight() > 0);
        assertEquals("E-100", ((TextView) listado.getListView().getChildAt(0).findViewById(R.id.codigo)).getText().toString());
        assertEquals("Aditivos Alimentarios", listado.getTitle().toString());
        // Twenty-two additives make up the full list.
        assertEquals(22, listado.getListAdapter().getCount());
        View fila = listado.getListAdapter().getView(1, null, listado.getListView());
        assertEquals("E-102", ((TextView) fila.findViewById(R.id.codigo)).getText().toString());
        assertEquals("Tartrazina", ((TextView) fila.findViewById(R.id.nombre)).getText().toString());
        assertEquals("PELIGROSO", ((TextView) fila.findViewById(R.id.toxicidad)).getText().toString());
        // A PELIGROSO row gets the peligroso color from FormatoLista.
        assertEquals(ColoresToxicidad.peligroso, ((ColorDrawable) fila.getBackground()).getColor());

        Listado ingles = abrir("EN");
        assertEquals("Food Additives", ingles.getTitle().toString());
        // Both languages list the same codes in the same order; only names and words change.
        assertEquals(codigos(listado), codigos(ingles));
        assertEquals("Tartrazine", ((Map<?, ?>) ingles.getListAdapter().getItem(1)).get("Nombre"));
    }

    @Test
    public void buscaPorCodigoNombreUsoYAlimento() {
        Listado listado = abrir("ES");
        // A bare number matches every code that contains it: 33 finds E-330, E-331 and E-338.
        assertEquals(Arrays.asList("E-330", "E-331", "E-338"), buscar(listado, "33"));
        // Names match regardless of case.
        assertEquals(Arrays.asList("E-100"), buscar(listado, "curcumina"));
        // Ácido matches six rows, whichever of code, name, use or stored food holds the word.
        assertEquals(Arrays.asList("E-120", "E-200", "E-270", "E-300", "E-330", "E-338"), buscar(listado, "Ácido"));
        // An empty box shows the full list again.
        assertEquals(22, buscar(listado, "").size());
    }

    @Test
    public void reglasDeCodigos() {
        Listado listado = abrir("ES");
        List<String> tres = Arrays.asList("E-330", "E-331", "E-338");
        assertEquals(tres, buscar(listado, "e-33"));
        // Case and the hyphen are ignored, so e-33 and E33 give the same three codes as 33.
        assertEquals(tres, buscar(listado, "E33"));
        // Several codes: each must be exact; repeated codes give one row
        assertEquals(Arrays.asList("E-100", "E-330"), buscar(listado, "E100 e-330 330"));
        // 33 alone gives three rows, but next to a second code it must match exactly and matches
        // none, which leaves only E-100.
        assertEquals(Arrays.asList("E-100"), buscar(listado, "33 E100"));
        // A code that ends in a letter is still searched as a code
        assertEquals(Arrays.asList("E-160a"), buscar(listado, "0a"));
        // E- or e- with nothing after it counts as no code and shows all 22 rows.
        assertEquals(22, buscar(listado, "E-").size());
        assertEquals(22, buscar(listado, "e-").size());
    }

    @Test
    public void reglasDeNombreUsoYAlimento() {
        Listado listado = abrir("ES");
        // Accents and case are ignored: ÁCIDO CÍTRICO and acido citrico both find E-330 alone.
        assertEquals(buscar(listado, "ÁCIDO CÍTRICO"), buscar(listado, "acido citrico"));
        assertEquals(Arrays.asList("E-330"), buscar(listado, "acido citrico"));
        // Use is searched only past two letters
        assertEquals(Arrays.asList("E-100"), buscar(listado, "curry"));
        // ry is only two letters, so it finds nothing, though curry contains it.
        assertTrue(buscar(listado, "ry").isEmpty());
    }

    @Test
    public void borrarBusquedaMuestraTodo() {
        Listado listado = abrir("ES");
        buscar(listado, "33");
        // The clear button empties the box and, with it, the filter.
        listado.findViewById(R.id.btnBorrarTxt).performClick();
        assertEquals("", ((EditText) listado.findViewById(R.id.txtBuscar)).getText().toString());
        assertEquals(22, codigos(listado).size());
    }

    @Test
    public void quitarFilaSoloDeLaLista() {
        Listado listado = abrir("ES");
        ListView lista = listado.getListView();
        buscar(listado, "33");
        // A long press on the first shown row asks for confirmation; the negative button leaves
        // all three rows.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("E-330", "E-331", "E-338"), codigos(listado));

        // Position 1 of the filtered list is E-331; confirming removes it from what is shown.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 0);
        pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("E-330", "E-338"), codigos(listado));
        // The full list keeps it
        assertEquals(Arrays.asList("E-330", "E-331", "E-338"), buscar(listado, "33"));
    }

    @Test
    public void guardaAlimentoParaLosAditivosMostrados() {
        Listado listado = abrir("ES");
        // Two exact codes leave E-100 and E-330 on screen, and the food is saved for each of them.
        buscar(listado, "E100 E330");
        guardar(listado, "Bizcocho casero");
        for (String codigo : new String[] {"100", "330"}) {
            // Each additive keeps its foods in preferences named by its bare number, with a count
            // and numbered entries that start at producto_1.
            SharedPreferences prefs = listado.getSharedPreferences(codigo, 0);
            assertEquals(1, prefs.getInt("num_productos", 0));
            assertEquals("Bizcocho casero", prefs.getString("producto_1", null));
        }
        // An empty name is not saved: the count stays at 1.
        guardar(listado, "");
        assertEquals(1, listado.getSharedPreferences("100", 0).getInt("num_productos", 0));

        // A fresh Listado finds the additives through a saved food, matched regardless of case.
        assertEquals(Arrays.asList("E-100", "E-330"), buscar(abrir("ES"), "bizcocho"));

        listado.findViewById(R.id.btnBorrarTxt).performClick();
        listado.findViewById(R.id.btnGuardarAlimento).performClick();
        // With the box emptied, the button's latest AlertDialog carries the title Añadir alimento.
        assertEquals("Añadir alimento", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // "E-" after a search shows the whole list again, unsearched: the warning, not the food dialog
        buscar(listado, "330");
        buscar(listado, "E-");
        listado.findViewById(R.id.btnGuardarAlimento).performClick();
        // Only the type of the latest dialog tells the warning apart from the food dialog that
        // guardar fills.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /**
     * Assumes the click opens the dialog synchronously, so the latest dialog is the one just
     * opened; the text is typed and the add button pressed.
     */
    static void guardar(Listado listado, String alimento) {
        listado.findViewById(R.id.btnGuardarAlimento).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.alimento_nuevo)).setText(alimento);
        dialogo.findViewById(R.id.btnAddAlimento).performClick();
    }

    @Test
    public void buscaPorVoz() {
        Listado listado = abrir("ES");
        // The voice button starts speech recognition; its result is then fed back as if the
        // recognizer had returned it.
        listado.findViewById(R.id.btnCodigoVoz).performClick();
        Intent pedido = shadowOf(listado).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, pedido.getAction());

        Intent resultado = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("E 330", "E 3 30")));
        shadowOf(listado).receiveResult(pedido, Activity.RESULT_OK, resultado);
        // E 330 turns into the bare code 330: the E and the spaces are dropped before the text
        // reaches the box.
        assertEquals("330", ((EditText) listado.findViewById(R.id.txtBuscar)).getText().toString());
        assertEquals(Arrays.asList("E-330"), codigos(listado));

        // A word that only begins with e keeps it
        shadowOf(listado).receiveResult(pedido, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("espesante"))));
        assertEquals("espesante", ((EditText) listado.findViewById(R.id.txtBuscar)).getText().toString());
        // Compared with typing the same word into a fresh Listado.
        assertEquals(buscar(abrir("ES"), "espesante"), codigos(listado));
    }

    @Test
    public void camaraUnaVezAlDia() {
        Listado listado = abrir("ES");
        listado.findViewById(R.id.btnCameraTxt).performClick();
        Intent camara = shadowOf(listado).getNextStartedActivity();
        // The first press opens Camara with the current language and stamps ultimaFecha with the
        // current time, checked to within a minute.
        assertEquals(Camara.class.getName(), camara.getComponent().getClassName());
        assertEquals("ES", camara.getStringExtra("idioma"));
        SharedPreferences apertura = listado.getSharedPreferences("aperturaCamara", 0);
        long fecha = apertura.getLong("ultimaFecha", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - fecha) < 60000);

        listado.findViewById(R.id.btnCameraTxt).performClick();
        // A second press on the same day opens nothing and leaves the stamp as it was.
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cámara Deshabilitada", shadowOf(aviso).getTitle());
        assertNull(shadowOf(listado).getNextStartedActivity());
        assertEquals(fecha, apertura.getLong("ultimaFecha", 0));

        pulsar(aviso, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens a market details URI.
        assertEquals("market://details?id=com.dorvalio.codigosePRO", siguienteUri(listado));

        sinConexion();
        listado.findViewById(R.id.btnCameraTxt).performClick();
        pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Offline, the same button shows the toast instead and starts nothing.
        assertEquals(SIN_INTERNET, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(listado).getNextStartedActivity());

        // Backdating the stamp by one day plus a minute, 86,400,000 + 60,000 ms, lets the camera
        // open again.
        apertura.edit().putLong("ultimaFecha", System.currentTimeMillis() - 86400000L - 60000).commit();
        listado.findViewById(R.id.btnCameraTxt).performClick();
        assertEquals(Camara.class.getName(), shadowOf(listado).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuAbreInfoContacto() {
        Listado listado = abrir("EN");
        // The info menu item opens PantallaInfoContacto and passes the language on.
        shadowOf(listado).clickMenuItem(R.id.action_info);
        Intent info = shadowOf(listado).getNextStartedActivity();
        assertEquals(PantallaInfoContacto.class.getName(), info.getComponent().getClassName());
        assertEquals("EN", info.getStringExtra("idioma"));
    }

    @Test
    public void publicidadSinAnunciosNiErrores() {
        Listado listado = abrir("ES");
        // An interstitial starts loading on open. Asking to show it before it has loaded shows no
        // toast and no dialog, whether asked of the activity or of its ad holder.
        assertTrue(listado.publiPantalla.getIntersticial().isLoading());
        listado.displayIntersticial(true);
        listado.publiPantalla.displayIntersticial(true);
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Config.emulador is a static flag, so it is reset in finally for later tests; while it is
        // true, no interstitial loads.
        Config.emulador = true;
        try {
            assertFalse(abrir("ES").publiPantalla.getIntersticial().isLoading());
        } finally {
            Config.emulador = false;
        }
    }

    @Test
    public void cambiaDeIdiomaAlVolver() {
        ActivityController<Listado> controlador = controlador("ES");
        guardarIdioma("EN");
        // Resuming rereads the stored language: the title and names switch to English though the
        // Intent said ES.
        Listado listado = controlador.pause().resume().get();
        assertEquals("Food Additives", listado.getTitle().toString());
        assertEquals("Curcumin", ((Map<?, ?>) listado.getListAdapter().getItem(0)).get("Nombre"));
    }
}
