package com.dorvalio.codigose;

/**
 * Row background colours for each toxicity level, read by FormatoLista.
 */
public class ColoresToxicidad {

    //Color de fondo PELIGROSO
    static int peligroso = 821712984;
    //Color de fondo PRECAUCION
    static int precaucion = 821361240;
    //Color de fondo INOFENSIVO
    static int inofensivo = 813890136;
}
