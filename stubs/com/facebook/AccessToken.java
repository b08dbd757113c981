// Stand-in for Facebook's AccessToken: the signed-in user, valid for 60 days from sign-in.
package com.facebook;

public class AccessToken {
    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;

    private final String userId;
    private final String name;
    private final long expires = System.currentTimeMillis() + LIFETIME_MILLIS;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is only held in memory here, unlike Facebook, whose setter also caches it across
     * restarts.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }
}
