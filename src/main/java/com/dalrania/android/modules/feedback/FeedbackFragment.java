/*
 * Reads an optional feedback type and instance name from its arguments, then builds the form and
 * an email prompt whose trailing address is a tappable link. On submit, validation runs in a fixed
 * order (throttle, network, both fields empty, content, contact, email format), then a progress
 * dialog is shown and the request is sent. Success and error both go to onFeedbackResponse, which
 * dismisses the dialog and, on status 0, finishes the host activity half a second later. Host
 * activities call confirmDiscard on back so that typed text is not lost silently.
 */
package com.dalrania.android.modules.feedback;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.api.RequestParams;
import com.dalrania.android.databinding.FeedbackBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.ServerErrors;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.ProgressDialog2;
import com.dalrania.android.utility.ResponseCallback;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.CommonDialog;
import com.dalrania.android.widgets.ToastUtils;

import java.util.regex.Pattern;

import tools.track.ex.CommonEvent;

/**
 * Feedback form that checks content and contact email before sending them with the identity
 * through the api PscRequests.feedback. It also offers a mailto link as an alternative.
 */
public final class FeedbackFragment extends Fragment implements View.OnClickListener {
  /**
   * Set when the fragment is constructed, from a string resource; used as both the prompt's
   * trailing text and the mailto target.
   */
  String feedbackEmail = App.getInstance().getString(R.string.feedback_email);
  private FeedbackBinding binding;
  /**
   * Stays "" when the arguments lack "type", so the request then sends an empty feedback_type;
   * instanceName works the same way.
   */
  private String feedbackType = "";
  private String instanceName = "";

  public static FeedbackFragment newInstance(Bundle extras) {
    // Guarantees non-null arguments, so onCreateView can call containsKey without a null check.
    if (extras == null) {
      extras = new Bundle();
    }

    FeedbackFragment feedbackFragment = new FeedbackFragment();
    feedbackFragment.setArguments(extras);
    return feedbackFragment;
  }

  @SuppressWarnings("deprecation")
  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    if (bundle.containsKey("type")) {
      feedbackType = bundle.getString("type");
    }
    if (bundle.containsKey("instanceName")) {
      instanceName = bundle.getString("instanceName");
    }
    View layout = inflater.inflate(R.layout.settings_feedback, null);
    binding = DataBindingUtil.bind(layout);

