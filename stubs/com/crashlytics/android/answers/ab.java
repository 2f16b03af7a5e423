// Stand-in for the crash kit's session metadata.
package com.crashlytics.android.answers;

final class ab {

    final String[] values;
    final Boolean limitAdTrackingEnabled;

    ab(String appIdentifier, String executionId, String appInfo, Boolean limitAdTrackingEnabled,
            String fontToken, String androidId, String osVersion, String appId, String versionCode, String versionName) {
        this.values = new String[] {appIdentifier, executionId, appInfo, fontToken, androidId, osVersion, appId, versionCode, versionName};
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }
}
