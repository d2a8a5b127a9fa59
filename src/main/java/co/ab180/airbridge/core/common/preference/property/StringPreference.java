/*
 * A read-write String property delegate: reading and default handling come from
 * StringReadOnlyPreference, setValue stores the string with apply, and getDefault exposes the
 * constructor default.
 */
package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

public final class StringPreference extends StringReadOnlyPreference {

    private final String defaultValue;
    private final SharedPreferences preferences;

    private final String key;

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        super(preferences, key, defaultValue);
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final String getDefault() {
        return this.defaultValue;
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, (String) value);
    }

    /**
     * Passing null to putString removes the key, so the next read returns the default.
     */
    public void setValue(Object thisRef, KProperty<?> property, String value) {
        this.preferences.edit().putString(this.key, value).apply();
    }
}
