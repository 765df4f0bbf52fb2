/*
 * A SimpleAdapter that colours each row's background by that row's "Toxicidad" value, in Spanish
 * or English, using the ColoresToxicidad colours. The constructor copies each row's toxicity into
 * a list indexed like the rows, and getView reads it by position after the base adapter has bound
 * the row.
 */
package com.dorvalio.codigose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormatoLista extends SimpleAdapter {

    ArrayList<String> toxicidadFilas = new ArrayList<>();

    public FormatoLista(Context context, ArrayList<HashMap<String, String>> listaFilas, int resource, String[] strings, int[] resourceIds) {
        super(context, listaFilas, resource, strings, resourceIds);

        System.out.println("[FormatoLista] Damos formato a la lista");

        //Guardamos la toxicidad de cada fila en un ArrayList
        for (int i = 0; i< listaFilas.size(); i++) {
            Map<String,String> resultadoMap = listaFilas.get(i);

            for (String labelKey : resultadoMap.keySet()) {
                if(labelKey.equals("Toxicidad")){
                    toxicidadFilas.add(resultadoMap.get(labelKey));
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        View view=super.getView(position, convertView, parent);

        //Adaptar formato filas
        String toxicidadActual = toxicidadFilas.get(position);

        // Each level accepts both its Spanish and its English word. Any other value leaves the
        // background as the inflated or reused view already had it.
        if (toxicidadActual.equals("INOFENSIVO")||toxicidadActual.equals("INOFFENSIVE")){
            view.setBackgroundColor(ColoresToxicidad.inofensivo);

        }else if(toxicidadActual.equals("PRECAUCIÓN")||toxicidadActual.equals("PRECAUTION")){
            view.setBackgroundColor(ColoresToxicidad.precaucion);

        }else if(toxicidadActual.equals("PELIGROSO")||toxicidadActual.equals("DANGEROUS")){
            view.setBackgroundColor(ColoresToxicidad.peligroso);
        }
        return view;
    }
}
