/*
 * Hosts the sign-in screens and runs Google sign-in for them. onCreate builds a Google sign-in
 * client from the options held by AuthGlobalViewModel, sets up the toolbar and shows either the
 * login or the register fragment. loginGoogle starts the Google account flow, and onActivityResult
 * passes the chosen account to the view model, which finishes the sign-in against Firebase. The
 * activity and its fragments share one view model instance through obtainVm, so the
 * requestingGoogle flag is set here and cleared either here or in the view model.
 */
package id.gits.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.gits.auth.login.LoginFragment
import id.gits.auth.register.RegisterFragment
import androidx.appcompat.app.AppCompatActivity

class AuthActivity : AppCompatActivity() {

    var googleSignInClient: GoogleSignInClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        // Needs the view model's options, so it must run before loginGoogle or logoutSession uses
        // the client.
        googleSignInClient = GoogleSignIn.getClient(this, obtainVm().googleSignInOpt)
        setupToolbar()

        // The "is-login-first" extra defaults to true, so an intent without it opens
        // LoginFragment.
        replaceFragmentInActivity(
            if (intent.getBooleanExtra("is-login-first", true)) LoginFragment.newInstance()
            else RegisterFragment.newInstance(), R.id.container
        )
    }

    fun logoutSession() {
        obtainVm().firebaseAuth.signOut()
        googleSignInClient?.signOut()
    }

    /**
     * Marks a request in progress, then clears both sessions before launching. The request code
     * 2001 must match the one checked in onActivityResult.
     */
    fun loginGoogle() {
        obtainVm().requestingGoogle.value = true
        logoutSession()
        startActivityForResult(googleSignInClient?.signInIntent, 2001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 2001) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                // requestingGoogle stays true here; the view model clears it when the Firebase
                // call completes.
                obtainVm().firebaseAuthWithGoogle(account!!)

            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                Log.w(obtainVm().TAG, "Google sign in failed", e)
                // A failed account pick never reaches the view model, so the flag is cleared here
                // instead.
                obtainVm().requestingGoogle.value = false
            }
        }
    }

    fun changeTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Exposes the protected onPostResume so that other code can trigger it.
     */
    public fun accessPostResume() {
        super.onPostResume()
    }

    /**
     * Scoped to this activity, so each call returns the same instance for the activity's lifetime.
     */
    fun obtainVm(): AuthGlobalViewModel {
        return ViewModelProviders.of(this).get(AuthGlobalViewModel::class.java)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_auth))
        supportActionBar?.run {
            title = ""
            setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow acts as back. Other items return false without going to super.
        if (id == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return false
    }
}
