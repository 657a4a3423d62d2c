// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served). Only what the app calls:
// getInstance; signInWithCredential, which signs in with a Google credential that carries an ID token (the Firebase
// project is not there to check it); currentUser; and signOut, which forgets the signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The Google credential has no ID token"));
        }
        // Any non-empty ID token signs in here, unlike Firebase, which verifies it.
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult() {
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
