/*
 * Hosts the sign-in fragments in frame_container and owns the activity-scoped PpobAuthGlobalVM,
 * which they reach through obtainVm or parentGlobalVm. Fragments restyle the toolbar through
 * setupToolbarStyle. The up arrow and the back key both go through the current fragment's onBack
 * before the default back handling.
 */
package id.weltarex.pay.mvvm.ppob.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import id.weltarex.pay.R;
import id.weltarex.pay.base.BaseFragment;
import id.weltarex.pay.util.ExtensionsKt;
import id.weltarex.pay.util.ViewModelExtKt;

/**
 * The PPOB sign-in screens: phone number first (PpobRegisterFm), then either the login PIN or the registration
 * (OTP, name and e-mail, PIN). The fragments share {@link PpobAuthGlobalVM}. Java, so that both
 * {@code parentGlobalVm} and {@code getParentGlobalVm()} work for the callers.
 */
public class PpobAuthActivity extends AppCompatActivity {

    public PpobAuthGlobalVM parentGlobalVm;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, PpobAuthActivity.class);
        // The caller must pass an Activity, since the context is cast to one before starting.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppob_auth);

        setSupportActionBar(findViewById(R.id.toolbar_ppob_auth));
        // getSupportActionBar() is non-null only after setSupportActionBar has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ViewModelProvider returns the same instance for this activity on every call, so
        // fragments calling obtainVm share this object.
        parentGlobalVm = obtainVm();
        // Runs only on a fresh start; after recreation the fragment manager restores the fragments
        // itself, and adding another would stack a second register screen.
        if (savedInstanceState == null) {
            ExtensionsKt.replaceFragmentInActivity(this, PpobRegisterFm.Companion.newInstance(), R.id.frame_container);
        }
    }

    public PpobAuthGlobalVM getParentGlobalVm() {
        return parentGlobalVm;
    }

    public PpobAuthGlobalVM obtainVm() {
        return ViewModelExtKt.obtainViewModel(this, PpobAuthGlobalVM.class);
    }

    public void setupToolbarStyle(boolean isHome) {
        // true gives a blue bar, the landing title style, no divider and a close icon; false gives
        // a white bar, the general style, a divider and a back arrow.
        int primaryColor = ContextCompat.getColor(this, isHome ? R.color.color3E8CEA : android.R.color.white);
        findViewById(R.id.lin_toolbar_parent).setBackgroundColor(primaryColor);
        ((Toolbar) findViewById(R.id.toolbar_ppob_auth)).setTitleTextAppearance(this,
                isHome ? R.style.TextToolbarLandingPage : R.style.TextToolbarGeneral);
        findViewById(R.id.view_divider).setVisibility(isHome ? View.INVISIBLE : View.VISIBLE);
        getSupportActionBar().setHomeAsUpIndicator(isHome ? R.drawable.ic_close_landing_page : R.drawable.ic_nav_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /** Asks the current fragment first, as PpobActivity does. */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Default back runs when the fragment is not a BaseFragment or its onBack returns true;
        // false means the fragment has handled it.
        if (!(current instanceof BaseFragment) || ((BaseFragment<?>) current).onBack()) super.onBackPressed();
    }
}
