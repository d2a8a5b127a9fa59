/*
 * A read-write Boolean property delegate over SharedPreferences: reads go through the inherited
 * BooleanReadOnlyPreference, and setValue writes the key with apply, so the new value is in memory
 * at once and is saved to disk asynchronously.
 */
package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

public final class BooleanPreference extends BooleanReadOnlyPreference {

    private final SharedPreferences preferences;
    private final String key;

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        super(preferences, key, defaultValue);
        this.preferences = preferences;
        this.key = key;
    }

    /**
     * Casts to Boolean: a null value fails on unboxing and a non-Boolean value throws
     * ClassCastException.
     */
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, ((Boolean) value).booleanValue());
    }

    public void setValue(Object thisRef, KProperty<?> property, boolean value) {
        this.preferences.edit().putBoolean(this.key, value).apply();
    }
}
