/*
 * Builds the list of additive codes that the camera screen searches for: each number from 100 to
 * 1520 in both "E100" and "E-100" forms, plus E9000 and E-9000, 2844 entries in all. It also holds
 * the static emulator flag read by the ad class.
 */
package com.dorvalio.codigose;

import java.util.ArrayList;

public class Config {

    ArrayList<String> codigosAditivos = new ArrayList<>();
    static boolean emulador = false;

    public Config(){
        incializarLista();
    }

    public ArrayList<String> getListaAditivos() { return codigosAditivos;}

    public void incializarLista() {

        // The loop runs from 100 to 1520 inclusive, which is 1421 numbers and two spellings each,
        // giving 2842 entries before the two E9000 forms.
        for (int counter = 100; counter < 1521; counter++) {
            codigosAditivos.add("E"+String.valueOf(counter));
            codigosAditivos.add("E-"+String.valueOf(counter));
        }
        codigosAditivos.add("E9000");
        codigosAditivos.add("E-9000");
    }
}
