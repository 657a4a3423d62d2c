/*
 * Maps three news layouts to their generated binding classes and back. getDataBinder turns the
 * layout resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP, checks that the
 * view's tag names the same layout, and only then builds that layout's binding; layouts outside
 * the table give null. getLayoutId and convertBrIdToString answer the reverse questions from two
 * nested static tables. collectDependencies returns an empty list.
 */
package id.gits.feature_news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.gits.feature_news.databinding.ItemNewsListBindingImpl;
import id.gits.feature_news.databinding.NewsDetailFragmentBindingImpl;
import id.gits.feature_news.databinding.NewsListFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and the > 0
     * checks below read 0 as "not ours".
     */
    private static final int LAYOUT_ITEMNEWSLIST = 1;

    private static final int LAYOUT_NEWSDETAILFRAGMENT = 2;

    private static final int LAYOUT_NEWSLISTFRAGMENT = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_list, LAYOUT_ITEMNEWSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_detail_fragment, LAYOUT_NEWSDETAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_list_fragment, LAYOUT_NEWSLISTFRAGMENT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id missing from the table yields 0, which skips straight to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // A known layout on an untagged view fails with an exception instead of returning
                // null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ITEMNEWSLIST: {
                    // The tag must match exactly, so a view tagged for another layout throws with
                    // the received tag in the message.
                    if ("layout/item_news_list_0".equals(tag)) {
                        return new ItemNewsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_news_list is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSDETAILFRAGMENT: {
                    if ("layout/news_detail_fragment_0".equals(tag)) {
                        return new NewsDetailFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for news_detail_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_NEWSLISTFRAGMENT: {
                    if ("layout/news_list_fragment_0".equals(tag)) {
                        return new NewsListFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for news_list_fragment is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For the three layouts only views[0] is checked; a missing tag throws, otherwise the
        // method falls through to null.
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
        if (tag == null) {
            return 0;
        }
        // Unknown tags, like null ones, give 0, e.g. "layout/news_list_fragment_0" gives
        // R.layout.news_list_fragment.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id not in the table.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            // These keys and names mirror the constants declared in BR.
            sKeys.put(0, "_all");
            sKeys.put(7864320, "item");
            sKeys.put(7864321, "listener");
            sKeys.put(7864322, "vm");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/item_news_list_0", R.layout.item_news_list);
            sKeys.put("layout/news_detail_fragment_0", R.layout.news_detail_fragment);
            sKeys.put("layout/news_list_fragment_0", R.layout.news_list_fragment);
        }
    }
}
