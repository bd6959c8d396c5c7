/*
 * Supplies the rows of a list of moon-phase sleep insights, one SleepSessionSample per row.
 * getView inflates a row only when the list view offers no recycled one, and it attaches a view
 * holder as that row's tag. It then fills the moon image, phase name, night count, duration and
 * efficiency from the sample at the given position. This class and the base adapter hold the same
 * list object, so changes to that list appear on the next getView.
 */
package com.dradatro.android.sleep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

import app.core.MoonPhaseDrawables;
import app.core.SleepSessionSample;
import app.core.SleepUtils;

public class MoonInsightsListAdapter extends ArrayAdapter<SleepSessionSample> {

    private LayoutInflater inflater;
    private List<SleepSessionSample> moonInsights;

    public MoonInsightsListAdapter(final Context context, final List<SleepSessionSample> moonInsights) {
        super(context, R.layout.list_item_insights_moon_phase, moonInsights);
        this.moonInsights = moonInsights;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // reuse views
        View rowView = convertView;
        // A recycled row already carries its holder and fonts, so inflation, binding and font
        // setup run once per row view rather than once per item.
        if (rowView == null) {
            final int layoutResId = R.layout.list_item_insights_moon_phase;
            rowView = inflater.inflate(layoutResId, parent, false);

            final MoonInsightViewHolder holder = new MoonInsightViewHolder(rowView);
            SleepUtils.applyMediumFont(holder.quarterText);
            SleepUtils.applyMediumFont(holder.nightCount);

            // The tag lets the lookup below work the same way for new and recycled rows.
            rowView.setTag(holder);
        }

        final MoonInsightViewHolder holder = (MoonInsightViewHolder) rowView.getTag();

        SleepSessionSample item;
        // A position outside the list returns the row as it is, still showing what it last
        // displayed, instead of throwing.
        try {
            item = moonInsights.get(position);
        } catch (final Exception e) {
            return rowView;
        }

        // fill with content
        holder.nightCount.setText(getContext().getResources().getQuantityString(R.plurals.number_of_nights, item.quality, item.quality));

        // The night count above uses quality both to pick the plural form and as the number shown.
        // Only a positive efficiency is displayed, so 85 becomes "85%" in the color chosen for
        // that value, while zero or below clears the text.
        if (item.efficiency > 0) {
            holder.efficiency.setText(item.efficiency + "%");
            holder.efficiency.setTextColor(SleepUtils.getEfficiencyColor(getContext(), item.efficiency));
        } else {
            holder.efficiency.setText("");
        }

        // The sample's moonPhase selects both the drawable and the name, so the image and its
        // label always match; the duration text is formatted from the timestamp field.
        holder.moonView.setImageDrawable(MoonPhaseDrawables.getDrawable(getContext(), item.moonPhase));
        holder.quarterText.setText(MoonPhaseDrawables.getName(getContext(), item.moonPhase));
        holder.sleepDuration.setText(SleepUtils.formatDuration(getContext(), item.timestamp));

        return rowView;
    }

    /**
     * Holds the row's five views so that getView avoids repeated lookups; Butter Knife fills the
     * public fields during construction.
     */
    static class MoonInsightViewHolder{

        @BindView(R.id.list_item_insights_moon_phase_moon)
        public ImageView moonView;
        @BindView(R.id.list_item_insights_moon_phase_quarter)
        public TextView quarterText;
        @BindView(R.id.list_item_insights_moon_phase_night_count)
        public TextView nightCount;
        @BindView(R.id.list_item_insights_moon_phase_sleep_duration)
        public TextView sleepDuration;
        @BindView(R.id.list_item_insights_moon_phase_efficiency)
        public TextView efficiency;

        public MoonInsightViewHolder(View rowView) {
            ButterKnife.bind(this, rowView);
        }
    }
}
