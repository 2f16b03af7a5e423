// Stand-in for the crash kit's answers settings.
package com.crashlytics.android.answers;

final class p {
}
