/*
 * A read-only String property delegate that returns the value stored under one SharedPreferences
 * key, or the constructor default when the key is absent.
 */
package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

public class StringReadOnlyPreference implements ReadOnlyProperty<Object, String> {

    private final String defaultValue;
    private final SharedPreferences preferences;

    private final String key;

    public StringReadOnlyPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override // kotlin.properties.ReadOnlyProperty
    public String getValue(Object thisRef, KProperty<?> property) {
        // If the key holds a non-String value, getString throws ClassCastException instead of
        // returning the default.
        String string = this.preferences.getString(this.key, this.defaultValue);
        return string == null ? this.defaultValue : string;
    }
}
