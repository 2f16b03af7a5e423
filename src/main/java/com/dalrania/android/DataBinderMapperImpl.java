/*
 * Turns an inflated view and its layout resource id into the matching data binding object, and
 * answers the reverse lookups the binding framework asks of a mapper. A layout id is first turned
 * into a small positive index through layoutIndexes; that index picks a switch case, which checks
 * the view's tag before building the binding. Separate static tables map layout tags back to
 * layout ids and binding variable ids to their names. All three lookups are filled in static
 * initializers, so they are complete before any method can read them. Adding a layout means
 * editing layoutIndexes, the switch and InnerLayoutIdLookup together.
 */
package com.dalrania.android;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.databinding.AboutItemBindingImpl;
import com.dalrania.android.databinding.AddButtonBindingImpl;
import com.dalrania.android.databinding.ButtonBarBinding;
import com.dalrania.android.databinding.ContentBindingImpl;
import com.dalrania.android.databinding.CountdownStateBindingImpl;
import com.dalrania.android.databinding.DebugSwitchBindingImpl;
import com.dalrania.android.databinding.DialogBindingImpl;
import com.dalrania.android.databinding.DialogContentBindingImpl;
import com.dalrania.android.databinding.DrawerBindingImpl;
import com.dalrania.android.databinding.DrawerItemBindingImpl;
import com.dalrania.android.databinding.EditTextBindingImpl;
import com.dalrania.android.databinding.ExpandableRippleBindingImpl;
import com.dalrania.android.databinding.FeedbackBindingImpl;
import com.dalrania.android.databinding.FrameBindingImpl;
import com.dalrania.android.databinding.FreeTrialBindingImpl;
import com.dalrania.android.databinding.InviteBindingImpl;
import com.dalrania.android.databinding.ListLoadingBindingImpl;
import com.dalrania.android.databinding.LoginBindingImpl;
import com.dalrania.android.databinding.MainAppBarBindingImpl;
import com.dalrania.android.databinding.MessageBindingImpl;
import com.dalrania.android.databinding.NavigationPanelBinding;
import com.dalrania.android.databinding.OperationMenuBindingImpl;
import com.dalrania.android.databinding.OvertimeBindingImpl;
import com.dalrania.android.databinding.RecyclerToolbarBindingImpl;
import com.dalrania.android.databinding.SaveStatsBindingImpl;
import com.dalrania.android.databinding.SkuItemBindingImpl;
import com.dalrania.android.databinding.SplashBindingImpl;
import com.dalrania.android.databinding.StateViewBinding;
import com.dalrania.android.databinding.StockDialogBindingImpl;
import com.dalrania.android.databinding.SubscribeItemBindingImpl;
import com.dalrania.android.databinding.TextDialogBindingImpl;
import com.dalrania.android.databinding.TimeCountDownBindingImpl;
import com.dalrania.android.databinding.ToolbarListBindingImpl;
import com.dalrania.android.databinding.VideoPlayerBindingImpl;
import com.dalrania.android.databinding.ViewPagerBindingImpl;
import com.dalrania.android.databinding.VmItemBindingImpl;
import com.dalrania.android.databinding.WebBindingImpl;
import com.dalrania.android.databinding.AboutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every mapping here is fixed at class load and only read afterwards, so an instance carries no
 * state of its own. The layout table, the switch cases and the tag table each list the same
 * layouts and must stay in step: an index with no case makes getDataBinder return null, and a tag
 * missing from InnerLayoutIdLookup makes getLayoutId return 0 for that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local index used in getDataBinder
  private static final SparseIntArray layoutIndexes = new SparseIntArray(38);


  static {
    // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to keep
    // meaning "layout not handled here". Each index must be unique and must match a case label in
    // getDataBinder.
    layoutIndexes.put(R.layout.about, 1);
    layoutIndexes.put(R.layout.about_item, 2);
    layoutIndexes.put(R.layout.common_dialog_layout, 3);
    layoutIndexes.put(R.layout.dialog_btn_layout, 4);
    layoutIndexes.put(R.layout.dialog_create_phone_failed_layout, 5);
    layoutIndexes.put(R.layout.fragment_container, 6);
    layoutIndexes.put(R.layout.m_console_activity, 7);
    layoutIndexes.put(R.layout.m_console_cover_layout, 8);
    layoutIndexes.put(R.layout.m_console_expand_view, 9);
    layoutIndexes.put(R.layout.m_debug_activity, 10);
    layoutIndexes.put(R.layout.m_debug_switch_item, 11);
    layoutIndexes.put(R.layout.m_drawer, 12);
    layoutIndexes.put(R.layout.m_drawer_item, 13);
    layoutIndexes.put(R.layout.m_home_activity, 14);
    layoutIndexes.put(R.layout.m_home_edit_displayname_layout, 15);
    layoutIndexes.put(R.layout.m_home_fragment, 16);
    layoutIndexes.put(R.layout.m_home_free_vm_dialog_layout, 17);
    layoutIndexes.put(R.layout.m_home_item_base, 18);
    layoutIndexes.put(R.layout.m_home_item_state_add_another, 19);
    layoutIndexes.put(R.layout.m_home_item_state_available, 20);
    layoutIndexes.put(R.layout.m_home_item_state_available_new, 21);
    layoutIndexes.put(R.layout.m_home_item_state_free_delay, 22);
    layoutIndexes.put(R.layout.m_home_item_state_invite_use, 23);
    layoutIndexes.put(R.layout.m_home_item_state_overtime, 24);
    layoutIndexes.put(R.layout.m_home_vm_purchase_dialog_layout, 25);
    layoutIndexes.put(R.layout.m_login_activity, 26);
    layoutIndexes.put(R.layout.m_login_fragment, 27);
    layoutIndexes.put(R.layout.m_message_activity, 28);
    layoutIndexes.put(R.layout.m_message_item, 29);
    layoutIndexes.put(R.layout.m_splash_activity, 30);
    layoutIndexes.put(R.layout.m_subscribe_activity, 31);
    layoutIndexes.put(R.layout.m_subscribe_for_subcribe_item, 32);
    layoutIndexes.put(R.layout.m_subscribe_item, 33);
    layoutIndexes.put(R.layout.multitype_template_item, 34);
    layoutIndexes.put(R.layout.settings_feedback, 35);
    layoutIndexes.put(R.layout.skuitem_flag_view, 36);
    layoutIndexes.put(R.layout.toast, 37);
    // A new layout takes the next free index, here 39, and needs a case 39 in the switch plus an
    // entry in InnerLayoutIdLookup.
    layoutIndexes.put(R.layout.webview_layout, 38);
  }

  /**
   * Builds the binding for a single root view. The result depends on three things: whether
   * layoutId is known, whether the view has a tag, and whether that tag is exactly the one
   * expected for the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId comes back as 0 here, which skips the whole body and falls through to
    // the final return null.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be handled, so views from other layouts
      // are never inspected.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error rather than as "not
      // handled", so it throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case checks the tag with a literal string equals and then constructs exactly one
      // binding class. A tag of a different type, or with a different suffix, fails the check and
      // reaches that case's throw.
      switch(localizedLayoutId) {
        case  1: {
          // Traced example: for R.layout.about, layoutIndexes gives 1, the tag must equal
          // "layout/about_0", and an AboutBinding is returned. The "_0" suffix is part of the
          // expected string, so a tag such as "layout/about_1" throws even though the layout name
          // matches.
          if ("layout/about_0".equals(tag)) {
            return new AboutBinding(component, view);
          }
          // The message includes the received tag. A wrong tag under a known layout is therefore
          // reported as an error, never silently turned into null.
          throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/about_item_0".equals(tag)) {
            return new AboutItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for about_item is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/common_dialog_layout_0".equals(tag)) {
            return new DialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_dialog_layout is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_btn_layout_0".equals(tag)) {
            return new ButtonBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_btn_layout is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_create_phone_failed_layout_0".equals(tag)) {
            return new StockDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_create_phone_failed_layout is invalid. Received: " + tag);
        }
        // The binding class chosen for a case comes from the constructor call alone, not from the
        // layout name, so check the constructor when changing a case. Here fragment_container
        // builds a MainAppBarBindingImpl.
        case  6: {
          if ("layout/fragment_container_0".equals(tag)) {
            return new MainAppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/m_console_activity_0".equals(tag)) {
            return new VideoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_console_activity is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/m_console_cover_layout_0".equals(tag)) {
            return new ExpandableRippleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_console_cover_layout is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/m_console_expand_view_0".equals(tag)) {
            return new NavigationPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_console_expand_view is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/m_debug_activity_0".equals(tag)) {
            return new RecyclerToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_debug_activity is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/m_debug_switch_item_0".equals(tag)) {
            return new DebugSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_debug_switch_item is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/m_drawer_0".equals(tag)) {
            return new InviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_drawer is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/m_drawer_item_0".equals(tag)) {
            return new DrawerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_drawer_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/m_home_activity_0".equals(tag)) {
            return new DrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_activity is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/m_home_edit_displayname_layout_0".equals(tag)) {
            return new EditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_edit_displayname_layout is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/m_home_fragment_0".equals(tag)) {
            return new ViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_fragment is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/m_home_free_vm_dialog_layout_0".equals(tag)) {
            return new TextDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_free_vm_dialog_layout is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/m_home_item_base_0".equals(tag)) {
            return new VmItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_item_base is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/m_home_item_state_add_another_0".equals(tag)) {
            return new AddButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_item_state_add_another is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/m_home_item_state_available_0".equals(tag)) {
            return new CountdownStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_item_state_available is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/m_home_item_state_available_new_0".equals(tag)) {
            return new OperationMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_item_state_available_new is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/m_home_item_state_free_delay_0".equals(tag)) {
            return new TimeCountDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_item_state_free_delay is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/m_home_item_state_invite_use_0".equals(tag)) {
            return new FreeTrialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_item_state_invite_use is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/m_home_item_state_overtime_0".equals(tag)) {
            return new OvertimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_item_state_overtime is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/m_home_vm_purchase_dialog_layout_0".equals(tag)) {
            return new DialogContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_home_vm_purchase_dialog_layout is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/m_login_activity_0".equals(tag)) {
            return new FrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_login_activity is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/m_login_fragment_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_login_fragment is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/m_message_activity_0".equals(tag)) {
            return new ToolbarListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_message_activity is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/m_message_item_0".equals(tag)) {
            return new MessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_message_item is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/m_splash_activity_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_splash_activity is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/m_subscribe_activity_0".equals(tag)) {
            return new ListLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_subscribe_activity is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/m_subscribe_for_subcribe_item_0".equals(tag)) {
            return new SubscribeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_subscribe_for_subcribe_item is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/m_subscribe_item_0".equals(tag)) {
            return new SkuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_subscribe_item is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/multitype_template_item_0".equals(tag)) {
            return new StateViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for multitype_template_item is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/settings_feedback_0".equals(tag)) {
            return new FeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_feedback is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/skuitem_flag_view_0".equals(tag)) {
            return new SaveStatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for skuitem_flag_view is invalid. Received: " + tag);
        }
        case  37: {
          // Worked path: getDataBinder(component, view, R.layout.toast) looks up index 37, finds
          // the tag "layout/toast_0" and returns a ContentBindingImpl bound to that view.
          if ("layout/toast_0".equals(tag)) {
            return new ContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toast is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/webview_layout_0".equals(tag)) {
            return new WebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIndexes, since every case in the switch either
    // returns or throws. Callers must be ready for null.
    return null;
  }

  /**
   * Overload for a layout whose root is more than one view. Only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] from being
    // read on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same index table as the single-view overload, so the same 0-means-unknown rule
    // applies.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a missing tag on the first view throws the same RuntimeException as
      // the single-view path. The tags of the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here. This overload has no switch, so for every layout,
    // known or not, it either throws on a missing tag or returns null and never builds a binding.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given a tag such as "layout/toast_0", it returns
   * R.layout.toast. That id, passed back into getDataBinder, reaches case 37 again.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. 0 is also the answer for a tag that is not
    // in the table, so callers cannot tell the two cases apart.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that nested class and runs its
    // static block, so the table is always filled before this get runs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing. Without it, a missing tag would throw a
    // NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a binding variable's name from its numeric id. For example, 4 gives "aboutItemInfo".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so an id outside 0 to 9, such as
    // 10, comes back as null rather than throwing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers this one depends on. The list is always empty, but it is a new ArrayList
   * on each call, so a caller may add to it without touching shared state.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 1 only sizes the backing array. The list is returned with size 0.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The served data binding library (1.3.1) has no mapper of its own, so there is no dependency.
    return result;
  }

  // Binding variable ids to their names
  static final class InnerBrLookup {
    /**
     * Holds binding variable ids in a SparseArray keyed by int, which avoids boxing the keys. As a
     * nested static class, it is only initialized when convertBrIdToString first reads sKeys. The
     * constructor argument is an initial capacity, not a limit on entries.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 is the entry under the name "_all", and ids 1 to 9 are named variables. Each id must
      // map to one name, because a second put with the same id replaces the earlier name.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "actionBarOverlay");
      sKeys.put(3, "cancelText");
      sKeys.put(4, "aboutItemInfo");
      sKeys.put(5, "subItem");
      sKeys.put(6, "position");
      sKeys.put(7, "okText");
      sKeys.put(8, "message");
      sKeys.put(9, "title");
    }
  }

  // Layout tags to layout resource ids
  static final class InnerLayoutIdLookup {
    /**
     * Holds layout tags mapped to layout resource ids, read only by getLayoutId. Each key must be
     * spelled exactly as the matching string in getDataBinder's switch, including the "layout/"
     * prefix and the "_0" suffix. Otherwise a tag that getDataBinder accepts would resolve to 0
     * here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // The values are the same R.layout ids used as keys in layoutIndexes, so a tag resolved here
      // can be fed straight back into getDataBinder.
      sKeys.put("layout/about_0", com.dalrania.android.R.layout.about);
      sKeys.put("layout/about_item_0", com.dalrania.android.R.layout.about_item);
      sKeys.put("layout/common_dialog_layout_0", com.dalrania.android.R.layout.common_dialog_layout);
      sKeys.put("layout/dialog_btn_layout_0", com.dalrania.android.R.layout.dialog_btn_layout);
      sKeys.put("layout/dialog_create_phone_failed_layout_0", com.dalrania.android.R.layout.dialog_create_phone_failed_layout);
      sKeys.put("layout/fragment_container_0", com.dalrania.android.R.layout.fragment_container);
      sKeys.put("layout/m_console_activity_0", com.dalrania.android.R.layout.m_console_activity);
      sKeys.put("layout/m_console_cover_layout_0", com.dalrania.android.R.layout.m_console_cover_layout);
      sKeys.put("layout/m_console_expand_view_0", com.dalrania.android.R.layout.m_console_expand_view);
      sKeys.put("layout/m_debug_activity_0", com.dalrania.android.R.layout.m_debug_activity);
      sKeys.put("layout/m_debug_switch_item_0", com.dalrania.android.R.layout.m_debug_switch_item);
      sKeys.put("layout/m_drawer_0", com.dalrania.android.R.layout.m_drawer);
      sKeys.put("layout/m_drawer_item_0", com.dalrania.android.R.layout.m_drawer_item);
      sKeys.put("layout/m_home_activity_0", com.dalrania.android.R.layout.m_home_activity);
      sKeys.put("layout/m_home_edit_displayname_layout_0", com.dalrania.android.R.layout.m_home_edit_displayname_layout);
      sKeys.put("layout/m_home_fragment_0", com.dalrania.android.R.layout.m_home_fragment);
      sKeys.put("layout/m_home_free_vm_dialog_layout_0", com.dalrania.android.R.layout.m_home_free_vm_dialog_layout);
      sKeys.put("layout/m_home_item_base_0", com.dalrania.android.R.layout.m_home_item_base);
      sKeys.put("layout/m_home_item_state_add_another_0", com.dalrania.android.R.layout.m_home_item_state_add_another);
      sKeys.put("layout/m_home_item_state_available_0", com.dalrania.android.R.layout.m_home_item_state_available);
      sKeys.put("layout/m_home_item_state_available_new_0", com.dalrania.android.R.layout.m_home_item_state_available_new);
      sKeys.put("layout/m_home_item_state_free_delay_0", com.dalrania.android.R.layout.m_home_item_state_free_delay);
      sKeys.put("layout/m_home_item_state_invite_use_0", com.dalrania.android.R.layout.m_home_item_state_invite_use);
      sKeys.put("layout/m_home_item_state_overtime_0", com.dalrania.android.R.layout.m_home_item_state_overtime);
      sKeys.put("layout/m_home_vm_purchase_dialog_layout_0", com.dalrania.android.R.layout.m_home_vm_purchase_dialog_layout);
      sKeys.put("layout/m_login_activity_0", com.dalrania.android.R.layout.m_login_activity);
      sKeys.put("layout/m_login_fragment_0", com.dalrania.android.R.layout.m_login_fragment);
      sKeys.put("layout/m_message_activity_0", com.dalrania.android.R.layout.m_message_activity);
      sKeys.put("layout/m_message_item_0", com.dalrania.android.R.layout.m_message_item);
      sKeys.put("layout/m_splash_activity_0", com.dalrania.android.R.layout.m_splash_activity);
      sKeys.put("layout/m_subscribe_activity_0", com.dalrania.android.R.layout.m_subscribe_activity);
      sKeys.put("layout/m_subscribe_for_subcribe_item_0", com.dalrania.android.R.layout.m_subscribe_for_subcribe_item);
      sKeys.put("layout/m_subscribe_item_0", com.dalrania.android.R.layout.m_subscribe_item);
      sKeys.put("layout/multitype_template_item_0", com.dalrania.android.R.layout.multitype_template_item);
      sKeys.put("layout/settings_feedback_0", com.dalrania.android.R.layout.settings_feedback);
      sKeys.put("layout/skuitem_flag_view_0", com.dalrania.android.R.layout.skuitem_flag_view);
      sKeys.put("layout/toast_0", com.dalrania.android.R.layout.toast);
      // A duplicate key would replace the earlier entry, since HashMap keeps only the last put for
      // a key. Each tag must therefore appear once, paired with its own layout.
      sKeys.put("layout/webview_layout_0", com.dalrania.android.R.layout.webview_layout);
    }
  }

}
