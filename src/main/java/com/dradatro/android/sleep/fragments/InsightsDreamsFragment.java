/*
 * Builds the dreams insight tab for the current user. It reads how many nights had dreams and how
 * dream ratings split into good, neutral and bad, then shows either a bubble chart with a colored
 * sentence or an empty state. onViewCreated does all of this once: it turns raw scores into
 * rounded shares of dream sessions, picks one of seven summary strings by which categories have a
 * positive score, and highlights each percentage in the sentence. setUserVisibleHint starts the
 * bubble animation the first time the tab becomes visible after the views are bound.
 */
package com.dradatro.android.sleep.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.core.BaseFragment;
import app.core.DreamSample;
import app.core.EmptyStateView;
import app.core.GhostBubblesView2;
import app.core.MeasurementSample;
import app.core.SleepContentProviderManager;
import app.core.SleepUtils;
import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

public class InsightsDreamsFragment extends BaseFragment {

    @BindView(R.id.fragment_insights_dreams_ghosts)
    GhostBubblesView2 ghosts;

    @BindView(R.id.fragment_insights_dreams_summary)
    TextView summary;

    @BindView(R.id.fragment_insights_dreams_empty)
    EmptyStateView emptyView;

    /**
     * Set once the bubbles start, so later visibility changes do not restart them; nothing in this
     * class resets it.
     */
    private boolean dataLoaded = false;

