/*
 * Callback UserInfoCache invokes with main info whenever a changed value is stored.
 */
package com.dalrania.android.modules.account;

import com.dalrania.android.nano.PSCProto;

public interface MainInfoListener {

  void onMainInfoChanged(PSCProto.MainInfoResponse mainInfo);

}
