/*
 * Feeds a list of ModelListaAlimentos items into rows that each show a name and a checkbox, and
 * writes checkbox changes back into the item. Each row view is inflated once and reused, with a
 * ViewHolder kept in the view's tag. The checkbox's own tag always points at the item the row
 * currently shows, so the one listener set at inflation updates whichever item a reused row
 * displays.
 */
package com.dorvalio.codigose;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

public class InteractiveArrayAdapter extends ArrayAdapter<ModelListaAlimentos> {

    private final List<ModelListaAlimentos> list;
    private final Activity context;

    public InteractiveArrayAdapter(Activity context, List<ModelListaAlimentos> list) {
        super(context, R.layout.row_alimento, list);
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        protected TextView text;
        protected CheckBox checkbox;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            // Inflating with a null parent means the row layout's own layout parameters are not
            // applied against the list.
            rowView = inflator.inflate(R.layout.row_alimento, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = rowView.findViewById(R.id.label);
            viewHolder.checkbox = rowView.findViewById(R.id.check);
            // The listener is attached only once, when the row is first inflated. It finds its
            // item through the checkbox tag at the time it fires, not through a captured position.
            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ModelListaAlimentos element = (ModelListaAlimentos) viewHolder.checkbox.getTag();
                    element.setSelected(buttonView.isChecked());
                }
            });
            rowView.setTag(viewHolder);
            // The tag must be set before setChecked below, because setChecked can fire the
            // listener, which writes into whatever item the tag names.
            viewHolder.checkbox.setTag(list.get(position));
        } else {
            ViewHolder holder = (ViewHolder) rowView.getTag();
            // A reused row is re-pointed at the new position's item before its checkbox state is
            // set, so the old item is not overwritten with the new item's value.
            holder.checkbox.setTag(list.get(position));
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.text.setText(list.get(position).getName());
        // Setting the checkbox from the item's own selected state means any listener call here
        // writes back the value the item already has.
        holder.checkbox.setChecked(list.get(position).isSelected());
        return rowView;
    }
}
