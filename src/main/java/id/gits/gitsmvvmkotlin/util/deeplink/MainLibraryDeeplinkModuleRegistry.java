package id.gits.gitsmvvmkotlin.util.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;

import id.gits.gitsmvvmkotlin.main.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class MainLibraryDeeplinkModuleRegistry extends BaseRegistry {

  private static String matchIndex() {
    return "\u0001\u0001\u0000\u0000\u0000\u00dc\u00ff\u00ffr\u0002\u0008\u0000\u0000\u0000\u00cc\u00ff\u00ffweltarex\u0004\u000c\u0000\u0000\u0000\u00b8\u00ff\u00ffmain.example\u0008\u0000\u0000\u0000\u0000\u0000\u0000\u000c\u0008\u0008\u0000\u0000\u0000\u0000\u0000\u0000ACTIVITY\u0008\u0007\u0000\u0000\u0000\u0000\u0000\u0001CHARITY\u0008\u0005\u0000\u0000\u0000\u0000\u0000\u0002EVENT\u0008\u0007\u0000\u0000\u0000\u0000\u0000\u0003FATIHAH\u0008\u0005\u0000\u0000\u0000\u0000\u0000\u0004HAFIZ\u0008\u0006\u0000\u0000\u0000\u0000\u0000\u0005KURBAN\u0008\u0004\u0000\u0000\u0000\u0000\u0000\u0006NEWS\u0008\u0007\u0000\u0000\u0000\u0000\u0000\u0007PROFILE\u0008\r\u0000\u0000\u0000\u0000\u0000\u0008REDEEM-COUPON\u0008\u0008\u0000\u0000\u0000\u0000\u0000\u0009SHARE-KA\u0008\u0005\u0000\u0000\u0000\u0000\u0000\nVIDEO\u0008\u0005\u0000\u0000\u0000\u0000\u0000\u000bZAKAT";
  }

  public MainLibraryDeeplinkModuleRegistry() {
    super(Collections.unmodifiableList(Arrays.asList(new DeepLinkEntry("weltarex://main.example/ACTIVITY", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/CHARITY", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/EVENT", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/FATIHAH", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/HAFIZ", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/KURBAN", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/NEWS", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/PROFILE", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/REDEEM-COUPON", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/SHARE-KA", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/VIDEO", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/ZAKAT", DeepLinkEntry.Type.CLASS, MainActivity.class, null), new DeepLinkEntry("weltarex://main.example/", DeepLinkEntry.Type.CLASS, MainActivity.class, null))), Utils.readMatchIndexFromStrings(new String[]{matchIndex()}), new HashSet<String>(Arrays.asList(new String[0])));
  }
}
