/*
 * Holds the Google sign-in settings and the Firebase step of the sign-in. The init block builds
 * the Google options, and AuthActivity uses them to create its client. It also caches the
 * FirebaseAuth instance. After Google returns an account, firebaseAuthWithGoogle exchanges its ID
 * token for a Firebase session. It reports the outcome through requestingGoogle, authGoogleSuccess
 * and eventGlobalMessage.
 */
package id.gits.auth

import android.app.Application
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent

class AuthGlobalViewModel(val context: Application) : BaseViewModel(context) {
    val requestingGoogle = SingleLiveEvent<Boolean>()
    val authGoogleSuccess = SingleLiveEvent<String>()

    val TAG = "AuthGlobalViewModel"
    val googleSignInOpt: GoogleSignInOptions
    val firebaseAuth: FirebaseAuth

    init {
        // The same web client ID string is used for both the server auth code and the ID token.
        // The ID token is needed later by firebaseAuthWithGoogle.
        googleSignInOpt =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Scope("profile"))
                .requestServerAuthCode(context.getString(id.gits.imsakiyah.R.string.web_client_id))
                .requestIdToken(context.getString(id.gits.imsakiyah.R.string.web_client_id))
                .requestEmail()
                .build()

        firebaseAuth = FirebaseAuth.getInstance()
    }

    fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // Only the ID token is passed; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)

        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                requestingGoogle.value = false

                // The flag is cleared before branching, so it resets on both success and failure.
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    firebaseAuth.currentUser

                    // Observers receive the Google ID token, not a Firebase user.
                    authGoogleSuccess.value = acct.idToken

                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                    eventGlobalMessage.value = "Authentication Failed."
                }
            }
    }

}
