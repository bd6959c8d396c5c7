/*
 * Detail screen of one stored sleep session (opened from the diary, after a night from the main
 * screen and after downloading a session). It shows the duration, the bed and wake-up times, the
 * time needed to fall asleep, the tags, the morning feeling and the dream (type and note), which
 * can be edited here, and a panel for the company's steps app. newInstance picks the variant:
 * SessionDetailManualFragment for sessions entered by hand, SessionDetailWearableFragment for
 * sessions another device recorded, SessionDetailSleepBetterFragment (trace, efficiency, phases)
 * for nights tracked by this app. Views and clicks are bound by SessionDetailFragment_ViewBinding;
 * each variant's layout is found by BaseFragment.getLayoutResId.
 */
package com.dradatro.android.sleep.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.AlarmSource;
import app.core.AnalyticsTracker;
import app.core.ApplicationSchema.ApplicationEntity;
import app.core.BaseFragment;
import app.core.SleepContentProviderManager;
import app.core.SleepPeriod;
import app.core.SleepResultRegistry;
import app.core.SleepSessionSyncPolicy;
import app.core.SleepSessionTables;
import app.core.SleepSyncManager;
import app.core.SleepUtils;
import app.core.UserProfile;

/**
 * Keeps the session being edited, plus the edited feeling, dream type and change flag, in fields.
 * loadSession fills them from the session, clicks change them, and saveSession writes them back on
 * each pause. Subclasses get the loaded session and its phases through the two protected fields,
 * and can change the headline rows by overriding styleLabels and updateStats.
 */
public class SessionDetailFragment extends BaseFragment implements TagTogglesFragment.TagToggleListener {

    /**
     * Argument keys: newInstance stores the values under these keys and onCreate reads them back.
     */
    private static final String ARG_SAMPLE_ID = "SessionDetailFragment.sampleId";
    private static final String ARG_AFTER_SESSION = "SessionDetailFragment.afterSession";
    /** Package of the company's steps app (the "me" app of the cross-promotion list). */
    private static final String STEPS_APP_PACKAGE = "com.dradatro.android.me.lite";

    /**
     * Each id bound below has to be present in the layout of every variant, since all variants
     * share these fields.
     */
    @BindView(R.id.fragment_session_detail_sleep_duration_text)
    TextView duration;
    @BindView(R.id.fragment_session_detail_sleep_time_text)
    TextView sleepTime;
    @BindView(R.id.fragment_session_detail_time_to_sleep_text)
    TextView timeToSleep;
    @BindView(R.id.fragment_session_detail_tag_toggle_container)
    ViewGroup tagToggleContainer;
    @BindView(R.id.fragment_session_detail_dream_info)
    ViewGroup dreamInfoContainer;
    @BindView(R.id.fragment_session_detail_dream_info_feeling_icon)
    ImageView feelingIcon;
    @BindView(R.id.fragment_session_detail_dream_info_dream_type_icon)
    ImageView dreamTypeIcon;
    /**
     * Hidden in onViewCreated and opened or closed by onFeelingClicked.
     */
    @BindView(R.id.fragment_session_detail_feeling_container)
    ViewGroup feelingContainer;
    @BindView(R.id.fragment_session_detail_feeling_1)
    ImageView feeling1;
    @BindView(R.id.fragment_session_detail_feeling_2)
    ImageView feeling2;
    @BindView(R.id.fragment_session_detail_feeling_3)
    ImageView feeling3;
    @BindView(R.id.fragment_session_detail_feeling_4)
    ImageView feeling4;
    @BindView(R.id.fragment_session_detail_feeling_5)
    ImageView feeling5;
    /**
     * Hidden in onViewCreated and opened or closed by onDreamTypeClicked.
     */
    @BindView(R.id.fragment_session_detail_dream_container)
    ViewGroup dreamContainer;
    @BindView(R.id.fragment_session_detail_dream_good)
    ImageView dreamGood;
    @BindView(R.id.fragment_session_detail_dream_neutral)
    ImageView dreamNeutral;
    @BindView(R.id.fragment_session_detail_dream_bad)
    ImageView dreamBad;
    /**
     * saveSession compares this text with the stored note, so typing in it is enough to get a save
     * even when no other change was flagged.
     */
    @BindView(R.id.fragment_session_detail_dream_note_text)
    EditText dreamNote;
    /**
     * The steps panel: updateStepsApp only sets which containers show and the button label, and
     * this class never fills the value texts, images or spinner.
     */
    @BindView(R.id.include_steps_app_values_install_steps_app_container)
    LinearLayout installStepsAppContainer;
    @BindView(R.id.include_steps_app_values_steps_app_installed_container)
    LinearLayout stepsAppInstalledContainer;
    @BindView(R.id.include_steps_app_values_loading_container)
    FrameLayout stepsAppDataLoadingContainer;
    @BindView(R.id.include_steps_app_values_layout_steps)
    LinearLayout stepsLayout;
    @BindView(R.id.include_steps_app_values_layout_active_min)
    LinearLayout activeMinLayout;
    @BindView(R.id.include_steps_app_values_layout_distance)
    LinearLayout distanceLayout;
    @BindView(R.id.include_steps_app_values_steps_image)
    ImageView stepsImage;
    @BindView(R.id.include_steps_app_values_active_minutes_image)
    ImageView activeMinImage;
    @BindView(R.id.include_steps_app_values_distance_image)
    ImageView distanceImage;
    @BindView(R.id.include_steps_app_values_steps_value)
    TextView stepsValue;
    @BindView(R.id.include_steps_app_values_distance_value)
    TextView distanceValue;
    @BindView(R.id.include_steps_app_values_active_minutes_value)
    TextView activeMinutesValue;
    @BindView(R.id.include_steps_app_values_loading_spinner)
    ProgressBar loadingSpinner;
    @BindView(R.id.include_steps_app_values_action_button)
    Button stepsAppActionButton;

