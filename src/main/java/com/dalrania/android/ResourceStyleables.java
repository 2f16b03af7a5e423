package com.dalrania.android;

/**
 * Attribute arrays of the app's custom views, read by index. The arrays are the ones aapt builds
 * from res/values/attrs.xml, whose attribute names sort in the index order the views read.
 */
public final class ResourceStyleables {

    private ResourceStyleables() {
    }

    public static final class Styleable {
        /**
         * 0 emptyImage, 1 emptyLayout, 2 emptyText, 3 errorImage, 4 errorLayout, 5 errorText,
         * 6 loadingLayout, 7 loadingText.
         */
        public static final int[] LoadingLayout = R.styleable.LoadingLayout;

        private Styleable() {
        }
    }

    public static final class Styleables {
        /**
         * 0 color, 1 spacing, 2 fade, 3 fill, 4 speed.
         */
        public static final int[] RippleView = R.styleable.RippleView;

        private Styleables() {
        }
    }
}
