package app.core;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class ObservablePreference<T> {
    private String key;

    private Class<T> valueClass;

    private T value;
    private boolean valueLoaded;
    private boolean dirty;
    private T defaultValue;

    private StorageProvider store;

    private volatile Subject<T> subject;

    public ObservablePreference(Class<T> clazz, String key, T defaultValue, StorageProvider store) {
        this.key = key;
        this.valueClass = clazz;
        this.defaultValue = defaultValue;
        this.store = store;
    }

    public String getKey() {
        return key;
    }

    public String toString() {
        T value = getValue();

        return (value != null) ? value.toString() : "null";
    }

    public boolean isMissing() {
        return !store.getStorage().hasProperty(key);
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public Observable<T> observe() {
        if (subject == null) {
            synchronized (ObservablePreference.class) {
                if (subject == null) {
                    subject = BehaviorSubject.createDefault(getValue()).toSerialized();
                }
            }
        }

        return subject.hide().distinctUntilChanged();
    }

    /**
     * Gets the locally stored value.
     * <p/>
     * The value is saved in a member field for faster access upon a secondary call to this function.
     *
     * @return a non-<code>null</code> value of type <code>T</code>
     */
    @NonNull
    public T getValue() {
        //noinspection ConstantConditions (intentionally relay on nonnull declaration of the field)
        if (!valueLoaded) {
            this.value = store.getStorage().loadProperty(key, valueClass);
            valueLoaded = true;
        }

        return (value != null) ? value : defaultValue;
    }

    /**
     * Removes the locally stored value.
     * <p/>
     * This affects {@link #getValue()} and {@link #isMissing()}.
     */
    public void clear() {
        store.getStorage().removeProperty(key);

        this.value = null;
        this.dirty = false;

        if (subject != null) {
            subject.onNext(defaultValue);
        }
    }

    /**
     * Overrides the value - allows getting it via {@link #getValue()}
     *
     * @param value a non-<code>null</code> reference
     */
    public void setValue(@NonNull T value, boolean alreadySynced) {
        //noinspection ConstantConditions (intentionally relay on nonnull declaration of the field)
        this.value = value;

        this.valueLoaded = true;
        this.dirty = !alreadySynced;

        store.getStorage().saveProperty(key, valueClass, value);

        if (subject != null) {
            subject.onNext(value);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Overrides the value if it changes - allows getting it via {@link #getValue()} only if different from the previous value
     *
     * @param value a non-<code>null</code> reference
     * @return <code>true<code/> if the value has changed
     */
    public boolean setValueIfChanged(@NonNull T value) {
        boolean updated = false;

        if (this.value == null && value == null) {

        } else if (this.value == null || !this.value.equals(value)) {
            // value is changed or has not been changed before
            setValue(value, false);
            updated = true;
        }

        return updated;
    }

    public void invalidateLoaded() {
        valueLoaded = false;
    }

    public T get() {
        return getValue();
    }

    /** Sets a value changed here, so it is dirty until uploaded. */
    public void set(T value) {
        setValue(value, false);
    }

    public void set(T value, boolean alreadySynced) {
        setValue(value, alreadySynced);
    }

    /** Reads the stored value again. */
    public void load() {
        invalidateLoaded();
        getValue();
    }

    public void reset() {
        clear();
    }
}
