/*
 * Drives the sign-in screen. A tap on the Google or Facebook button starts that provider's own
 * sign-in, and the provider answers through the helper callbacks or onActivityResult. The
 * resulting account id and token go to doServerLogin, which saves the profile fields to
 * preferences, shows a blocking progress dialog and sends the login request. On success it caches
 * the identity and fetches main info, then opens the home screen and finishes the host activity.
 * The loginType field, set on each tap, decides which provider receives results routed through
 * onActivityResult, and debug builds add three buttons that skip the provider entirely.
 */
package com.dalrania.android.modules.login;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.databinding.LoginBinding;
import com.dalrania.android.intent.IntentExtras;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.ServerErrors;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.fcm.InstanceIdService;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseFragment;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.DeviceInfo;
import com.dalrania.android.utility.ResponseCallback;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.ToastUtils;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Arrays;

import tools.track.ex.CommonEvent;
import tools.track.ex.ErrorMessages;

public final class LoginFragment
  extends BaseFragment
  implements View.OnClickListener, FacebookLoginHelper.LoginCallback, GoogleLoginHelper.GoogleSignInCallback
{
  /**
   * Set in onCreateView; every click handler compares the tapped view against its fields, so it
   * must be inflated before any listener fires.
   */
  private LoginBinding binding;
  /**
   * Created on the first Google tap and reused afterwards; onActivityResult ignores Google results
   * while it is still null.
   */
  private GoogleLoginHelper googleHelper;
  /**
   * Created on the first Facebook tap and reused; once loginType is 1, its callbackManager
   * receives every activity result.
   */
  private FacebookLoginHelper facebookHelper;
  // login channel: 1 = Facebook, 2 = Google
  private int loginType;

  public static LoginFragment newInstance(String byDeepLink)
  {
    // Stores the caller's source marker under "EXTRA_BY_SOURCE" in the fragment arguments, so it
    // survives fragment recreation.
    Bundle args = new Bundle();
    args.putString("EXTRA_BY_SOURCE", byDeepLink);
    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    // No parent is passed, so layout params on the XML root are not resolved against a container.
    binding = DataBindingUtil.inflate(inflater, R.layout.m_login_fragment, null, false);
    binding.googleIv
            .setOnClickListener(this);
    binding.facebookIv
            .setOnClickListener(this);
    // The terms and privacy labels are formatted into one sentence, then found again with indexOf
    // so links can be placed on them.
    String terms = getActivity().getString(R.string.login_terms);
    String privacy = getActivity().getString(R.string.login_privacy);
    String privacyText = getActivity().getString(R.string.login_indicates_you, StringUtils.getAppName(getActivity()), terms, privacy);

    SpannableString ss = new SpannableString(privacyText);
    // Each span runs from the label's first occurrence to that index plus its length; if "Terms"
    // starts at 27, the span covers 27 to 32. Both labels must appear verbatim in the formatted
    // sentence, or indexOf returns -1.
    ss.setSpan(new URLSpan(App.getInstance().getString(R.string.terms_url)), privacyText.indexOf(terms), privacyText.indexOf(terms) + terms.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new URLSpan(App.getInstance().getString(R.string.policy_url)), privacyText.indexOf(privacy), privacyText.indexOf(privacy) + privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // The colour spans cover exactly the same ranges as the two URL spans, giving the linked
    // labels the muted white colour.
    ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.white_alpha_60)), privacyText.indexOf(terms), privacyText.indexOf(terms) + terms.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.white_alpha_60)), privacyText.indexOf(privacy), privacyText.indexOf(privacy) + privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    binding.termsTv
            .setText(ss);
    // Without LinkMovementMethod the URL spans are drawn, but taps on them do not open the links.
    binding.termsTv
            .setMovementMethod(LinkMovementMethod.getInstance());

    // The three test buttons stay hidden unless debug is enabled. Each one calls doServerLogin
    // directly with channel 2, so no provider SDK is involved.
    if (DebugFlags.isDebugEnabled())
    {
      binding.fixIdBtn
              .setVisibility(View.VISIBLE);
      binding.fixIdBtn
              .setOnClickListener(this::onFixIdTestClick);

      binding.androidIdBtn
              .setVisibility(View.VISIBLE);
      binding.androidIdBtn
              .setOnClickListener(this::onAndroidIdTestClick);

      binding.randomIdBtn
              .setVisibility(View.VISIBLE);
      binding.randomIdBtn
              .setOnClickListener(this::onRandomIdTestClick);
    }

    return binding.getRoot();
  }

  private void onFixIdTestClick(View view)
  {
    doServerLogin("fixidfortest123456", "abcdefghijklmnopqrstuvwxyz", 2, "GoogleFixId", "googleEmail", null);
  }

  private void onAndroidIdTestClick(View view)
  {
    // Uses the device's Android id as the account id, so repeated taps on one device always send
    // the same id.
    doServerLogin(DeviceInfo.getAndroidId(App.getInstance()), "abcdefghijklmnopqrstuvwxyz", 2, "GoogleAndroidId", "googleEmail", null);
  }

  private void onRandomIdTestClick(View view)
  {
    // Appending the current millis gives a new id on each tap; for example, id "abc" at 1000 ms
    // becomes "abc1000".
    doServerLogin(DeviceInfo.getAndroidId(App.getInstance()) + System.currentTimeMillis(), "abcdefghijklmnopqrstuvwxyz", 2, "GoogleRandomId", "googleEmail", null);
  }

  @Override
  public final void onClick(View v)
  {
    // Repeated taps on the same view inside the throttle window are dropped, so a double tap
    // cannot start two sign-in flows.
    if (ClickThrottle.getInstance().isRecentlyTapped(v))
    {
      return;
    }
    // With no network the tap is ignored, and this method shows no toast.
    if (!StringUtils.isNetworkAvailable())
    {
      return;
    }
    if (v == binding.googleIv)
    {
      // The provider is stored under "login_type" and loginType is set before the flow starts,
      // because onActivityResult reads loginType to route the result.
      ConfigPreferences.getInstance().putString("login_type", "google");
      loginType = 2;
      CommonEvent.Click_Login.trace("Google");
      FragmentActivity activity = getActivity();
      // isGooglePlayServicesAvailable returns ConnectionResult.SUCCESS only when Play services is
      // usable. Any other code takes the failure branch.
      boolean isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
      // When Play services is unusable, two toasts appear: the long hint from here and the short
      // failure toast from the else branch below.
      if (!isAvailable)
      {
        ToastUtils.makeToastFromRes(App.getInstance(), R.string.gms_not_installed_prefer_fb, Toast.LENGTH_LONG).show();
      }
      if (isAvailable)
      {
        if (googleHelper == null)
        {
          googleHelper = new GoogleLoginHelper(getActivity(), this);
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleHelper.client);
        // result comes back through onActivityResult with request code 10
        googleHelper.activity.startActivityForResult(signInIntent, 10);
      }
      else
      {
        CommonEvent.Third_Party_Login_Failed.trace("Google", "GMS_Not_Available");
        ToastUtils.makeToastFromRes(App.getInstance(), R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
      }
    }
    else if (v == binding.facebookIv)
    {
      ConfigPreferences.getInstance().putString("login_type", "facebook");
      loginType = 1;
      CommonEvent.Click_Login.trace("FaceBook");
      if (facebookHelper == null)
      {
        facebookHelper = new FacebookLoginHelper(getActivity(), this);
      }
      // Requests the email and public_profile read permissions. The outcome arrives in onSuccess,
      // onCancel or onError after onActivityResult feeds the helper's callbackManager.
      LoginManager.getInstance().logInWithReadPermissions(facebookHelper.activity, Arrays.asList(new String[]{"email", "public_profile"}));
    }
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult)
  {
    // The failure is traced even when the fragment is detached; only the toast needs it to be
    // attached.
    CommonEvent.Third_Party_Login_Failed.trace("Google", "No_NetWork");

    if (!isAdded())
    {
      return;
    }
    ToastUtils.makeToastFromRes(App.getInstance(), R.string.error_no_network_des, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onSignInResult(final GoogleSignInResult result)
  {
    if (!isAdded())
    {
      return;
    }
    // A null result is reported as a failure with reason "UnKnown".
    if (result == null)
    {
      ToastUtils.makeToastFromRes(App.getInstance(), R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
      CommonEvent.Third_Party_Login_Failed.trace("Google", "UnKnown");
      return;
    }

    if (result.isSuccess())
    {
      final GoogleSignInAccount account = result.getSignInAccount();
      String userId = account.getId();
      String idToken = account.getIdToken();
      CommonEvent.Third_Party_Login_Success.trace("Google");
      // Channel 2 marks Google, and the account's id token is sent as the credential.
      doServerLogin(userId, idToken, 2, account.getDisplayName(), account.getEmail(), account.getPhotoUrl());
    }
    else
    {
      ToastUtils.makeToastFromRes(App.getInstance(), R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
      // The status is appended to the trace so the reason returned by the sign-in API is kept.
      CommonEvent.Third_Party_Login_Failed.trace("Google", "result = " + result.getStatus());
    }
  }

  /**
   * Shared by both providers and the debug buttons. Name, email and avatar are written to
   * preferences before the request, so they are stored even when the server login fails. A null
   * avatar writes "", which replaces any earlier account's picture URL.
   */
  private void doServerLogin(final String id, String token, final int channel, String name, final String email, Uri avatarUrl)
  {
    ConfigPreferences.getInstance().putString("login_name", name);
    ConfigPreferences.getInstance().putString("login_email", email);
    if (avatarUrl != null)
    {
      ConfigPreferences.getInstance().putString("login_avatar_url", avatarUrl.toString());
    }
    else
    {
      ConfigPreferences.getInstance().putString("login_avatar_url", "");
    }

    // Any channel other than 2 is traced as "FaceBook"; channel 1 maps there.
    final String cmdProvider = channel == 2 ? "Google" : "FaceBook";
    // The non-cancelable dialog stays up through both requests, until the first failure or until
    // main info returns.
    final LoginProgressDialog dialog = showProgressDialog();

    Logger.info("开始登录 ... channel = " + channel);
    PscRequests.login(channel, id, token, new ResponseCallback<PSCProto.LoginResponse>()
    {
      @Override
      public void onResponse(PSCProto.LoginResponse loginResponse, Throwable error)
      {
        // A null response or any nonzero status counts as failure; ServerErrors chooses the text
        // shown, with the bad-connection string resource passed in.
        if (loginResponse == null || loginResponse.status != 0)
        {
          hideProgressDialog();
          ToastUtils.makeToastFromText(App.getInstance(), ServerErrors.getErrorMessage(R.string.bad_internet_connection, loginResponse), Toast.LENGTH_LONG).show();
          Logger.error("登录失败！loginResponse = " + loginResponse);
          CommonEvent.Login_Failed.trace(cmdProvider, ErrorMessages.describeError(error, loginResponse));
          return;
        }
        else
        {
          // The identity is cached and readiness signalled before main info is requested and the
          // FCM token registered.
          PSCProto.IdentityInfo identityInfo = loginResponse.identityInfo;
          UserInfoCache.getInstance().setIdentityInfo(identityInfo);
          UserInfoCache.getInstance().notifyReady();
        }
        // On this success path the dialog stays open until onMainInfoResponse runs.
        UserInfoCache.getInstance().requestMainInfo(this::onMainInfoResponse);
        InstanceIdService.registerFcmToken();
      }

      private void onMainInfoResponse(PSCProto.MainInfoResponse mainInfoResponse, Throwable error)
      {
        // Hidden first, so the dialog closes on both outcomes even if the fragment has detached.
        hideProgressDialog();

        if (mainInfoResponse == null || mainInfoResponse.status != 0)
        {
          ToastUtils.makeToastFromText(App.getInstance(), ServerErrors.getErrorMessage(R.string.bad_internet_connection, mainInfoResponse), Toast.LENGTH_LONG).show();
          Logger.error("登录失败！mainInfoResponse = " + mainInfoResponse);
          CommonEvent.Login_Failed.trace(cmdProvider, ErrorMessages.describeError(error, mainInfoResponse));
          return;
        }

        Logger.info("登录成功，跳转主页面，channel = " + channel);
        // The toast and traces above use the application context and run while detached;
        // navigation needs the activity, so it is skipped.
        if (!isAdded())
        {
          return;
        }

        // Reads the deep-link target from the host activity's intent, with "Default" and an empty
        // id as defaults, and passes both to the home screen.
        String targetPage = IntentExtras.getIntentString(getActivity(), "TargetPage", "Default");
        String pscId = IntentExtras.getIntentString(getActivity(), "PscId", "");
        HomeActivity.start(getActivity(), targetPage, pscId);

        // Finishing the login activity means Back from home does not return to sign-in.
        getActivity().finish();
        CommonEvent.Login_Success.trace(cmdProvider, email);
      }

      private void hideProgressDialog()
      {
        // Dismissal is wrapped because the window may already be gone; any exception is only
        // logged.
        if (dialog != null && dialog.isShowing())
        {
          try
          {
            dialog.dismiss();
          }
          catch (Exception e)
          {
            Logger.logException(e);
          }
        }
      }
    });
  }

  /**
   * If showing throws, the exception is logged and the unshown dialog is still returned, and the
   * isShowing check in hideProgressDialog then skips it.
   */
  @NonNull
  private LoginProgressDialog showProgressDialog()
  {
    final LoginProgressDialog dialog = new LoginProgressDialog(getActivity());
    try
    {
      dialog.setCancelable(false);
      UIHelper.showDialog(getActivity(), dialog);
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    return dialog;
  }

  @Override
  public final void onSuccess(LoginResult loginResult)
  {
    // Fetches the user's fields from the Graph API with the new access token; the lambda runs once
    // the request finishes.
    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) ->
    {
      // The reply is dropped if the fragment detached before it arrived.
      if (!isAdded())
      {
        return;
      }
      // Only the id is required. If a field is missing or unreadable, name and email fall back to
      // "" and the avatar to null.
      String userId = "";
      boolean hasUserId = false;
      Exception userIdError = null;
      try
      {
        userId = object.getString("id");
        hasUserId = true;
      }
      catch (Exception e)
      {
        Logger.logException(e);
        userIdError = e;
      }

      String userName = "";
      try
      {
        userName = object.getString("name");
      }
      catch (Exception e)
      {
        Logger.logException(e);
      }

      String userEmail = "";
      // A missing email is skipped without being logged.
      try
      {
        userEmail = object.getString("email");
      }
      catch (Exception e)
      {
      }

      Uri userAvatar = null;
      try
      {
        // The URL from the reply is set first, then a 150 by 150 profile-picture URI for the
        // current profile is assigned over it. If the second step throws, for example because
        // there is no current profile, the URL from the reply remains.
        String url = object.getJSONObject("picture").getJSONObject("data").getString("url");
        userAvatar = StringUtils.isNotEmpty(url) ? Uri.parse(url) : null;
        userAvatar = ImageRequest.getProfilePictureUri(Profile.getCurrentProfile().getId(), 150, 150);
      }
      catch (Exception e)
      {
        Logger.logException(e);
      }

      if (hasUserId)
      {
        // The Facebook access-token string is sent as the credential with channel 1.
        String idToken = loginResult.getAccessToken().getToken();
        CommonEvent.Third_Party_Login_Success.trace("FaceBook");
        doServerLogin(userId, idToken, 1, userName, userEmail, userAvatar);
      }
      else
      {
        ToastUtils.makeToastFromRes(App.getInstance(), R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
        CommonEvent.Third_Party_Login_Failed.trace("FaceBook", ErrorMessages.describeError(userIdError, null));
      }
    });
    Bundle parameters = new Bundle();
    parameters.putString("fields", "id,name,first_name,picture.type(large),email");
    request.setParameters(parameters);
    request.executeAsync();
  }

  @Override
  public final void onCancel()
  {
    // Cancellation is always traced; the toast appears only when the fragment is attached.
    if (isAdded())
    {
      ToastUtils.makeToastFromRes(App.getInstance(), R.string.sign_in_canceled, Toast.LENGTH_SHORT).show();
    }
    CommonEvent.Third_Party_Login_Failed.trace("FaceBook", "User_Cancel");
  }

  @Override
  public final void onError(Exception exception)
  {
    if (isAdded())
    {
      ToastUtils.makeToastFromRes(App.getInstance(), R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
    }
    CommonEvent.Third_Party_Login_Failed.trace("FaceBook", ErrorMessages.describeError(exception, null));

    Logger.logException(exception);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The Google branch reacts only to request code 10, while the Facebook branch passes every
    // result to the callback manager.
    super.onActivityResult(requestCode, resultCode, data);
    if (loginType == 2 && googleHelper != null)
    {
      if (requestCode == 10)
      {
        GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // The helper's callback is this fragment, as passed in onClick, so this call ends in
        // onSignInResult.
        googleHelper.callback.onSignInResult(signInResult);
      }
    }
    if (loginType == 1 && facebookHelper != null)
    {
      facebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }
}
