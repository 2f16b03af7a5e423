// Stand-in for the crash kit's forwarder of answers events to an analytics library.
package com.crashlytics.android.answers;

import android.os.Bundle;

public interface o {

    void a(String event, Bundle extras);

    void a(String origin, String event, Bundle extras);
}
