/*
 * Builds the about screen, a list of two rows (privacy policy, then terms) that each open a web
 * address in a viewer app when tapped, plus an image whose long press flips the stored debug_flag
 * preference in debug builds. onCreateView inflates and binds the layout, fills the list, sets
 * AboutAdapter and the divider, wires the long press and records a page-show event. The row's
 * position, not its text, decides which address a tap opens, so the order items are added in and
 * the position checks in bindItem must stay in step.
 */
package com.dalrania.android.modules.about;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.adapter.binding.BindingViewHolder;
import com.dalrania.android.adapter.binding.SimpleBindingAdapter;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.databinding.AboutItemBinding;
import com.dalrania.android.databinding.RecyclerImageBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.base.activity.BaseFragment;
import com.dalrania.android.mvvm.bindingadapter.RecyclerViewHelper;
import com.dalrania.android.widgets.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tools.track.ex.CommonEvent;

/**
 * 关于
 */
public final class AboutFragment extends BaseFragment {

  /**
   * True in a debug build. A long press on the image toggles the stored debug flag only while this is true.
   */
  public static boolean debugMode = StringUtils.isDebug();

  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflating with a null parent means the root's XML layout parameters are not resolved against
    // the container; the fragment framework attaches the returned view itself.
    View root = inflater.inflate(R.layout.about, null);
    RecyclerImageBinding binding = DataBindingUtil.bind(root);
    List<AboutItem> entities = new ArrayList<>();
    AboutItem termsItem = new AboutItem();
    termsItem.text = getString(R.string.login_terms);
    AboutItem policyItem = new AboutItem();
    policyItem.text = getString(R.string.privacy_policy);
    // Policy goes in at index 0 and terms at index 1, and bindItem relies on exactly these
    // positions to pick the link.
    entities.add(policyItem);
    entities.add(termsItem);
    binding.recyclerView.setAdapter(new AboutAdapter(R.layout.about_item, 4, entities));
    binding.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    RecyclerView.ItemDecoration itemDecoration =
        RecyclerViewHelper.listItemDividerDecoration(getActivity(), false, false);
    binding.recyclerView.addItemDecoration(itemDecoration);
    binding.imageView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (debugMode) {
          // Reads the current flag and stores its opposite, so each long press toggles it; the
          // toasts tell the user it only applies after a restart.
          boolean enabled =
              !ConfigPreferences.getInstance().getBooleanWithDefault("debug_flag");
          ConfigPreferences.getInstance().putBoolean("debug_flag", enabled);
          if (enabled) {
            ToastUtils.showToastFor("调试模式已开启，重启生效！", Toast.LENGTH_LONG);
          } else {
            ToastUtils.showToastFor("调试模式已关闭，重启生效！", Toast.LENGTH_LONG);
          }
        }
        // Returning false leaves the long press unconsumed.
        return false;
      }
    });
    CommonEvent.Show_Page_About.trace();
    return root;
  }

  /**
   * Non-static inner class, so startActivity in the click handlers is the enclosing fragment's
   * method.
   */
  public final class AboutAdapter extends SimpleBindingAdapter {

    public AboutAdapter(int itemLayoutId, int variableId, List<?> entities) {
      super(itemLayoutId, variableId, entities);
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
      super.bindItem(holder, position);
      AboutItemBinding binding = (AboutItemBinding) holder.binding;
      if (position == 1) {
        binding.container.setOnClickListener(this::onTermsClick);
      } else if (position == 0) {
        binding.container.setOnClickListener(this::onPolicyClick);
      }
    }

    private void onTermsClick(View view) {
      try {
        // A failure to open the address, such as no app able to handle the view intent, is logged
        // instead of crashing the screen.
        Uri uri = Uri.parse(App.getInstance().getString(R.string.terms_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      } catch (Exception e) {
        Logger.logException(e);
      }
    }

    private void onPolicyClick(View view) {
      try {
        Uri uri = Uri.parse(App.getInstance().getString(R.string.policy_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  }
}