    /**
     * Null until loadSession finds the session, and while it is null saveSession does nothing.
     */
    protected SleepSessionTables.SleepSession2 sleepSession;
    /**
     * Starts as an empty list, so a subclass that reads it before the first load gets no phases
     * rather than null.
     */
    protected List<SleepPeriod> trace = new ArrayList<>();

    private String sampleId;
    private boolean afterSession;
    /**
     * Null means no feeling is picked; saveSession copies it into the session.
     */
    private FeelingType feeling;
    /**
     * Null means no dream type is picked; saveSession writes it to the first dream entry.
     */
    private Dream.DreamType dreamType;
    /**
     * Set by any feeling, dream type or tag change and cleared after a save; while it is set,
     * onResume does not reload, so edits not yet saved are kept.
     */
    private boolean changed = false;
    /**
     * Grey tint for dream icons that are not picked; it is read before loadSession because
     * setDreamType uses it.
     */
    private int unselectedColor;
    /**
     * Child fragment with the tag switches; its selection is read only when saving.
     */
    private TagTogglesFragment tagTogglesFragment;

    /**
     * Manual sessions always get the manual variant, whatever the creation app is. Otherwise a
     * known creation app whose appKey lacks the prefix tested below gets the wearable variant. A
     * null creation app, a null appKey or a key with that prefix falls through to the
     * tracked-night variant.
     */
    public static SessionDetailFragment newInstance(String sampleId, boolean afterSession, boolean manual, ApplicationEntity creationApplication) {
        SessionDetailFragment fragment;
        if (manual) {
            fragment = new SessionDetailManualFragment();
        } else if (creationApplication != null && creationApplication.appKey != null
                && !creationApplication.appKey.startsWith("com.dradatro.android.sleep")) {
            // recorded by another device or app (e.g. a wearable), not by this app's tracking
            fragment = new SessionDetailWearableFragment();
        } else {
            fragment = new SessionDetailSleepBetterFragment();
        }
        // The values go into arguments rather than fields because the framework keeps a fragment's
        // arguments when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_SAMPLE_ID, sampleId);
        args.putBoolean(ARG_AFTER_SESSION, afterSession);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id gives null and a missing flag gives false.
        sampleId = getArguments().getString(ARG_SAMPLE_ID, null);
        afterSession = getArguments().getBoolean(ARG_AFTER_SESSION, false);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "session_detail");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is only set when this screen stands alone; inside a parent fragment it is
        // left untouched.
        if (getParentFragment() == null) {
            setToolbarTitle(R.string.session_detail_title);
            showToolbarBackground(0, 0);
        }
        unselectedColor = ContextCompat.getColor(getActivity(), R.color.element_unselected);

