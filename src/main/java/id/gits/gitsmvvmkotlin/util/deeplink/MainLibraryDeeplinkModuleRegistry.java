package id.gits.gitsmvvmkotlin.util.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;

import id.gits.gitsmvvmkotlin.main.MainActivity;

import java.util.Arrays;
import java.util.Collections;

public final class MainLibraryDeeplinkModuleRegistry extends BaseRegistry {

  private static String matchIndex() {
    return "";
  }

  public MainLibraryDeeplinkModuleRegistry() {
    super(Collections.unmodifiableList(Arrays.asList(new DeepLinkEntry("weltarex://main.example/ACTIVITY", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/CHARITY", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/EVENT", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/FATIHAH", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/HAFIZ", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/KURBAN", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/NEWS", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/PROFILE", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/REDEEM-COUPON", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/SHARE-KA", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/VIDEO", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/ZAKAT", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/", DeepLinkEntry.Type.CLASS, MainActivity.class, null))), Utils.readMatchIndexFromStrings(matchIndex()), new String[0]);
  }
}
