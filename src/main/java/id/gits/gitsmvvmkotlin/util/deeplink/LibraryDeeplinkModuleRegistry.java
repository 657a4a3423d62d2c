package id.gits.gitsmvvmkotlin.util.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;

import id.weltarex.pay.mvvm.ppob.main.PpobActivity;

import java.util.Arrays;
import java.util.Collections;

public final class LibraryDeeplinkModuleRegistry extends BaseRegistry {

  private static String matchIndex() {
    return "";
  }

  public LibraryDeeplinkModuleRegistry() {
    super(Collections.unmodifiableList(Arrays.asList(new DeepLinkEntry("tamiangpay://pay.example/-", DeepLinkEntry.Type.CLASS, PpobActivity.class, null))), Utils.readMatchIndexFromStrings(matchIndex()), new String[0]);
  }
}
