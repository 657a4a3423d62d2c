/*
 * Maps this module's fifteen layouts to their binding classes, in both directions. A static
 * SparseIntArray turns each R.layout id into a local constant from 1 to 15. The single-view
 * getDataBinder switches on that constant and builds a binding only after checking the root view's
 * tag, and it returns null for layouts it does not know. getLayoutId goes the other way, from a
 * tag string to an R.layout id, and convertBrIdToString turns the numeric BR ids into their names.
 * collectDependencies returns two further mappers to consult alongside this one.
 */
package id.gits.gitsmvvmkotlin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.gits.gitsmvvmkotlin.databinding.AsuhHafizhFragmentBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.DialogLogoutBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeBannerQurbanBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeBannerSectionBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeEventSectionBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeFragmentBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeKlinikSectionBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeMuslimlifepayBarBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeVideoSectionBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.HomeVoucherSectionBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.ItemAsuhHafizGridBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.ItemHaifzhBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.ItemNewsBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.ItemVpHomeBindingImpl;
import id.gits.gitsmvvmkotlin.databinding.ToolbarAsuhHafizBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so a
   * result of 0 means the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ASUHHAFIZHFRAGMENT = 1;

  private static final int LAYOUT_DIALOGLOGOUT = 2;

  private static final int LAYOUT_HOMEBANNERQURBAN = 3;

  private static final int LAYOUT_HOMEBANNERSECTION = 4;

  private static final int LAYOUT_HOMEEVENTSECTION = 5;

  private static final int LAYOUT_HOMEFRAGMENT = 6;

  private static final int LAYOUT_HOMEKLINIKSECTION = 7;

  private static final int LAYOUT_HOMEMUSLIMLIFEPAYBAR = 8;

  private static final int LAYOUT_HOMEVIDEOSECTION = 9;

  private static final int LAYOUT_HOMEVOUCHERSECTION = 10;

  private static final int LAYOUT_ITEMASUHHAFIZGRID = 11;

  private static final int LAYOUT_ITEMHAIFZH = 12;

  private static final int LAYOUT_ITEMNEWS = 13;

  private static final int LAYOUT_ITEMVPHOME = 14;

  private static final int LAYOUT_TOOLBARASUHHAFIZ = 15;

  /**
   * Its initial capacity of 15 matches the fifteen entries put below, so the array holds every
   * mapping without growing; keys are R.layout ids and values are the local constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // This static block runs once when the class loads, so the table is complete before any
    // getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.asuh_hafizh_fragment, LAYOUT_ASUHHAFIZHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_logout, LAYOUT_DIALOGLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_banner_qurban, LAYOUT_HOMEBANNERQURBAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_banner_section, LAYOUT_HOMEBANNERSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_event_section, LAYOUT_HOMEEVENTSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_klinik_section, LAYOUT_HOMEKLINIKSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_muslimlifepay_bar, LAYOUT_HOMEMUSLIMLIFEPAYBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_video_section, LAYOUT_HOMEVIDEOSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_voucher_section, LAYOUT_HOMEVOUCHERSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_asuh_hafiz_grid, LAYOUT_ITEMASUHHAFIZGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_haifzh, LAYOUT_ITEMHAIFZH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news, LAYOUT_ITEMNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vp_home, LAYOUT_ITEMVPHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_asuh_hafiz, LAYOUT_TOOLBARASUHHAFIZ);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an R.layout id that was never put in the table gives 0 here, skips the whole block
    // and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view names which variant of the layout was inflated. Without a tag no
      // binding can be chosen, so a missing tag is an error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag for its own layout and builds the matching binding.
      // For a known layout any other tag throws rather than falling through to null.
      switch(localizedLayoutId) {
        case  LAYOUT_ASUHHAFIZHFRAGMENT: {
          // The constant string is the receiver of equals, so a tag that is not a String simply
          // fails the comparison and reaches the throw instead of causing a cast error.
          if ("layout/asuh_hafizh_fragment_0".equals(tag)) {
            return new AsuhHafizhFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for asuh_hafizh_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGOUT: {
          if ("layout/dialog_logout_0".equals(tag)) {
            return new DialogLogoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_logout is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBANNERQURBAN: {
          if ("layout/home_banner_qurban_0".equals(tag)) {
            return new HomeBannerQurbanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_banner_qurban is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBANNERSECTION: {
          if ("layout/home_banner_section_0".equals(tag)) {
            return new HomeBannerSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_banner_section is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEEVENTSECTION: {
          if ("layout/home_event_section_0".equals(tag)) {
            return new HomeEventSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_event_section is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if ("layout/home_fragment_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEKLINIKSECTION: {
          if ("layout/home_klinik_section_0".equals(tag)) {
            return new HomeKlinikSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_klinik_section is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMUSLIMLIFEPAYBAR: {
          if ("layout/home_muslimlifepay_bar_0".equals(tag)) {
            return new HomeMuslimlifepayBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_muslimlifepay_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEVIDEOSECTION: {
          if ("layout/home_video_section_0".equals(tag)) {
            return new HomeVideoSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_video_section is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEVOUCHERSECTION: {
          if ("layout/home_voucher_section_0".equals(tag)) {
            return new HomeVoucherSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_voucher_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMASUHHAFIZGRID: {
          if ("layout/item_asuh_hafiz_grid_0".equals(tag)) {
            return new ItemAsuhHafizGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_asuh_hafiz_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHAIFZH: {
          if ("layout/item_haifzh_0".equals(tag)) {
            return new ItemHaifzhBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_haifzh is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEWS: {
          if ("layout/item_news_0".equals(tag)) {
            return new ItemNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVPHOME: {
          if ("layout/item_vp_home_0".equals(tag)) {
            return new ItemVpHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vp_home is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARASUHHAFIZ: {
          if ("layout/toolbar_asuh_hafiz_0".equals(tag)) {
            return new ToolbarAsuhHafizBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_asuh_hafiz is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any table lookup.
    if(views == null || views.length  == 0) {
      return null;
    }
    // For a known layout the only effect is the null-tag check on the first view. Every path that
    // does not throw ends at the null below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value an unrecognised tag gives.
    if (tag == null) {
      return 0;
    }
    // A missing key yields a null Integer. The ternary turns it into 0, because unboxing it
    // directly would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 give their names. Any other id gives null, because SparseArray.get returns null
    // for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new id.co.lorridex.gitsutils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of the BR ids, using the same numbers as the BR class in this package. As a nested
   * class, its table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "listener");
      sKeys.put(3, "pos");
      sKeys.put(4, "vm");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: each "_0" tag string maps back to its R.layout
   * id. It is also built lazily, on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/asuh_hafizh_fragment_0", R.layout.asuh_hafizh_fragment);
      sKeys.put("layout/dialog_logout_0", R.layout.dialog_logout);
      sKeys.put("layout/home_banner_qurban_0", R.layout.home_banner_qurban);
      sKeys.put("layout/home_banner_section_0", R.layout.home_banner_section);
      sKeys.put("layout/home_event_section_0", R.layout.home_event_section);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/home_klinik_section_0", R.layout.home_klinik_section);
      sKeys.put("layout/home_muslimlifepay_bar_0", R.layout.home_muslimlifepay_bar);
      sKeys.put("layout/home_video_section_0", R.layout.home_video_section);
      sKeys.put("layout/home_voucher_section_0", R.layout.home_voucher_section);
      sKeys.put("layout/item_asuh_hafiz_grid_0", R.layout.item_asuh_hafiz_grid);
      sKeys.put("layout/item_haifzh_0", R.layout.item_haifzh);
      sKeys.put("layout/item_news_0", R.layout.item_news);
      sKeys.put("layout/item_vp_home_0", R.layout.item_vp_home);
      sKeys.put("layout/toolbar_asuh_hafiz_0", R.layout.toolbar_asuh_hafiz);
    }
  }
}
