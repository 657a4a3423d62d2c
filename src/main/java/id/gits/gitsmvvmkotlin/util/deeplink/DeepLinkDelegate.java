/*
 * Builds a deep-link dispatcher over a fixed list of generated registries; the constructors differ
 * only in how many registries they pass and whether a placeholder map goes along.
 */
package id.gits.gitsmvvmkotlin.util.deeplink;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.airbnb.deeplinkdispatch.BaseRegistry;

import java.util.Arrays;
import java.util.Map;

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {
  public DeepLinkDelegate(MainAppDeepLinkModuleRegistry registry1, MainLibraryDeeplinkModuleRegistry registry2) {
    super(Arrays.asList(new BaseRegistry[]{registry1, registry2}));
  }

  public DeepLinkDelegate(MainAppDeepLinkModuleRegistry registry1, MainLibraryDeeplinkModuleRegistry registry2, AppDeepLinkModuleRegistry registry3, LibraryDeeplinkModuleRegistry registry4) {
    super(Arrays.asList(new BaseRegistry[]{registry1, registry2, registry3, registry4}));
  }

  /**
   * Placeholder map is passed straight to the base class, with only the two main registries.
   */
  public DeepLinkDelegate(MainAppDeepLinkModuleRegistry registry1, MainLibraryDeeplinkModuleRegistry registry2, Map<String, String> placeholders) {
    super(Arrays.asList(new BaseRegistry[]{registry1, registry2}), placeholders);
  }
}
