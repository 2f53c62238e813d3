/*
 * Maps layout resource ids and root-view tags to generated binding classes for two layouts. A
 * layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local constant, and then
 * the root view's tag is checked before the matching binding is built. getLayoutId goes the other
 * way, from tag to layout id. Anything not in the lookups yields null or 0, and
 * collectDependencies adds the library's base mapper.
 */
package instagram.status.hd.images.video.downloader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.PlansLayoutBinding;
import app.ui.binding.ViewerToolbarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * mean "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYPREMIUMPLAN = 1;

  private static final int LAYOUT_ACTIVITYSTATUSDETAIL = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(instagram.status.hd.images.video.downloader.R.layout.activity_premium_plan, LAYOUT_ACTIVITYPREMIUMPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(instagram.status.hd.images.video.downloader.R.layout.activity_status_detail, LAYOUT_ACTIVITYSTATUSDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unmapped layout id this is 0, so the guard fails and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPREMIUMPLAN: {
          // The tag must be the exact string written for this layout's root; a tag from another
          // layout throws rather than binding the wrong class.
          if ("layout/activity_premium_plan_0".equals(tag)) {
            return new PlansLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_premium_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTATUSDETAIL: {
          if ("layout/activity_status_detail_0".equals(tag)) {
            return new ViewerToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_status_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No mapped layout has a case here, so once a tag is present the method falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lets lookups that are not found here be tried against the data binding library's own mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_premium_plan_0", instagram.status.hd.images.video.downloader.R.layout.activity_premium_plan);
      sKeys.put("layout/activity_status_detail_0", instagram.status.hd.images.video.downloader.R.layout.activity_status_detail);
    }
  }
}
