// Stand-in for the sign-in SDK's profile picture address (provider F).
package com.facebook.internal;

import android.net.Uri;

public final class ImageRequest {
    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return new Uri.Builder().scheme("https").authority("localhost").appendPath(userId).appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width)).appendQueryParameter("height", String.valueOf(height)).build();
    }
}
