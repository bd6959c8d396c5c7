/*
 * ArrayAdapter of strings for a toolbar-style spinner. It uses custom item and dropdown layouts,
 * and it colours the closed spinner's text and arrow with colours given at construction.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

public class ColoredSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The white defaults are always overwritten by the constructor.
     */
    private int textColor = Color.WHITE;
    private int arrowColor = Color.WHITE;

    public ColoredSpinnerAdapter(Context context, String[] values, int textColor, int arrowColor) {
        super(context, R.layout.spinner_item_material, android.R.id.text1, values);
        setDropDownViewResource(R.layout.spinner_item_material_dropdown);
        this.textColor = textColor;
        this.arrowColor = arrowColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the closed spinner view is tinted here. Dropdown rows use the dropdown layout as it
        // stands, because getDropDownView is not overridden.
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        ImageView imageView = (ImageView) view.findViewById(R.id.spinner_item_arrow);

        SleepUtils.applyMediumFont(textView);
        textView.setTextColor(textColor);
        // The item layout must contain spinner_item_arrow, otherwise imageView is null here.
        imageView.setColorFilter(arrowColor);

        return view;
    }

}
