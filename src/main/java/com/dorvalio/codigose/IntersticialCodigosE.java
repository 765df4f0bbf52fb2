/*
 * Wraps one interstitial ad. The constructor creates the ad for the given Listado screen, requests
 * a load unless the Config emulator flag is set, and shows the ad as soon as it finishes loading.
 * displayIntersticial shows the ad only when it is loaded, or shows a toast instead on the
 * emulator. The ad and context fields are transient, so a deserialized copy holds neither.
 */
package com.dorvalio.codigose;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Serializable;

public class IntersticialCodigosE implements Serializable {

    /**
     * Copied from Config.emulador when the object is built, so later changes to the static flag do
     * not affect this instance.
     */
    boolean emulador = Config.emulador;

    private transient InterstitialAd intersticial;
    private transient Context context;

    //--------------------------------------------------
    public IntersticialCodigosE(Listado pantallaPrincipal, Context context) {

        this.context = context;

        //-PUBLI Intersticial----------------------------------
        this.intersticial = new InterstitialAd(pantallaPrincipal);
        this.intersticial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // A new ad object is neither loading nor loaded, so a load is requested here unless the
        // emulator flag is set.
        if(!intersticial.isLoading() && !intersticial.isLoaded()){
            AdRequest ad = new AdRequest.Builder()
                    .build();
            if(!emulador)intersticial.loadAd(ad);
        }
        intersticial.setAdListener(new AdListener(){
            // Showing the ad on load means it appears as soon as it is ready, without waiting for
            // any call from the screen.
            public  void onAdLoaded(){displayIntersticial(false);}
        });
    }

    public InterstitialAd getIntersticial() {return intersticial;}
    public void setIntersticial(InterstitialAd intersticial) {this.intersticial = intersticial;}

    //--------------------------------------------------
    public void displayIntersticial(boolean avanzar) {

        // Off the emulator, a call made before the ad has loaded does nothing.
        if (!emulador) {
            if (intersticial.isLoaded()) {
                System.out.println("[PUBLI Listado] Muestra Publi Intersticial");
                intersticial.show();
            }
        } else if (emulador) Toast.makeText(context, "Publicidad EMULADOR", Toast.LENGTH_LONG).show();
    }
}
