// Stand-in for Play Integrity's token response (com.google.android.play:integrity): holds the token.
package com.google.android.play.core.integrity;

public class IntegrityTokenResponse {
    private final String token;

    public IntegrityTokenResponse(String token) {
        this.token = token;
    }

    public String token() {
        return token;
    }
}
