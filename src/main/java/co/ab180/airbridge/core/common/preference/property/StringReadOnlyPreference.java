package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import t3.a_2;

import x3.g_2;

/**
 * String property that is only read; a missing key gives defaultValue.
 */
public class StringReadOnlyPreference implements a_2<Object, String> {

    private final String defaultValue;
    private final SharedPreferences preferences;

    private final String key;

    public StringReadOnlyPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override // t3.a_2
    public String getValue(Object thisRef, g_2<?> property) {
        String string = this.preferences.getString(this.key, this.defaultValue);
        // The result is null only when the key is missing and defaultValue itself is null.
        return string == null ? this.defaultValue : string;
    }
}
