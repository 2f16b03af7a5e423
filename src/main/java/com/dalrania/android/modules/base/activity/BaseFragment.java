/*
 * Gives support fragments the same bookkeeping as BaseActivity: a stopped flag, a saved-state flag
 * set in onActivityCreated, and a disposable holder emptied in onDestroy. onSaveInstanceState and
 * onStop set the stopped flag, and onStart and onResume clear it.
 */
package com.dalrania.android.modules.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dalrania.android.log.DisposableHolder;

public class BaseFragment extends Fragment {
  private boolean stopped = false;
  private boolean fromSavedState = false;
  private DisposableHolder disposables;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    fromSavedState = (savedInstanceState != null);
  }

  @Override
  public void onResume() {
    super.onResume();
    stopped = false;
  }

  @Override
  public void onStart() {
    super.onStart();
    stopped = false;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    stopped = true;
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onStop() {
    stopped = true;
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder is null when nothing was added, and then there is nothing to dispose.
    if (disposables != null) disposables.disposeAll();
  }

}
