// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth: signing in
// needs Google Play services, which a JVM run has not). Only what the app calls: getClient and
// getSignedInAccountFromIntent. The Google account the user picks on the sign-in screen is the one a test or a try
// hands over with setSignInAccount (nothing else calls it); its ID token is an unsigned JWT whose payload carries
// the account's email, name and picture, which is what the backend stand-in reads from it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the user left the sign-in screen without picking an account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account the user picks on the next sign-in; email null: the user cancels. For tests and tries only. */
    public static void setSignInAccount(String email, String name, String pictureUrl) {
        if (email == null) {
            signInAccount = null;
            return;
        }
        JSONObject claims = new JSONObject();
        try {
            claims.put("sub", Integer.toString(Math.abs(email.hashCode())));
            claims.put("email", email);
            claims.put("name", name == null ? "" : name);
            claims.put("picture", pictureUrl == null ? "" : pictureUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        signInAccount = new GoogleSignInAccount(3, claims.optString("sub"), idToken, email, name,
                pictureUrl == null ? null : Uri.parse(pictureUrl), null, System.currentTimeMillis() / 1000 + 3600,
                claims.optString("sub"), new ArrayList<>(), null, null);
    }

    /** The account picked on the sign-in screen whose result is data; cancelled when there is none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Only whether data is null counts; the library reads the account from the result intent's
        // extras.
        if (data == null || signInAccount == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(signInAccount);
    }
}
