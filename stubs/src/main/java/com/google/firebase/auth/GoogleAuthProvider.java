// Stand-in for com.google.firebase.auth.GoogleAuthProvider (firebase-auth is not served). Only what the app calls:
// getCredential from a Google ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * The access token is dropped, unlike Firebase, which keeps it.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
