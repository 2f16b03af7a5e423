// Stand-in for the crash kit's provider of the answers files: the context and the root folder.
package com.crashlytics.android.answers;

import android.content.Context;

import java.io.File;

final class f {

    interface Root {
        File a();
    }

    final Context a;
    final Root b;

    f(Context context, Root root) {
        this.a = context;
        this.b = root;
    }
}
