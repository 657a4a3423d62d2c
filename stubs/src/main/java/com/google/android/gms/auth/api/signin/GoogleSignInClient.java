// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth).
// Only what the app calls: signOut, which here has no Google account to sign out of and completes at once, and the
// sign-in screen's intent, whose result GoogleSignIn.getSignedInAccountFromIntent reads.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    /**
     * The options are kept but never change what sign-in returns.
     */
    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
