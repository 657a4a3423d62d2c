// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served). Only what the app calls:
// getInstance and signOut, which forgets the signed-in Firebase user (none is kept here).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
