/*
 * Exposes one SharedPreferences boolean as a Kotlin read-only delegated property.
 */
package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

/**
 * Boolean property that is only read; a missing key gives defaultValue.
 */
public class BooleanReadOnlyPreference implements ReadOnlyProperty<Object, Boolean> {

    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanReadOnlyPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override // kotlin.properties.ReadOnlyProperty
    public Boolean getValue(Object thisRef, KProperty<?> property) {
        // The value is read again on every access and nothing is cached, so a value written
        // elsewhere under the same key shows at once; with the key absent and defaultValue true,
        // the property reads true.
        return this.preferences.getBoolean(this.key, this.defaultValue);
    }
}
