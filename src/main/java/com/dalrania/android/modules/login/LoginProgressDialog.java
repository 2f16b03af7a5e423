/*
 * A progress dialog in the holo light theme whose content is replaced in onCreate by a custom
 * layout, so its spinner and text come from that layout rather than from ProgressDialog's built-in
 * view.
 */
package com.dalrania.android.modules.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrania.android.R;

public final class LoginProgressDialog extends ProgressDialog
{
  private TextView messageView;

  public LoginProgressDialog(Context context)
  {
    super(context, THEME_HOLO_LIGHT);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.invite_friend_progress_circle, null);
    setContentView(view);

    messageView = (TextView) view.findViewById(R.id.textView1);
  }
}
