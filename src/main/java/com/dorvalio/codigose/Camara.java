/*
 * Shows the back camera preview, runs on-device text recognition on each frame, and collects every
 * additive code from Config's list that appears in the recognized text. The surface callback
 * starts the camera once the preview surface exists and asks for camera permission first if
 * needed, and onRequestPermissionsResult starts it after the user grants it. Detections are
 * handled on the UI thread through post: the visible text is rebuilt for each frame, while
 * strEncontrados keeps growing across frames until the clear button resets it. The list button
 * hands the collected codes and the current language to Listado.
 */
package com.dorvalio.codigose;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.regex.Pattern;

public class Camara extends Activity {

    SurfaceView camara;
    CameraSource cameraSource;
    TextView txtMostrar;
    /**
     * Rebuilt from scratch for every frame with detected text, so it holds only the latest frame's
     * blocks.
     */
    StringBuilder stringBuilderMostrar;
    Config config;
    TextView txtEncontrados;
    /**
     * Language code; "ES" gives the Spanish title and any other value the English one. It comes
     * from the intent in onCreate and from preferences in onResume.
     */
    String idioma = "";
    final int RequestCameraPermissionID = 1001;
    /**
     * Space-separated codes found so far, e.g. "E100 E-330 ". It keeps growing across frames and
     * is emptied only by limpiarCodigosEncontrados.
     */
    String strEncontrados = "";
    Button btnListar;

    //-FUNCIONES------------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // Only the camera request raised in surfaceCreated is handled. The camera starts here only
        // when the first result is a grant.
        if (requestCode == RequestCameraPermissionID) {
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                // The repeated check keeps the start call behind an explicit permission test; if
                // it fails, the camera is not started.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                try {
                    cameraSource.start(camara.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //-MAIN-----------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_camara);

        // The launching intent must carry an "idioma" extra. Without any extras, getExtras()
        // returns null and this line throws.
        idioma = getIntent().getExtras().getString("idioma");
        cambiarIdiomaTextos();

        //-BOTON LISTAR------------------------------------------------------------------------
        btnListar = findViewById(R.id.btn_capturar);
        btnListar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {listarCodigosEncontrados();}
        });
        //-BOTON LIMPIAR--------------------------------------------------
        Button btnLimpiar = findViewById(R.id.btn_limpiar);
        btnLimpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {limpiarCodigosEncontrados();}
        });
        //-CAMPOS TEXTO-------------------------------------------------------------------------
        txtEncontrados = findViewById(R.id.txt_encontrados);
        camara = findViewById(R.id.surface_view);
        txtMostrar = findViewById(R.id.txtMostrar);
        // Building Config fills the full code list once, and that list is then scanned on every
        // frame.
        config = new Config();
        //-TEXT RECOGNIZER----------------------------------------------------------------------
        final TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // When the recognizer's dependencies are not ready, only a warning is logged. No camera
        // source or callbacks are set up, so the preview stays blank and no codes are found.
        if (!recognizer.isOperational()) {Log.w("MainActivity", "Las dependencias del detector aun no estan disponibles");}
        else {
            // The low 2 fps rate limits how often receiveDetections runs, and with it the cost of
            // scanning the code list for each frame.
            cameraSource = new CameraSource.Builder(getApplicationContext(), recognizer)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(1280, 1024)
                    .setRequestedFps(2.0f)
                    .setAutoFocusEnabled(true)
                    .build();

            // Ties the camera to the surface's lifetime: it starts when the surface is created and
            // stops when it is destroyed.
            camara.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        // Without permission, the request is made and the method returns; the
                        // camera is then started from onRequestPermissionsResult.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Camara.this, new String[]{Manifest.permission.CAMERA}, RequestCameraPermissionID);
                            return;
                        }
                        cameraSource.start(camara.getHolder());
                    }
                    catch (IOException e) {e.printStackTrace();}
                }
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {cameraSource.stop();}
            });

            // Detections arrive off the UI thread, so all view and field updates are posted to
            // txtMostrar and run on the main thread.
            recognizer.setProcessor(new Detector.Processor<TextBlock>() {

                @Override
                public void release() {}
                @Override
                public void receiveDetections(Detector.Detections<TextBlock> detections) {
                    final SparseArray<TextBlock> items = detections.getDetectedItems();
                    // Frames with no text are ignored, so the screen keeps showing the last frame
                    // that had text.
                    if (items.size() != 0) {
                        txtMostrar.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each block's text goes on its own line, e.g. two blocks "E330"
                                // and "Sugar" give "E330\nSugar\n".
                                stringBuilderMostrar = new StringBuilder();
                                for (int indice=0;indice<items.size();indice++) {
                                    TextBlock item = items.valueAt(indice);
                                    stringBuilderMostrar.append(item.getValue());
                                    stringBuilderMostrar.append("\n");
                                }
                                txtMostrar.setText(stringBuilderMostrar.toString());
                                // The list holds both the "E100" and "E-100" forms, so each
                                // spelling is matched on its own.
                                for (int i = 0; i < config.getListaAditivos().size(); i++) {
                                    // A code counts if it appears inside the frame text with no
                                    // digit right after it, so E1422 is not taken for E142.
                                    // The inner check adds each code only once, separated by
                                    // spaces, e.g. "E100 E-330 ".
                                    if (stringBuilderMostrar.indexOf(config.getListaAditivos().get(i)) != -1){
                                        // The indexOf test above is a cheap substring filter, so a
                                        // regex is compiled only for codes that occur in the
                                        // frame. Pattern.quote keeps the hyphen in "E-330"
                                        // literal.
                                        Pattern codigo = Pattern.compile(Pattern.quote(config.getListaAditivos().get(i)) + "(?!\\d)");
                                        // Testing strEncontrados with the same lookahead pattern
                                        // stops an earlier "E1000 " from hiding a new E100,
                                        // because "E1000" has a digit after "E100".
                                        if(codigo.matcher(stringBuilderMostrar).find() && !codigo.matcher(strEncontrados).find()){
                                            // Trace: frame text "E330 and E-330" with nothing
                                            // found yet gives "E330 E-330 ". A later frame with
                                            // the same text adds nothing.
                                            strEncontrados += config.getListaAditivos().get(i)+" ";
                                            btnListar.setEnabled(true);
                                        }
                                    }
                                }
                                // Shows the whole accumulated list after every frame, not just
                                // this frame's codes.
                                txtEncontrados.setText(strEncontrados);
                            }
                        });
                    }
                }
            });
        }
    }

