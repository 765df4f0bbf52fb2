/*
 * Entry screen that fixes the language to Spanish, hides the language and enter buttons, and opens
 * the Listado screen from a background thread after 400 ms. AbrirPantallaListado stores the
 * language under "idioma" in the "PreferenciasCodigosE" preferences, where Camara.onResume reads
 * it, passes it as an intent extra, and closes this screen. The radio button handler and the enter
 * button listener are still wired, but their buttons are hidden.
 */
package com.dorvalio.codigose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class MainActivity extends Activity {

    String idioma = "ES";
    //-MAIN------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opening the list in finally means an interrupted sleep still leads to the Listado
        // screen.
        Thread timer = new Thread(){
            public void run(){
                try{
                    sleep(400);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally {
                    AbrirPantallaListado();
                }
            }
        };

        final RadioButton btnCasTxt = findViewById(R.id.btn_spanish);
        final RadioButton btnEngTxt = findViewById(R.id.btn_english);
        final Button btnEnter = findViewById(R.id.btn_enter);

        getSharedPreferences("PreferenciasCodigosE", Context.MODE_PRIVATE);

        // The language is set to "ES" on every start, whatever value was stored before.
        idioma = "ES";
        System.out.println("[MainActivity] PreferenciasCodigosE: Primera ejecucion = false, idioma = "+idioma);
            cambiarIdiomaTextos();
            btnCasTxt.setVisibility(View.INVISIBLE);
            btnEngTxt.setVisibility(View.INVISIBLE);
            btnEnter.setVisibility(View.INVISIBLE);
            // The timer starts only after the views are found and the texts are set, so the
            // delayed switch finds the screen fully set up.
            timer.start();
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbrirPantallaListado();
            }
        });
    }
    //-Cambiar idioma ------------------------------------------------------------------------------------
    public void onRadioButtonClicked(View view) {
        // Is the view now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.btn_spanish:
                if (checked) {
                    // Changing the language retitles the screen at once. The value is stored only
                    // when AbrirPantallaListado runs.
                    idioma = "ES";
                    cambiarIdiomaTextos();
                }
                break;
            case R.id.btn_english:
                if (checked) {
                    idioma = "EN";
                    cambiarIdiomaTextos();
                }
                break;
        }
    }

    //-Cambiar pantalla listado aditivos ------------------------------
    private void AbrirPantallaListado(){
        // Si la pantalla ya se cerró (Atrás o giro) el temporizador no abre el listado
        if (isFinishing() || isDestroyed()) return;
        // If the screen is already finishing or destroyed, the method returns early, so a late
        // timer neither overwrites the stored language nor opens a second list.
        SharedPreferences preferences = getSharedPreferences("PreferenciasCodigosE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("idioma", idioma);
        // commit writes synchronously, so the language is stored before Listado and later Camara
        // read it.
        editor.commit();

        Intent intent = new Intent();
        intent.setClass(getBaseContext(), Listado.class);
        intent.putExtra("idioma", idioma);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from Listado does not return
        // here.
        finish();
    }

    //-CAMBIAR IDIOMA ------------------------------------------------
    public void cambiarIdiomaTextos() {

        Button btnEnter = findViewById(R.id.btn_enter);
        TextView titulo1 = findViewById(R.id.titulo_uso);
        TextView titulo2 = findViewById(R.id.titulo_uso2);

        //Cambiar textos
        if(idioma == "ES"){
            btnEnter.setText("ENTRAR");
            titulo1.setText("Códigos E");
            titulo2.setText("Aditivos Alimentarios");
        } else {
            btnEnter.setText("ENTER");
            titulo1.setText("E Codes");
            titulo2.setText("Food Additives");
        }

    }
}
