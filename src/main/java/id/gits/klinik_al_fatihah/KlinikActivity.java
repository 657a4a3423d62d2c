package id.gits.klinik_al_fatihah;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.gits.klinik_al_fatihah.intro.IntroKlinikFm;
import id.gits.klinik_al_fatihah.match_ustadz.MatchUstadzFm;

/**
 * The Al-Fatihah clinic: the intro (price, coupon, payment), then, for a paid session, the matched ustadz, the
 * recording, its preview and the upload. Started by class name from the home screen and the activity detail (no
 * extras), from an event ("extra-event-id") and from the FATIHAH deep link ("klinik-page-type" 3 with the session in
 * "id-klinik-fatihah-extra", which opens the matched ustadz of that session). Finishes with RESULT_OK once the
 * recording is sent (or an event's payment is done).
 */
public class KlinikActivity extends AppCompatActivity {
    public static final String EXTRA_EVENT_ID = "extra-event-id";
    public static final String EXTRA_PAGE_TYPE = "klinik-page-type";
    public static final String EXTRA_KLINIK_ID = "id-klinik-fatihah-extra";
    public static final int PAGE_MATCH_USTADZ = 3;

    private FirebaseAnalytics fireAnalytic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.klinik_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.klinik_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fireAnalytic = FirebaseAnalytics.getInstance(this);

        GlobalKlinikViewModel vm = obtainVm();
        vm.setEventId(getIntent().getIntExtra(EXTRA_EVENT_ID, 0));
        if (vm.getKlinikId() == 0) vm.setKlinikId(getIntent().getIntExtra(EXTRA_KLINIK_ID, 0)); // a recreated screen keeps the paid session

        if (savedInstanceState == null) {
            Fragment first = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0) == PAGE_MATCH_USTADZ
                    ? MatchUstadzFm.Companion.newInstance()
                    : IntroKlinikFm.Companion.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_klinik, first, first.getClass().getSimpleName())
                    .commit();
        }
    }

    public GlobalKlinikViewModel obtainVm() {
        return ViewModelProviders.of(this).get(GlobalKlinikViewModel.class);
    }

    public FirebaseAnalytics getFireAnalytic() {
        return fireAnalytic;
    }

    public void changeTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The gallery picker is started from the activity (CameraGalleryHelper); its result goes on to the screen shown.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container_klinik);
        if (shown != null) shown.onActivityResult(requestCode, resultCode, data);
    }
}
