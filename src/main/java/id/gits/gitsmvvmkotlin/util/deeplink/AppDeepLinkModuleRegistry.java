package id.gits.gitsmvvmkotlin.util.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;

import id.weltarex.pay.mvvm.ppob.main.PpobActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class AppDeepLinkModuleRegistry extends BaseRegistry {

  private static String matchIndex() {
    return "\u0001\u0001\u0000\u0000\u0000.\u00ff\u00ffr\u0002\n\u0000\u0000\u0000\u001c\u00ff\u00fftamiangpay\u0004\u000b\u0000\u0000\u0000\u0009\u00ff\u00ffpay.example\u0008\u0001\u0000\u0000\u0000\u0000\u0000\u0000-";
  }

  public AppDeepLinkModuleRegistry() {
    super(Collections.unmodifiableList(Arrays.asList(new DeepLinkEntry("tamiangpay://pay.example/-", DeepLinkEntry.Type.CLASS, PpobActivity.class, null))), Utils.readMatchIndexFromStrings(new String[]{matchIndex()}), new HashSet<String>(Arrays.asList(new String[0])));
  }
}
