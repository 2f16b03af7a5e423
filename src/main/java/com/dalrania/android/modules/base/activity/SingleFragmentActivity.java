package com.dalrania.android.modules.base.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalrania.android.R;
import com.dalrania.android.databinding.MainAppBarBinding;

/**
 * Single activity that is used to display app fragments.
 */
public abstract class SingleFragmentActivity extends BaseActivity {
  protected Fragment fragment;
  protected MainAppBarBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // sets the content view based on the inflated layout
    binding = DataBindingUtil.setContentView(this, R.layout.fragment_container);
    binding.setExpanded(false);
    // The toolbar must be the support action bar before the title is set, since setting it reads
    // getSupportActionBar.
    setSupportActionBar(binding.toolbar);
    this.setActionBarTitle(getScreenTitle());

    // On restore the fragment manager re-adds the fragment, so only a fresh start creates one. The
    // lookup tag must match the one used in add.
    if (savedInstanceState == null) {
      // if we have no state to restore, create a new fragment
      fragment = createFragment();
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.fragment_container, fragment, "single_fragment")
          .commit();
    } else {
      // retrieves the fragment when restoring from state
      fragment = getSupportFragmentManager().findFragmentByTag("single_fragment");
    }
  }

  @Override
  public boolean useStatusBarTint() {
    return true;
  }

  @Override
  public final void setActionBarTitle(String actionBarTitle) {
    super.setActionBarTitle(actionBarTitle);
    getSupportActionBar().setTitle(actionBarTitle);
  }

  /**
   * Supplies the fragment added on a fresh start; not called when restoring.
   */
  protected abstract Fragment createFragment();

  protected abstract String getScreenTitle();
}
