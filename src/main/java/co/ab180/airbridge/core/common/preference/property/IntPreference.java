/*
 * An Int property delegate bound to one SharedPreferences key: getValue returns the stored int, or
 * the constructor default when the key is absent. setValue writes with apply, so the change is
 * visible in memory at once and saved to disk asynchronously.
 */
package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

public final class IntPreference implements ReadOnlyProperty<Object, Integer> {

    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    public IntPreference(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override // kotlin.properties.ReadOnlyProperty
    public Integer getValue(Object thisRef, KProperty<?> property) {
        return Integer.valueOf(this.preferences.getInt(this.key, this.defaultValue));
    }

    public void setValue(Object thisRef, KProperty<?> property, int value) {
        this.preferences.edit().putInt(this.key, value).apply();
    }

    /**
     * Accepts any Number and truncates it with intValue, so a Long 4294967297 is stored as 1.
     */
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, ((Number) value).intValue());
    }
}
