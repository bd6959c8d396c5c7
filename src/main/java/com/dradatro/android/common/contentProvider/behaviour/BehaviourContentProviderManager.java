/*
 * Stores the behaviour counters (ConditionValue) the rules engine reads and SessionCallbacks
 * touches, by behaviour id, in the app's private "behaviours" preferences. A behaviour never
 * stored reads as count 0, touched at 0.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.List;

import app.core.ConditionValue;

/**
 * Keeps one preferences file and reads or writes each behaviour as the two keys "<id>.value" and
 * "<id>.touchedAt".
 */
public class BehaviourContentProviderManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile BehaviourContentProviderManager instance;

    private final SharedPreferences preferences;

    private BehaviourContentProviderManager(Context context) {
        // The application context is used so the shared instance does not hold on to whichever
        // activity or service created it.
        preferences = context.getApplicationContext().getSharedPreferences("behaviours", Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call matters; later calls return the stored instance and
     * ignore their argument.
     */
    public static BehaviourContentProviderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BehaviourContentProviderManager.class) {
                if (instance == null) {
                    instance = new BehaviourContentProviderManager(context);
                }
            }
        }
        return instance;
    }

    /** Uses the running application as context. */
    public static BehaviourContentProviderManager getInstance() {
        return getInstance(RtApplication.getInstance());
    }

    /**
     * Example: id 42 reads "42.value" and "42.touchedAt"; each missing key defaults to 0. Being
     * synchronized, the two reads cannot interleave with a saveBehaviour on this instance.
     */
    public synchronized ConditionValue getBehaviour(long behaviourId) {
        return new ConditionValue(behaviourId,
                preferences.getLong(behaviourId + ".value", 0L),
                preferences.getLong(behaviourId + ".touchedAt", 0L));
    }

    /**
     * Null ids are skipped, and a repeated id just puts the same value again. An empty list gives
     * an empty array, while a null list throws in the for-each.
     */
    public synchronized LongSparseArray<ConditionValue> getBehaviours(List<Long> behaviourIds) {
        LongSparseArray<ConditionValue> behaviours = new LongSparseArray<>();
        for (Long behaviourId : behaviourIds) {
            if (behaviourId != null) {
                behaviours.put(behaviourId, getBehaviour(behaviourId));
            }
        }
        return behaviours;
    }

    /**
     * Both keys go into one edit, so readers see them change together; apply updates memory at
     * once and writes to disk in the background.
     */
    public synchronized void saveBehaviour(ConditionValue behaviour) {
        preferences.edit()
                .putLong(behaviour.getId() + ".value", behaviour.getValue())
                .putLong(behaviour.getId() + ".touchedAt", behaviour.getTouchedAt())
                .apply();
    }
}
