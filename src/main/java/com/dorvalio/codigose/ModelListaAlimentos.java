package com.dorvalio.codigose;

/**
 * One food of a list with a checkbox, shown by InteractiveArrayAdapter.
 */
public class ModelListaAlimentos {

    private final String name;
    private boolean selected;

    public ModelListaAlimentos(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
