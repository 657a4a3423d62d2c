/*
 * Maps this module's five data-bound layouts to their binding classes. getDataBinder turns a
 * resource layout id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root
 * view's tag string and builds the matching BindingImpl. getLayoutId does the reverse lookup from
 * tag string to resource id, and convertBrIdToString turns a BR variable id into its name. The
 * lookup tables are static and filled once at class initialization, and collectDependencies
 * reports no other mappers.
 */
package id.gits.asuh_hafiz;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.gits.asuh_hafiz.databinding.AsuhHafizActivityBindingImpl;
import id.gits.asuh_hafiz.databinding.DetailAsuhHafizFragmentBindingImpl;
import id.gits.asuh_hafiz.databinding.DonateFragmentBindingImpl;
import id.gits.asuh_hafiz.databinding.ItemHafizNeedsBindingImpl;
import id.gits.asuh_hafiz.databinding.ItemHistoryDonasiBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ASUHHAFIZACTIVITY = 1;

  private static final int LAYOUT_DETAILASUHHAFIZFRAGMENT = 2;

  private static final int LAYOUT_DONATEFRAGMENT = 3;

  private static final int LAYOUT_ITEMHAFIZNEEDS = 4;

  private static final int LAYOUT_ITEMHISTORYDONASI = 5;

  /**
   * SparseIntArray.get returns 0 for a missing key, so local ids start at 1 and 0 means the layout
   * is not one of these five.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.asuh_hafiz_activity, LAYOUT_ASUHHAFIZACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_asuh_hafiz_fragment, LAYOUT_DETAILASUHHAFIZFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.donate_fragment, LAYOUT_DONATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hafiz_needs, LAYOUT_ITEMHAFIZNEEDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_donasi, LAYOUT_ITEMHISTORYDONASI);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_hafiz_needs yields 4 and selects the ItemHafizNeedsBindingImpl
    // branch, while R.layout.item_hafiz_detail_header is not in the table, yields 0 and ends at
    // the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be checked against the expected layout variant, so it is
      // rejected before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ASUHHAFIZACTIVITY: {
          // Each case accepts only the exact tag string that InnerLayoutIdLookup also stores for
          // that layout; any other tag throws IllegalArgumentException naming the received value.
          if ("layout/asuh_hafiz_activity_0".equals(tag)) {
            return new AsuhHafizActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for asuh_hafiz_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILASUHHAFIZFRAGMENT: {
          if ("layout/detail_asuh_hafiz_fragment_0".equals(tag)) {
            return new DetailAsuhHafizFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for detail_asuh_hafiz_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DONATEFRAGMENT: {
          if ("layout/donate_fragment_0".equals(tag)) {
            return new DonateFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for donate_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHAFIZNEEDS: {
          if ("layout/item_hafiz_needs_0".equals(tag)) {
            return new ItemHafizNeedsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hafiz_needs is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYDONASI: {
          if ("layout/item_history_donasi_0".equals(tag)) {
            return new ItemHistoryDonasiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_donasi is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Every path of this overload returns null or throws: even for a known layout it only checks
    // that the first view has a tag, and no branch constructs a binding.
    if(views == null || views.length == 0) {
      return null;
    }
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
    // A null or unknown tag gives 0; for example, "layout/donate_fragment_0" gives
    // R.layout.donate_fragment.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an unknown id; 8060930 gives "vm", matching BR.vm.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // This mapper depends on no other mappers, so the list is empty.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Held in a nested class so the table is built only when first accessed, following Java class
   * initialization.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(8060928, "item");
      sKeys.put(8060929, "listener");
      sKeys.put(8060930, "vm");
    }
  }

  /**
   * Its keys must match the tag strings tested in getDataBinder, or getLayoutId and getDataBinder
   * disagree about which views belong to which layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/asuh_hafiz_activity_0", R.layout.asuh_hafiz_activity);
      sKeys.put("layout/detail_asuh_hafiz_fragment_0", R.layout.detail_asuh_hafiz_fragment);
      sKeys.put("layout/donate_fragment_0", R.layout.donate_fragment);
      sKeys.put("layout/item_hafiz_needs_0", R.layout.item_hafiz_needs);
      sKeys.put("layout/item_history_donasi_0", R.layout.item_history_donasi);
    }
  }
}
