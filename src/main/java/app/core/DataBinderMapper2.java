/*
 * Maps eleven layout resource ids to binding classes, checking the root view's tag before it
 * builds a binding. A resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. A switch then picks the binding whose expected tag string matches.
 * The View[] overload covers only the four layouts whose bindings take an array of views, and the
 * single-view overload wraps the view in a one-element array for those. getLayoutId and
 * convertBrIdToString map the other way: from a tag string to a resource id, and from a binding
 * variable id to its name.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.HashMap;

public class DataBinderMapper2 extends DataBinderBase {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means
   * the layout is not one of these.
   */
  private static final int LAYOUT_LISTITEMNUMERIC = 1;

  private static final int LAYOUT_VIEWEMPTYSTATE = 2;

  private static final int LAYOUT_VIEWVALUEPICKER = 3;

  private static final int LAYOUT_VIEWCOMPACTVIEWHEADER = 4;

  private static final int LAYOUT_VIEWVALUESLIDER = 5;

  private static final int LAYOUT_LISTITEMICON = 6;

  private static final int LAYOUT_VIEWROUNDPROGRESSINDICATOR = 7;

  private static final int LAYOUT_LISTITEMBULLET = 8;

  private static final int LAYOUT_VIEWSLIDINGCARDS = 9;

  private static final int LAYOUT_VIEWPROMOTIONCOMPACT = 10;

  private static final int LAYOUT_LISTITEMSLIDINGCARD = 11;

  /**
   * Initial capacity 11 matches the eleven put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.list_item_numeric, LAYOUT_LISTITEMNUMERIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.view_empty_state, LAYOUT_VIEWEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.view_value_picker, LAYOUT_VIEWVALUEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.view_compact_view_header, LAYOUT_VIEWCOMPACTVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.view_value_slider, LAYOUT_VIEWVALUESLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.list_item_icon, LAYOUT_LISTITEMICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.view_round_progress_indicator, LAYOUT_VIEWROUNDPROGRESSINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.list_item_bullet, LAYOUT_LISTITEMBULLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.view_sliding_cards, LAYOUT_VIEWSLIDINGCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.view_promotion_compact, LAYOUT_VIEWPROMOTIONCOMPACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds2.layout.list_item_sliding_card, LAYOUT_LISTITEMSLIDINGCARD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // A layout that maps here must carry a tag on its view. Without one the method throws rather
      // than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LISTITEMNUMERIC: {
          // The tag must equal the whole "layout/<name>_0" string. Any other tag, such as
          // "layout/list_item_numeric_1", throws IllegalArgumentException naming the layout and
          // the tag received.
          if ("layout/list_item_numeric_0".equals(tag)) {
            return new SubtitleRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_numeric is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEMPTYSTATE: {
          if ("layout/view_empty_state_0".equals(tag)) {
            return new DetailPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_empty_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVALUEPICKER: {
          if ("layout/view_value_picker_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single view is wrapped in a
            // one-element array. The same holds for the round progress, sliding cards and
            // promotion layouts below.
            return new DetailTextBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_value_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPACTVIEWHEADER: {
          if ("layout/view_compact_view_header_0".equals(tag)) {
            return new ButtonBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_compact_view_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVALUESLIDER: {
          if ("layout/view_value_slider_0".equals(tag)) {
            return new SliderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_value_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMICON: {
          if ("layout/list_item_icon_0".equals(tag)) {
            return new IconRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROUNDPROGRESSINDICATOR: {
          if ("layout/view_round_progress_indicator_0".equals(tag)) {
            return new IconOnlyBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_round_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBULLET: {
          if ("layout/list_item_bullet_0".equals(tag)) {
            return new BulletItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_bullet is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDINGCARDS: {
          if ("layout/view_sliding_cards_0".equals(tag)) {
            return new RecyclerBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_sliding_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPROMOTIONCOMPACT: {
          if ("layout/view_promotion_compact_0".equals(tag)) {
            return new DetailCardBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_promotion_compact is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSLIDINGCARD: {
          if ("layout/list_item_sliding_card_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sliding_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no local constant, since every mapped case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked; the whole array is passed on to the binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only four layouts are handled here. The other seven mapped ids fall out of the switch and
      // return null, so those layouts bind only through the single-view overload.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWVALUEPICKER: {
          if ("layout/view_value_picker_0".equals(tag)) {
            return new DetailTextBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_value_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROUNDPROGRESSINDICATOR: {
          if ("layout/view_round_progress_indicator_0".equals(tag)) {
            return new IconOnlyBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_round_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDINGCARDS: {
          if ("layout/view_sliding_cards_0".equals(tag)) {
            return new RecyclerBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_sliding_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPROMOTIONCOMPACT: {
          if ("layout/view_promotion_compact_0".equals(tag)) {
            return new DetailCardBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_promotion_compact is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0. The Integer from the map is unboxed only after its null
    // check.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put in InnerBrLookup, so unknown ids
    // yield null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names of the binding variable ids, keyed by the ids in ConstantValues. Read only by
   * convertBrIdToString.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(ConstantValues._all, "_all");
      sKeys.put(ConstantValues.errorText, "errorText");
      sKeys.put(ConstantValues.isErrorShown, "isErrorShown");
      sKeys.put(ConstantValues.rowText, "rowText");
      sKeys.put(ConstantValues.iconDrawable, "iconDrawable");
      sKeys.put(ConstantValues.data, "data");
      sKeys.put(ConstantValues.listener, "listener");
      sKeys.put(ConstantValues.position, "position");
      sKeys.put(ConstantValues.ctaClickListener, "ctaClickListener");
      sKeys.put(ConstantValues.title, "title");
      sKeys.put(ConstantValues.value, "value");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each expected tag string maps to its layout
   * resource id. As a nested class, its map is built the first time getLayoutId reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/view_round_progress_indicator_0", ResourceIds2.layout.view_round_progress_indicator);
      sKeys.put("layout/view_sliding_cards_0", ResourceIds2.layout.view_sliding_cards);
      sKeys.put("layout/view_compact_view_header_0", ResourceIds2.layout.view_compact_view_header);
      sKeys.put("layout/list_item_bullet_0", ResourceIds2.layout.list_item_bullet);
      sKeys.put("layout/list_item_icon_0", ResourceIds2.layout.list_item_icon);
      sKeys.put("layout/view_empty_state_0", ResourceIds2.layout.view_empty_state);
      sKeys.put("layout/view_promotion_compact_0", ResourceIds2.layout.view_promotion_compact);
      sKeys.put("layout/view_value_slider_0", ResourceIds2.layout.view_value_slider);
      sKeys.put("layout/list_item_sliding_card_0", ResourceIds2.layout.list_item_sliding_card);
      sKeys.put("layout/list_item_numeric_0", ResourceIds2.layout.list_item_numeric);
      sKeys.put("layout/view_value_picker_0", ResourceIds2.layout.view_value_picker);
    }
  }
}