    // The prompt resource must end with the email, because the spans below cover only the last
    // feedbackEmail.length() characters.
    SpannableString span = new SpannableString(getString(R.string.feedback_music_email_prompt,
        feedbackEmail));
    ClickableSpan emailLinkSpan = new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }

      @Override public void onClick(View v) {
        final Context context = getActivity();
        String feedbackText = getContent();
        try {
          Intent intent = new Intent(Intent.ACTION_SENDTO);
          intent.setData(Uri.parse("mailto:" + feedbackEmail));
          intent.putExtra(Intent.EXTRA_SUBJECT, "");
          // The template is filled with the typed content (or "" when null), app version name, OS
          // release and "brand-model".
          intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(context.getString(R.string.feedback_email_html_template,
              feedbackText == null ? "" : feedbackText, StringUtils.getVersionName(context), Build.VERSION.RELEASE,
              Build.BRAND + "-" + Build.MODEL)));
          context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback)));
        } catch (ActivityNotFoundException exception) {
          ToastUtils.makeToastFromRes(App.getInstance(), R.string.feedback_no_email_app, Toast.LENGTH_LONG).show();
        } catch (Exception exception) {
          Logger.logException(exception);
        }
        CommonEvent.Click_FeedBack_Email.trace();
      }
    };
    // Link range is [length - email length, length). For example, a 40-character prompt with an
    // 18-character email makes characters 22 to 40 tappable.
    span.setSpan(emailLinkSpan, span.length() - feedbackEmail.length(),
        span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3ECAFA"))
        , span.length() - feedbackEmail.length(), span.length()
        , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    binding.feedbackEmailTv.setText(span);
    // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
    binding.feedbackEmailTv.setMovementMethod(LinkMovementMethod.getInstance());

    binding.submitTv.setOnClickListener(this);

    CommonEvent.Show_Page_FeedBack.trace();
    return layout;
  }

  @Override public void onClick(final View v) {
    if (ClickThrottle.getInstance().isRecentlyTapped(v)) {
      return;
    }

    // With no network the submit does nothing and shows no toast here.
    if (!StringUtils.isNetworkAvailable()) {
      return;
    }
    CommonEvent.Click_FeedBack_Submit.trace();

    final String content = getContent();
    final String contactInfo = getContactInfo();

    if (StringUtils.isEmpty(content) && StringUtils.isEmpty(contactInfo)) {
      ToastUtils.makeToastFromText(getActivity(), getString(R.string.feedback_no_content_and_email), Toast.LENGTH_SHORT).show();
      return;
    }

    if (StringUtils.isEmpty(content)) {
      ToastUtils.makeToastFromText(getActivity(), getString(R.string.feedback_no_content), Toast.LENGTH_SHORT).show();
      return;
    }

    if (StringUtils.isEmpty(contactInfo)) {
      ToastUtils.makeToastFromText(getActivity(), getString(R.string.feedback_no_email), Toast.LENGTH_SHORT).show();
      return;
    }

    // Requires word characters, then @, then a domain with at least one ".word" part, so an
    // address with no dot after @ is rejected.
    Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    if (!emailPattern.matcher(contactInfo).matches()) {
      ToastUtils.makeToastFromText(getActivity(), getString(R.string.feedback_email_format_error), Toast.LENGTH_SHORT).show();
      return;
    }

    // The cast means the host activity must be a BaseActivity.
    final ProgressDialog2 progressDialog =
        UIHelper.showProgressDialog((BaseActivity) getActivity(), App.getInstance().getString(R.string.feedback_uploading), false);

    Logger.info("FeedbackFragment " + " type:" + feedbackType + " vmId:" + instanceName);

    PSCProto.IdentityInfo identity = UserInfoCache.getInstance().getIdentityInfo();
    final String feedbackType = this.feedbackType;
    final String instanceName = this.instanceName;
    // The same callback is handed to the identity check and to both the success and error
    // wrappers, so every outcome ends in onFeedbackResponse.
    ResponseCallback<PSCProto.FeedbackResponse> callback = (response, ex) ->
        onFeedbackResponse(progressDialog, v, response, ex);
    // If the identity check fails, no request is sent; the check receives the callback.
    if (!PscRequests.checkIdentity(identity, callback)) {
      return;
    }
    RequestParams params = new RequestParams();
    params.put("pscId", identity.pscId);
    params.put("pscToken", identity.pscToken);
    params.put("feedback_content", content);
    params.put("feedback_contactInfo", contactInfo);
    params.put("feedback_type", feedbackType);
    params.put("instanceName", instanceName);
    RxHelper.subscribeAsync(com.dalrania.android.api.PscRequests.feedback(params),
        new PscRequests.FeedbackSuccessCallback(callback),
        new PscRequests.FeedbackErrorCallback(callback));
  }

  private void onFeedbackResponse(ProgressDialog2 progressDialog, final View v, PSCProto.FeedbackResponse response, Throwable ex) {
    // The response can arrive after the fragment is detached, and then nothing is touched.
    if (getActivity() == null) {
      return;
    }
    BaseActivity.dismissDialog(progressDialog);
    // Only a non-null response with status 0 counts as success; a null response or any other
    // status shows an error message built from the response.
    if (response != null && response.status == 0) {
      ToastUtils.makeToastFromRes(getActivity(), R.string.feedback_result_success, Toast.LENGTH_LONG).show();
      // Posted on the submit view so the success toast appears first and the activity closes 500
      // ms later.
      v.postDelayed(this::finishActivity, 500);
    } else {
      ToastUtils.showToast(ServerErrors.getErrorMessage(R.string.feedback_result_failed, response));
    }
  }

  private void finishActivity() {
    // The fragment may detach during the delay, so the activity is checked again.
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Nullable private String getContactInfo() {
    Editable resultContactInfo = binding.userEmailEt.getText();
    if (resultContactInfo == null) {
      return null;
    }

    return resultContactInfo.toString();
  }

  @Nullable String getContent() {
    Editable text = binding.contentEt.getText();
    if (text == null) {
      return null;
    }

    return text.toString();
  }

  /**
   * Returns true and shows a confirm dialog when either field has text; returns false when both
   * are empty, letting the caller close normally. OK finishes the host activity.
   */
  public boolean confirmDiscard() {
    final String content = getContent();
    boolean hasText = StringUtils.hasText(content);
    final String contactInfo = getContactInfo();
    hasText |= StringUtils.hasText(contactInfo);
    if (hasText) {
      CommonDialog.showCommonDialogNoTitle(getActivity(),
          App.getInstance().getString(R.string.feedback_exit_confirm_message),
          App.getInstance().getString(R.string.ok), new CommonDialog.CommonButtonListener() {
            @Override
            public boolean onButtonClick(Dialog dialog, View v, int which) {
              getActivity().finish();
              return false;
            }
          }, App.getInstance().getString(R.string.cancel), null);
      return true;
    }
    return false;
  }
}
