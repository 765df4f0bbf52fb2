/*
 * Drives Camara end to end under Robolectric. The frame text comes from a temp file named by a
 * system property. The surface callbacks and the camera permission grant are invoked by hand, and
 * the test then polls until the recognized text shows. The codes it gathers are checked in
 * txt_encontrados, handed to Listado by the capture button, and wiped by the clear button. A
 * second test checks that the title follows a language stored in preferences on resume.
 */
package com.dorvalio.codigose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CamaraTest {

    /**
     * Builds, creates, starts and resumes Camara with the language only in the Intent extra
     * idioma.
     */
    private static ActivityController<Camara> controlador(String idioma) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Camara.class,
                new Intent(app, Camara.class).putExtra("idioma", idioma)).setup();
    }

    private static String texto(Camara camara, int id) {
        return ((TextView) camara.findViewById(id)).getText().toString();
    }

    @Test
    public void leeCodigosDeLaCamaraYLosLista() throws Exception {
        File fotogramas = File.createTempFile("fotogramas", ".txt");
        fotogramas.deleteOnExit();
        // E1422 is no E142; an E142 seen later still counts
        Files.write(fotogramas.toPath(), ("Ingredientes: azúcar, E100\nácido cítrico (E-330)\nalmidón E1422\n\n"
                + "E100 otra vez\ncolorante E102\nverde E142\n").getBytes(StandardCharsets.UTF_8));
        // Set before Camara is built, pointing the frame source at the file just written.
        System.setProperty(CameraSource.FRAMES_PROPERTY, fotogramas.getPath());

        Camara camara = controlador("ES").get();
        assertEquals("Buscar con la cámara", camara.getTitle().toString());
        // Capture starts disabled; it is checked again, enabled, once codes have been listed.
        assertFalse(camara.findViewById(R.id.btn_capturar).isEnabled());

        // Android creates the surface; the app asks for the camera, the user grants it
        SurfaceView superficie = camara.findViewById(R.id.surface_view);
        // Each callback that Camara registered on the surface is handed surfaceCreated with the
        // fake holder; this leads to the permission request checked next.
        SurfaceHolder holder = shadowOf(superficie).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(superficie).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(camara).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The request code 1001 and a granted result are passed straight to the activity, as the
        // system would after the permission dialog.
        camara.onRequestPermissionsResult(1001, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});

        // Polls for up to ten seconds, idling the main looper every 100 ms so that posted updates
        // reach the views; it stops once verde, from the last line, shows.
        long limite = System.currentTimeMillis() + 10000;
        while (!texto(camara, R.id.txtMostrar).contains("verde") && System.currentTimeMillis() < limite) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the text after the blank line is expected on screen. The found codes gather both
        // blocks, each code once, in order of first sight, each followed by a space.
        assertEquals("E100 otra vez\ncolorante E102\nverde E142\n", texto(camara, R.id.txtMostrar));
        assertEquals("E100 E-330 E1422 E102 E142 ", texto(camara, R.id.txt_encontrados));
        assertTrue(camara.findViewById(R.id.btn_capturar).isEnabled());

        camara.findViewById(R.id.btn_capturar).performClick();
        Intent aListado = shadowOf(camara).getNextStartedActivity();
        assertEquals("E100 E-330 E1422 E102 E142 ", aListado.getStringExtra("listaAditivosCamara"));
        Listado listado = Robolectric.buildActivity(Listado.class, aListado).setup().get();
        // Listado shows its own rows for the received codes, in list order; E142 yields no row
        // here.
        assertEquals(Arrays.asList("E-100", "E-102", "E-330", "E-1422"), ListadoTest.codigos(listado));

        camara.findViewById(R.id.btn_limpiar).performClick();
        // Clearing empties both the shown text and the found codes.
        assertEquals("", texto(camara, R.id.txtMostrar));
        assertEquals("", texto(camara, R.id.txt_encontrados));
    }

    @Test
    public void cambiaDeIdiomaAlVolver() {
        ActivityController<Camara> controlador = controlador("ES");
        ListadoTest.guardarIdioma("EN");
        // Pause and resume alone must make Camara use the newly stored language, though its Intent
        // still says ES.
        assertEquals("Search with the camera", controlador.pause().resume().get().getTitle().toString());
    }
}
