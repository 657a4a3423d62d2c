// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth is not served): the Google ID token that
// GoogleAuthProvider.getCredential wraps for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
