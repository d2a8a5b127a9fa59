/*
 * Checks that an app token is exactly 64 ASCII letters or digits; a 63-character token, or one
 * containing "-", fails.
 */
package co.ab180.airbridge.internal.network;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class TokenValidator {
    public static final boolean isValidAppToken(@NotNull String appToken) {
        return new Regex("^[a-zA-Z0-9]{64}$").matches(appToken);
    }
}
