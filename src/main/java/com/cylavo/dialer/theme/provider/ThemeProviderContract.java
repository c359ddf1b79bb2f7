/*
 * Builds the content URIs that ThemeProvider's matcher accepts. Whole-table URIs are constants,
 * while the helpers in ThemeUris append a filter kind and a value to the themes URI. Cursors
 * register on BASE_URI.
 */
package com.cylavo.dialer.theme.provider;

import android.net.Uri;

/** The URIs of the theme catalogue that ThemeProvider answers. */
public final class ThemeProviderContract {

    /**
     * Must equal the authority the manifest declares for ThemeProvider, or resolver calls find no
     * provider.
     */
    public static final String AUTHORITY = "inteligeen.rocketdial.theme.framered.provider";
    /** Every cursor is notified on this URI; notifying it reloads them all. */
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    private ThemeProviderContract() {
    }

    public static final class TabsContract {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "tabs");
    }

    public static final class CategoriesUri {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "categories");
    }

    public static final class ThemeUris {
        /** All themes. */
        public static final Uri alsoInstalled = Uri.withAppendedPath(BASE_URI, "themes");

        public static Uri forTab(String tabId) {
            return alsoInstalled.buildUpon().appendPath("tab").appendPath(tabId).build();
        }

        public static Uri forCategory(String categoryId) {
            return alsoInstalled.buildUpon().appendPath("category").appendPath(categoryId).build();
        }

        public static Uri buildThemeUri(String packageName) {
            return alsoInstalled.buildUpon().appendPath("package").appendPath(packageName).build();
        }
    }
}
