package com.dalrania.android.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning progress dialog shown while a request runs; built by UIHelper.showProgressDialog.
 */
public class ProgressDialog2 extends ProgressDialog {

  public ProgressDialog2(Context context) {
    super(context);
  }
}
