/*
 * FrameLayout that shows exactly one of its content child and the loading, empty and error
 * layouts, which are inflated the first time they are needed. applyStatus calls a show method, and
 * every show method goes through showOnlyView. showOnlyView hides every registered view, gets or
 * inflates the target, updates status and makes the target visible. onFinishInflate registers the
 * first XML child as the content view. The error layout's retry button forwards clicks to
 * retryListener, which ResourceObserver assigns.
 */
package com.dalrania.android.modules.base.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrania.android.R;

import java.util.HashMap;
import java.util.Map;

public class LoadingLayout extends FrameLayout implements StatusView {
  /**
   * Read at click time by retryClickListener, so it can be replaced after the error layout has
   * been inflated.
   */
  OnClickListener retryListener;

  OnClickListener retryClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (retryListener != null) {
        retryListener.onClick(v);
      }
    }
  };
  LayoutInflater inflater;
  CharSequence emptyText;
  CharSequence errorText;
  CharSequence loadingText;
  int emptyImageRes;
  int errorImageRes;
  /**
   * The three state fields hold layout resource ids, and contentLayoutId holds the content child's
   * view id. All four are also the keys into views.
   */
  int emptyLayoutId = -1;
  int loadingLayoutId = -1;
  int errorLayoutId = -1;
  int contentLayoutId = -1;
  boolean showingContent = false;
  boolean showingLoading = false;
  boolean showingError = false;
  /**
   * Holds the content child plus every state layout inflated so far.
   */
  Map<Integer, View> views = new HashMap<>();
  private Direction direction = Direction.CENTER;
  private Status status = Status.Content;


  public LoadingLayout(Context context) {
    this(context, null, R.attr.styleLoadingLayout);
  }

  public LoadingLayout(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.styleLoadingLayout);
  }


  public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflater = LayoutInflater.from(context);

    // Images default to -1, meaning none. Layouts fall back to the built-in ones.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout, defStyle, R.style.LoadingLayoutDefaultStyle);
    emptyImageRes = ta.getResourceId(R.styleable.LoadingLayout_llEmptyImage, -1);
    emptyText = ta.getString(R.styleable.LoadingLayout_llEmptyText);
    errorImageRes = ta.getResourceId(R.styleable.LoadingLayout_llErrorImage, -1);
    errorText = ta.getString(R.styleable.LoadingLayout_llErrorText);
    loadingText = ta.getString(R.styleable.LoadingLayout_llLoadingText);

    // An unset layout attribute falls back to a built-in layout.
    emptyLayoutId = ta.getResourceId(R.styleable.LoadingLayout_llEmptyLayout, R.layout.loading_layout_empty);
    loadingLayoutId = ta.getResourceId(R.styleable.LoadingLayout_llLoadingLayout, R.layout.loading_layout_loading);
    errorLayoutId = ta.getResourceId(R.styleable.LoadingLayout_llErrorLayout, R.layout.loading_layout_error);

    ta.recycle();
  }

  public void setStatus(Status status) {
    applyStatus(status, false);
  }

  @Override
  public final void applyStatus(Status status, boolean silent) {
    switch (status) {
      case Content: showContent(); break;
      case Empty: showEmpty(); break;
      case Loading: showLoading(); break;
      case Error: showError(); break;
    }
  }

  public Status getStatus() {
    return status;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // With no XML children, no content view is registered and contentLayoutId stays -1. With
    // several children, only the first is kept and the rest are removed.
    if (getChildCount() == 0) {
      return;
    }

    if (getChildCount() > 1) {
      removeViews(1, getChildCount() - 1);
    }

    setContentView(getChildAt(0));
    status = Status.Content;
  }


  private void setContentView(final View view) {
    // A child without an id gives -1 (View.NO_ID), which is the same as the unset default, and it
    // is still registered under that key.
    contentLayoutId = view.getId();
    views.put(contentLayoutId, view);
  }

  private void showLoading() {
    showingLoading = true;
    showingContent = false;
    showingError = false;
    showLoadingAt(Direction.CENTER);
  }

  public void setLoadingDirection(Direction value) {
    this.direction = value;
  }

  private void showLoadingAt(Direction direction) {
    showingLoading = true;
    showingContent = false;
    showingError = false;
    this.direction = direction;
    showOnlyView(loadingLayoutId);
  }


  private void showEmpty() {
    showOnlyView(emptyLayoutId);
  }

  private void showError() {
    showOnlyView(errorLayoutId);
    showingError = true;
    showingLoading = false;
    showingContent = false;
  }

  private void showContent() {
    showOnlyView(contentLayoutId);
    showingLoading = false;
    showingContent = true;
    showingError = false;
  }

  /**
   * Example: switching from Content to Empty hides the content child, inflates the empty layout
   * once, sets status to Empty and shows it. A later Empty reuses the stored view.
   */
  private void showOnlyView(int viewId) {
    for (View view : views.values()) {
      if (view.getVisibility() != View.GONE) {
        view.setVisibility(View.GONE);
      }
    }
    // Without a content child there is nothing to show for Content once the others are hidden.
    if (viewId == contentLayoutId && !views.containsKey(viewId)) {
      status = Status.Content;
      return;
    }
    final View view = getOrInflateView(viewId);
    updateStatusFor(viewId);
    if (view.getVisibility() != View.VISIBLE) {
      view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The ids are checked in this order, so if two ids are equal the earlier state wins.
   */
  private void updateStatusFor(int viewId) {
    if (viewId == loadingLayoutId) status = Status.Loading;
    else if (viewId == contentLayoutId) status = Status.Content;
    else if (viewId == emptyLayoutId) status = Status.Empty;
    else if (viewId == errorLayoutId) status = Status.Error;
  }

  private View getOrInflateView(int viewId) {
    if (views.containsKey(viewId)) {
      return views.get(viewId);
    }
    // The view is inflated detached, then added at full size and hidden; the caller makes it
    // visible.
    final View view = inflater.inflate(viewId, this, false);
    view.setVisibility(View.GONE);
    addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    views.put(viewId, view);
    if (viewId == emptyLayoutId) {
      ImageView emptyImage = (ImageView) view.findViewById(R.id.empty_image);
      // The -1 default fails the > 0 test, so the layout's own image is kept.
      if (emptyImage != null && emptyImageRes > 0)
        emptyImage.setImageResource(emptyImageRes);
      TextView emptyTextView = (TextView) view.findViewById(R.id.empty_text);
      if (emptyTextView != null) emptyTextView.setText(emptyText);
    } else if (viewId == errorLayoutId) {
      ImageView errorImage = (ImageView) view.findViewById(R.id.error_image);
      if (errorImage != null && errorImageRes > 0)
        errorImage.setImageResource(errorImageRes);
      TextView errorTextView = (TextView) view.findViewById(R.id.error_text);
      if (errorTextView != null) errorTextView.setText(errorText);
      // The button always gets the forwarding listener, so a retryListener set later still takes
      // effect.
      View retryButton = view.findViewById(R.id.retry_button);
      if (retryButton != null) retryButton.setOnClickListener(retryClickListener);
    }
    return view;
  }

  public enum Direction {
    TOP, RIGHT, BOTTOM, LEFT, CENTER
  }


}