    public static InsightsDreamsFragment newInstance() {
        return new InsightsDreamsFragment();
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        long userId = getUserProfile().userId.get();
        // Both queries return their results directly on the calling thread; stats supplies
        // dreamSessions and dreamShare, while dreamTypes supplies one score per rating type.
        MeasurementSample stats = SleepContentProviderManager.getInstance(getContext()).getDreamingNights(userId);
        List<DreamSample> dreamTypes = SleepContentProviderManager.getInstance(getContext()).getDreamTypes(userId);

        float badPercent = 0f;
        float neutralPercent = 0f;
        float goodPercent = 0f;

        // Samples with a null type are skipped, a type with no sample keeps 0, and if several
        // samples share a type the last one wins.
        for (DreamSample dreamSample : dreamTypes) {
            if (dreamSample.type == null) {
                continue;
            }

            switch (dreamSample.type) {

                case BAD:
                    badPercent = dreamSample.score;
                    break;
                case NEUTRAL:
                    neutralPercent = dreamSample.score;
                    break;
                case GOOD:
                    goodPercent = dreamSample.score;
                    break;
            }
        }

        // Rounded shares in percent; the raw values above still decide which summary is shown
        float goodRoundedPercent = 0f;
        float neutralRoundedPercent = 0f;
        float badRoundedPercent = 0f;
        int[] percentages = {0, 0, 0};
        // Skipped when all three scores are zero, which leaves every share at 0 and percentages at
        // {0, 0, 0}. For example, goodPercent 3 over 8 dream sessions gives 3 / 8 * 100 = 37.5,
        // which rounds to 38.
        if (badPercent + neutralPercent + goodPercent > 0) {
            goodRoundedPercent = Math.round((goodPercent / stats.dreamSessions) * 100f);
            neutralRoundedPercent = Math.round((neutralPercent / stats.dreamSessions) * 100f);
            badRoundedPercent = Math.round((badPercent / stats.dreamSessions) * 100f);

            // toPercentages receives good, neutral, bad in that order, and the branches below read
            // percentages[0], [1] and [2] as those same categories.
            percentages = SleepUtils.toPercentages(goodRoundedPercent, neutralRoundedPercent, badRoundedPercent);
        }

        int differentResults = 0;
        int summaryText;
        // Slot 0 holds the overall dream share, and slots 1 to 3 hold the shares of the categories
        // that are present, in good, neutral, bad order; unused slots stay null, with matching
        // colors in summaryColors.
        String[] summaryPercentages = new String[4];
        int[] summaryColors = new int[4];

        int white = getResources().getColor(R.color.white);
        int colorBad = getResources().getColor(R.color.dream_bad);
        int colorNeutral = getResources().getColor(R.color.dream_neutral);
        int colorGood = getResources().getColor(R.color.dream_good);

        // dreamShare is a fraction, so 0.625 becomes Math.round(62.5) = 63 and the text "63%".
        summaryPercentages[0] = formatPercent(Math.round(stats.dreamShare * 100f));
        summaryColors[0] = white;

        // The seven branches cover every mix of zero and positive scores except all zero.
        // differentResults counts the positive categories and selects a string with that many
        // extra percentages, while any other case, such as all zero or a negative score, reaches
        // the final else with summaryText 0.
        if (goodPercent > 0 && neutralPercent == 0 && badPercent == 0) {
            differentResults = 1;
            summaryText = R.string.insights_dreams_1_good;
            summaryPercentages[1] = formatPercent(percentages[0]);
            summaryColors[1] = colorGood;
        } else if (goodPercent == 0 && neutralPercent > 0 && badPercent == 0) {
            differentResults = 1;
            summaryText = R.string.insights_dreams_1_neutral;
            summaryPercentages[1] = formatPercent(percentages[1]);
            summaryColors[1] = colorNeutral;
        } else if (goodPercent == 0 && neutralPercent == 0 && badPercent > 0) {
            differentResults = 1;
            summaryText = R.string.insights_dreams_1_bad;
            summaryPercentages[1] = formatPercent(percentages[2]);
            summaryColors[1] = colorBad;
        } else if (goodPercent > 0 && neutralPercent > 0 && badPercent == 0) {
            differentResults = 2;
            summaryText = R.string.insights_dreams_2_good_neutral;
            summaryPercentages[1] = formatPercent(percentages[0]);
            summaryColors[1] = colorGood;
            summaryPercentages[2] = formatPercent(percentages[1]);
            summaryColors[2] = colorNeutral;
        } else if (goodPercent > 0 && neutralPercent == 0 && badPercent > 0) {
            differentResults = 2;
            summaryText = R.string.insights_dreams_2_good_bad;
            summaryPercentages[1] = formatPercent(percentages[0]);
            summaryColors[1] = colorGood;
            summaryPercentages[2] = formatPercent(percentages[2]);
            summaryColors[2] = colorBad;
        } else if (goodPercent == 0 && neutralPercent > 0 && badPercent > 0) {
            differentResults = 2;
            summaryText = R.string.insights_dreams_2_neutral_bad;
            summaryPercentages[1] = formatPercent(percentages[1]);
            summaryColors[1] = colorNeutral;
            summaryPercentages[2] = formatPercent(percentages[2]);
            summaryColors[2] = colorBad;
        } else if (goodPercent > 0 && neutralPercent > 0 && badPercent > 0) {
            differentResults = 3;
            summaryText = R.string.insights_dreams_3;
            summaryPercentages[1] = formatPercent(percentages[0]);
            summaryColors[1] = colorGood;
            summaryPercentages[2] = formatPercent(percentages[1]);
            summaryColors[2] = colorNeutral;
            summaryPercentages[3] = formatPercent(percentages[2]);
            summaryColors[3] = colorBad;
        } else {
            summaryText = 0;
        }

        if (differentResults != 0) {
            ghosts.setVisibility(View.VISIBLE);
            summary.setVisibility(View.VISIBLE);
            // The chart gets the rounded shares as fractions, for example 38 becomes 0.38, not the
            // values from toPercentages that the text shows.
            ghosts.setDreamsPercent(goodRoundedPercent / 100f, neutralRoundedPercent / 100f, badRoundedPercent / 100f);
            // All four slots are passed as format arguments, null ones included; the string
            // resource decides how many of them appear.
            String sentence = getString(summaryText, (Object[]) summaryPercentages);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sentence);
            // Each percentage is searched for after the start of the previous match, so two equal
            // texts such as "50%" and "50%" each get their own span in order, instead of both
            // styling the first occurrence.
            int searchStartFrom = -1;
            for (int i = 0; i < summaryPercentages.length; i++) {
                if (summaryPercentages[i] != null) {
                    searchStartFrom = sentence.indexOf(summaryPercentages[i], searchStartFrom + 1);
                    // SPAN_INCLUSIVE_INCLUSIVE makes the bold and color spans also cover text
                    // later inserted at either edge.
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), searchStartFrom, searchStartFrom + summaryPercentages[i].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(summaryColors[i]), searchStartFrom, searchStartFrom + summaryPercentages[i].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            summary.setText(spannableStringBuilder);
        } else {
            // With no positive category, ghosts and summary keep whatever visibility the layout
            // gives them, and only the empty state is made visible.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the views are bound, while ghosts is still null; then nothing
        // happens and dataLoaded stays false.
        if (ghosts == null) {
            return;
        }

        if (!dataLoaded && isVisibleToUser) {
            dataLoaded = true;
            ghosts.startBubbles();
        }
    }

    /**
     * The int cast drops any fraction toward zero; callers pass whole numbers, so 38.0 gives
     * "38%".
     */
    private String formatPercent(float percent) {
        return String.valueOf((int)percent) + "%";
    }
}
