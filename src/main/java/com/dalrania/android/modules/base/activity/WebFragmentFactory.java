/*
 * Builds fragments that show one URL in a WebView. create stores the URL and the progress flag in
 * the arguments bundle, and the fragment reads them back when it makes its view. A WebViewClient
 * shows the progress bar while a page loads, if asked, and hides it when loading ends; the WebView
 * is destroyed along with the view.
 */
package com.dalrania.android.modules.base.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrania.android.R;
import com.dalrania.android.databinding.WebBinding;

/**
 * Makes fragments that show one URL in a WebView (layout webview_layout, bound as WebBinding).
 */
public final class WebFragmentFactory {

  private WebFragmentFactory() {
  }

  /**
   * @param showProgress whether the progress bar shows while a page loads
   */
  public static Fragment create(String url, boolean showProgress) {
    Bundle args = new Bundle();
    // The keys url and showProgress are read back in onCreateView and must match there.
    args.putString("url", url);
    args.putBoolean("showProgress", showProgress);
    WebFragment fragment = new WebFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static final class WebFragment extends BaseFragment {

    private WebBinding binding;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
      binding = DataBindingUtil.inflate(inflater, R.layout.webview_layout, container, false);
      final boolean showProgress = getArguments().getBoolean("showProgress");
      // Hidden until the first onPageStarted, so it never shows at all when showProgress is false.
      binding.progressBar.setVisibility(View.GONE);
      binding.webView.setWebViewClient(new WebViewClient() {
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
          binding.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }

        @Override public void onPageFinished(WebView view, String url) {
          binding.progressBar.setVisibility(View.GONE);
        }
      });
      String url = getArguments().getString("url");
      // A null URL leaves the WebView blank.
      if (url != null) {
        binding.webView.loadUrl(url);
      }
      return binding.getRoot();
    }

    @Override public void onDestroyView() {
      // Each view's WebView is destroyed here; the next onCreateView inflates a new binding and
      // WebView.
      binding.webView.destroy();
      super.onDestroyView();
    }
  }
}