@Override
protected void onResume() {
    super.onResume();

    // Reads the same preferences file and key that MainActivity writes, defaulting to "ES" when
    // nothing is stored.
    SharedPreferences preferences = getSharedPreferences("PreferenciasCodigosE", Context.MODE_PRIVATE);
    String nuevoIdioma = preferences.getString("idioma", "ES");
    System.out.println("Cambio de idioma: "+nuevoIdioma);
    // The title is reset only when the stored language differs from the one currently shown.
    if (!idioma.equals(nuevoIdioma)){
        idioma = nuevoIdioma;
        cambiarIdiomaTextos();
    }
}

    @Override
    protected void onDestroy() {
        // Libera la cámara y el reconocedor de texto al cerrar la pantalla
        if (cameraSource != null) cameraSource.release();
        super.onDestroy();
    }

    //-Abrir listado aditivos-----------------------------------------------------
    public void listarCodigosEncontrados(){

        // Reads the codes back from the displayed text, which is the same space-separated string
        // as strEncontrados, e.g. "E100 E-330 ".
        String codigos = txtEncontrados.getText().toString();

        Intent intentListado = new Intent(this, Listado.class);
        intentListado.putExtra("listaAditivosCamara", codigos);
        intentListado.putExtra("idioma",idioma);
        System.out.println("[onListItemClick] LISTAR codigos: ");
        startActivity(intentListado);
    }

    //-Limpiar codigos encontrados-----------------------------------------------------
    public void limpiarCodigosEncontrados(){
        // Clearing both the visible text and the accumulator lets codes found earlier be collected
        // again.
        stringBuilderMostrar = new StringBuilder();
        strEncontrados = "";
        txtMostrar.setText("");
        txtEncontrados.setText("");
    }

    private void cambiarIdiomaTextos() {
        // An exact match on "ES" is needed for the Spanish title; every other value falls through
        // to English.
        if (idioma.equals("ES")){setTitle(R.string.titulo_camara);}
        else {setTitle(R.string.titulo_camara_en);}
    }
}
