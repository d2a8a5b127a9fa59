/*
 * A property delegate for a persistent UUID string that creates itself on first read. getValue
 * returns the stored value if it parses as a UUID; otherwise it generates a random one, saves it
 * and returns it. Writing through the delegate is rejected.
 */
package co.ab180.airbridge.core.common.preference.property;

import android.content.SharedPreferences;

import java.util.UUID;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

public final class ReadOnlyUUIDPreference implements ReadOnlyProperty<Object, String> {

    private final SharedPreferences preferences;
    private final String key;

    public ReadOnlyUUIDPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    private final boolean isValidUuid(String str) {
        try {
            UUID.fromString(str);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override // kotlin.properties.ReadOnlyProperty
    public String getValue(Object thisRef, KProperty<?> property) {
        String string = this.preferences.getString(this.key, "");
        // An empty or unparsable stored value is replaced, so the key is rewritten only in that
        // case and later reads return the same id.
        if (string.length() == 0 || !isValidUuid(string)) {
            string = UUID.randomUUID().toString();
            this.preferences.edit().putString(this.key, string).apply();
        }
        return string;
    }

    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, (String) value);
    }

    public void setValue(Object thisRef, KProperty<?> property, String value) {
        // Throws on every write, so the id can only come from getValue.
        throw new UnsupportedOperationException();
    }
}