        // After a recreation the child manager already holds the restored tag fragment, and
        // reusing it avoids adding a second copy.
        tagTogglesFragment = (TagTogglesFragment) getChildFragmentManager().findFragmentById(R.id.fragment_session_detail_tag_toggle_container);
        if (tagTogglesFragment == null) {
            tagTogglesFragment = TagTogglesFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_session_detail_tag_toggle_container, tagTogglesFragment).commit();
        }
        // The listener is set on every view creation, for a reused child as well as a new one.
        tagTogglesFragment.setListener(this);

        // Both choice panels start collapsed, so only the summary icons show.
        feelingContainer.setVisibility(View.GONE);
        dreamContainer.setVisibility(View.GONE);

        // loadSession may call goBack when the session is gone, and updateStepsApp still runs
        // after that.
        styleLabels();
        loadSession();
        updateStepsApp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after view creation also passes this test and reloads the session that
        // was loaded just before.
        if (afterSession && !changed) {
            // the morning summary is shown above this screen right after a night and edits the
            // same session, so show what it saved
            loadSession();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause; saveSession itself decides whether anything needs writing.
        saveSession();
    }

    private void loadSession() {
        // The in-memory result registry is checked first, then the database by sample id.
        sleepSession = SleepResultRegistry.getSleepSession(sampleId);
        if (sleepSession == null) {
            sleepSession = SleepSessionTables.SleepSession2.loadBySampleId(getContext(), sampleId);
        }
        // With no session in either place the screen closes and the other fields stay as they
        // were.
        if (sleepSession == null) {
            goBack();
            return;
        }

        // Phases are built from the session and its stored trace, for the subclasses to draw.
        trace = SleepUtils.buildSleepPhases(sleepSession, SleepContentProviderManager.getInstance(getContext()).getSleepTrace(sleepSession));

        setFeeling(sleepSession.feeling);
        List<AlarmSource.DreamEntry> dreams = sleepSession.getDreams(getContext());
        // Only the first dream entry is shown and edited; any others are left alone.
        if (dreams != null && dreams.size() > 0) {
            setDreamType(dreams.get(0).dreamType);
            dreamNote.setText(dreams.get(0).notes);
        } else {
            setDreamType(null);
        }
        // A copy is passed, so the toggles never hold the session's own list; null is passed when
        // the session has no tags.
        tagTogglesFragment.setSelectedTags(sleepSession.tags == null ? null : new ArrayList<>(sleepSession.tags));

        // This is a virtual call, so a subclass's updateStats runs here.
        updateStats();
    }

    protected void styleLabels() {
        SleepUtils.applyMediumFont(duration);
        SleepUtils.applyMediumFont(sleepTime);
        SleepUtils.applyMediumFont(timeToSleep);
    }

    /**
     * Fills the three headline rows: total duration, bed and wake-up times joined as "start -
     * end", and the time needed to fall asleep. Both times go from epoch-millisecond timestamps
     * through Calendar in the device's default time zone.
     */
    protected void updateStats() {
        duration.setText(SleepUtils.formatDuration(getActivity(), sleepSession.getDuration()));

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(sleepSession.startTimestamp);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(sleepSession.endTimestamp);
        sleepTime.setText(SleepUtils.formatTime(getActivity(), start) + " - " + SleepUtils.formatTime(getActivity(), end));

        timeToSleep.setText(SleepUtils.formatDuration(getActivity(), sleepSession.durationToSleep));
    }

    /**
     * Each of the five choice icons is drawn picked only if it matches, and the summary icon shows
     * the given feeling, drawn unpicked when it is null. The order AWESOME, SO_SO, SLUGGISH,
     * INJURED, GOOD must match the five click handlers.
     */
    private void setFeeling(FeelingType feeling) {
        this.feeling = feeling;
        feeling1.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.AWESOME, feeling == FeelingType.AWESOME));
        feeling2.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.SO_SO, feeling == FeelingType.SO_SO));
        feeling3.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.SLUGGISH, feeling == FeelingType.SLUGGISH));
        feeling4.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.INJURED, feeling == FeelingType.INJURED));
        feeling5.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.GOOD, feeling == FeelingType.GOOD));
        feelingIcon.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), feeling, feeling != null));
    }

    private void setDreamType(Dream.DreamType dreamType) {
        this.dreamType = dreamType;
        // All four icons are reset to grey first, so a previous pick never stays coloured.
        dreamGood.setColorFilter(unselectedColor);
        dreamNeutral.setColorFilter(unselectedColor);
        dreamBad.setColorFilter(unselectedColor);
        dreamTypeIcon.setColorFilter(unselectedColor);
        // Only the picked choice and the summary icon get that type's colour; null leaves all four
        // grey.
        if (dreamType != null) {
            switch (dreamType) {
                case GOOD:
                    dreamGood.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_good));
                    dreamTypeIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_good));
                    break;
                case NEUTRAL:
                    dreamNeutral.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_neutral));
                    dreamTypeIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_neutral));
                    break;
                case BAD:
                    dreamBad.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_bad));
                    dreamTypeIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_bad));
                    break;
            }
        }
    }

    /**
     * Tapping the picked feeling again clears it: with AWESOME picked, onFeeling1Clicked sets null
     * while onFeeling2Clicked sets SO_SO.
     */
    private void changeFeeling(FeelingType type) {
        setFeeling(feeling == type ? null : type);
        changed = true;
    }

    /**
     * Same toggle rule as changeFeeling: tapping BAD while BAD is picked clears the dream type.
     */
    private void changeDreamType(Dream.DreamType type) {
        setDreamType(dreamType == type ? null : type);
        changed = true;
    }

    /**
     * The click handlers map feeling1 to feeling5 to the same types as setFeeling.
     */
    void onFeeling1Clicked() {
        changeFeeling(FeelingType.AWESOME);
    }

    void onFeeling2Clicked() {
        changeFeeling(FeelingType.SO_SO);
    }

    void onFeeling3Clicked() {
        changeFeeling(FeelingType.SLUGGISH);
    }

    void onFeeling4Clicked() {
        changeFeeling(FeelingType.INJURED);
    }

    void onFeeling5Clicked() {
        changeFeeling(FeelingType.GOOD);
    }

    void onGoodClicked() {
        changeDreamType(Dream.DreamType.GOOD);
    }

    void onNeutralClicked() {
        changeDreamType(Dream.DreamType.NEUTRAL);
    }

    void onBadClicked() {
        changeDreamType(Dream.DreamType.BAD);
    }

    /** The feeling summary opens (or closes) the five feeling choices. */
    void onFeelingClicked() {
        // GONE rather than INVISIBLE, so a closed panel takes no space.
        feelingContainer.setVisibility(feelingContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The dream summary opens (or closes) the dream type choices and the note. */
    void onDreamTypeClicked() {
        dreamContainer.setVisibility(dreamContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTagsChanged() {
        // Only marks the change; saveSession takes the tags themselves from the child fragment.
        changed = true;
    }

    private void saveSession() {
        // There is nothing to save when no session was loaded or the note field is not bound.
        if (sleepSession == null || dreamNote == null) {
            return;
        }
        List<AlarmSource.DreamEntry> dreams = sleepSession.getDreams(getContext());
        String note = dreamNote.getText().toString();
        // A missing entry or a null note counts as "", so an empty field over no note is no
        // change. With no dream, an empty field and changed false, nothing is written.
        String oldNote = dreams.isEmpty() ? "" : dreams.get(0).notes;
        if (!changed && note.equals(oldNote == null ? "" : oldNote)) {
            return;
        }

        // Feeling, tags and dream are all written together, even when only the note changed.
        sleepSession.feeling = feeling;
        sleepSession.tags = new ArrayList<>(tagTogglesFragment.getSelectedTags());
        AlarmSource.DreamEntry dream;
        // With no dream entry yet, a new one tied to the session's sample id is added to the list
        // from getDreams.
        if (dreams.isEmpty()) {
            dream = new AlarmSource.DreamEntry();
            dream.sleepSampleId = sleepSession.sampleId;
            dreams.add(dream);
        } else {
            dream = dreams.get(0);
        }
        // The type may be null, which stores a note with no dream type.
        dream.notes = note;
        dream.dreamType = dreamType;
        sleepSession.saveOrUpdate(getContext());
        // Cleared only after saveOrUpdate returns, so a save that throws leaves the edits flagged.
        changed = false;

        // Sync runs only for a logged-in user; otherwise the change stays on the device.
        if (UserProfile.getInstance().isLoggedIn()) {
            SleepSyncManager.startSync(getContext(), UserProfile.getInstance(), new SleepSessionSyncPolicy());
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * case becomes false.
     */
    private boolean isStepsAppInstalled() {
        try {
            return getActivity().getPackageManager().getPackageInfo(STEPS_APP_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows "install the steps app" or, when it is installed, the button that opens it. The day's
     * steps, active minutes and distance live in that app; nothing here reads them, so their rows
     * stay hidden.
     */
    private void updateStepsApp() {
        // Checked once per view creation; the result picks which container shows and the button
        // label.
        boolean installed = isStepsAppInstalled();
        installStepsAppContainer.setVisibility(installed ? View.GONE : View.VISIBLE);
        stepsAppInstalledContainer.setVisibility(installed ? View.VISIBLE : View.GONE);
        stepsAppDataLoadingContainer.setVisibility(View.GONE);
        // The value rows are hidden whether or not the app is installed.
        stepsLayout.setVisibility(View.GONE);
        activeMinLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        stepsAppActionButton.setText(installed ? R.string.session_detail_steps_app_open : R.string.session_detail_steps_app_install);
    }

    void performStepsAppAction() {
        if (isStepsAppInstalled()) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and then nothing opens.
            Intent launch = getActivity().getPackageManager().getLaunchIntentForPackage(STEPS_APP_PACKAGE);
            if (launch != null) {
                startActivity(launch);
            }
        } else {
            // When the app is not installed, the store page opens through a market: URI, but only
            // if some activity handles it, since startActivity throws ActivityNotFoundException
            // otherwise.
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + STEPS_APP_PACKAGE));
            if (store.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(store);
            }
        }
    }
}
