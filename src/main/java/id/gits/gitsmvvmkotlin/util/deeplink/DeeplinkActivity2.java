/*
 * Hands the launching intent to a dispatcher over all four registries, then closes.
 */
package id.gits.gitsmvvmkotlin.util.deeplink;

import android.app.Activity;
import android.os.Bundle;

public class DeeplinkActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkDelegate delegate = new DeepLinkDelegate(new MainAppDeepLinkModuleRegistry(), new MainLibraryDeeplinkModuleRegistry(), new AppDeepLinkModuleRegistry(), new LibraryDeeplinkModuleRegistry());
        delegate.dispatchFrom(this);
        // Closes at once so this screen does not stay behind the target.
        finish();
    }
}
