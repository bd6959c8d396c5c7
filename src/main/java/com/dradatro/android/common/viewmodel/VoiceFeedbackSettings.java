/*
 * Declares the persisted voice feedback preferences as Setting fields keyed by the string
 * constants, and leaves the catalogue of languages to subclasses through the abstract lookups.
 * selectedLanguageInfo is derived from selectedLanguageId and the older selectedLanguage string,
 * and is recomputed when either changes. It falls back first to the device default language and
 * then to English.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.util.logging.Logger;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public abstract class VoiceFeedbackSettings implements Serializable {
    private static final long serialVersionUID = -6258062250413748722L;
    public static final String KEY_VOICE_FEEDBACK_ENABLED = "vf_enabled";
    public static final String KEY_VOICE_SHORT_FEEDBACK = "vf_short_feedback";
    public static final String KEY_VOICE_FEEDBACK_VOLUME = "vf_volume";
    public static final String KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE = "vf_selected_language";
    public static final String KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE_ID = "vf_selected_language_id";
    /**
     * Equal to VoiceFeedbackObservable.MAX_VOL, so a fresh install starts at full volume.
     */
    public static final int DEFAULT_VOLUME = 100;
    public static final int DEFAULT_TIME_INTERVAL = 0;

    public Setting<Boolean> enabled = new Setting<Boolean>(Boolean.class, KEY_VOICE_FEEDBACK_ENABLED, true);

    public Setting<Boolean> shortFeedback = new Setting<Boolean>(Boolean.class, KEY_VOICE_SHORT_FEEDBACK, false);

    public Setting<Integer> volume = new Setting<Integer>(Integer.class, KEY_VOICE_FEEDBACK_VOLUME, DEFAULT_VOLUME);

    
    @Deprecated
    public Setting<String> selectedLanguage = new Setting<String>(String.class, KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE,
            Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()) ? Locale.GERMAN.getLanguage() : Locale.ENGLISH.getLanguage());

    public abstract List<VoiceFeedbackLanguageInfo> getLanguageInfos();
    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(String voiceName, int voiceEngine);
    public abstract VoiceFeedbackLanguageInfo getLanguageInfo(Integer infoId);
    public abstract void init(Context context);


    /**
     * -1 is the stored fallback, and getDefaultValue replaces it with an id looked up in the
     * subclass catalogue.
     */
    public Setting<Integer> selectedLanguageId = new Setting<Integer>(Integer.class, KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE_ID, -1) {

        @Override
        public Integer getDefaultValue() {
            // Both lookups use engine 1. On a German device the German entry is used; on any other
            // device the English entry is used. If that lookup finds nothing, the method returns
            // -1.
            VoiceFeedbackLanguageInfo defaultLangByEn = getLanguageInfo(Locale.ENGLISH.getLanguage(), 1);
            VoiceFeedbackLanguageInfo defaultLangByDevice = Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()) ? getLanguageInfo(Locale.GERMAN.getLanguage(), 1) : defaultLangByEn;
            Logger.log("VoiceFeedbackSettings", "VoiceFeedbackSettings::selectedLanguageId, getDefaultValue: " + (defaultLangByDevice != null ? defaultLangByDevice.toString() : ""));
            return defaultLangByDevice != null ? defaultLangByDevice.getId() : -1;
        }
    };

    /**
     * Depends on selectedLanguageId first and selectedLanguage second, and calculateValue receives
     * their current values in that order.
     */
    public DependentObservable<VoiceFeedbackLanguageInfo> selectedLanguageInfo = new DependentObservable<VoiceFeedbackLanguageInfo>(
            VoiceFeedbackLanguageInfo.class, new IObservable<?>[]{selectedLanguageId, selectedLanguage}) {


        @Override
        public VoiceFeedbackLanguageInfo calculateValue(Object... arg0) throws Exception {
            VoiceFeedbackLanguageInfo languageInfo = null;

            if(arg0 != null) {
                for(Object o : arg0) {
                    // Only the first Integer is tried. The loop breaks even when that id matches
                    // nothing, which leaves the string lookup below to act as the fallback.
                    if(o instanceof Integer) {
                        languageInfo = getLanguageInfo((Integer) o);
                        if(languageInfo != null) {
                            Logger.log("VoiceFeedbackSettings", "VoiceFeedbackSettings::selectedLanguageInfo, calculateValue: used id: " + languageInfo.getId() +" isAvailable: " + languageInfo.isAvailable.get());
                        }
                        break;
                    }
                }

                // Used when no id was given or the id has no match, so a value saved only under
                // the older language key still resolves.
                if(languageInfo == null) {
                    for(Object o : arg0) {
                        if(o instanceof String) {
                            languageInfo = getLanguageInfo((String) o, 1);
                            Logger.log("VoiceFeedbackSettings", "VoiceFeedbackSettings::selectedLanguageInfo, calculateValue: used language");
                            break;
                        }
                    }
                }
            }

            // A missing or unavailable entry falls back to the device default id, and then to "en"
            // on engine 1. The "en" result is returned without checking availability, and it is
            // null if the catalogue has no such entry.
            if(languageInfo == null || !languageInfo.isAvailable.get()) {
                languageInfo = getLanguageInfo(selectedLanguageId.getDefaultValue());
                if(languageInfo == null || !languageInfo.isAvailable.get()) {
                    languageInfo = getLanguageInfo("en", 1);
                }
            }

            return languageInfo;
        }
    };
}
