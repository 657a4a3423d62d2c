// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served): the type of
// FirebaseAuth.getCurrentUser; the app reads nothing from it.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
