/*
 * A Long property delegate bound to one SharedPreferences key: getValue returns the stored long,
 * or the constructor default when the key is absent. setValue writes with apply, so the change is
 * visible in memory at once and saved to disk asynchronously.
 */
package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

public final class LongPreference implements ReadOnlyProperty<Object, Long> {

    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override // kotlin.properties.ReadOnlyProperty
    public Long getValue(Object thisRef, KProperty<?> property) {
        return Long.valueOf(this.preferences.getLong(this.key, this.defaultValue));
    }

    public void setValue(Object thisRef, KProperty<?> property, long value) {
        this.preferences.edit().putLong(this.key, value).apply();
    }

    /**
     * Accepts any Number and converts it with longValue, which truncates, so a Double 2.9 is
     * stored as 2.
     */
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, ((Number) value).longValue());
    }
}
