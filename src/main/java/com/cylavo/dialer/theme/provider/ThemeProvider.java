/*
 * Answers read-only queries on the catalogue tables. A URI is matched to a table, optionally with
 * a where clause whose single argument is the URI's last segment. Every returned cursor watches
 * BASE_URI, so SyncService's one notifyChange there reloads all of them. Insert, delete and update
 * throw.
 */
package com.cylavo.dialer.theme.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/** Read-only access to the theme catalogue; SyncService writes it through ThemeDatabase. */
public final class ThemeProvider extends ContentProvider {

    /**
     * Private match codes; only their distinctness matters to the switch in query.
     */
    private static final int TABS = 1, CATEGORIES = 2, THEMES = 3, TAB = 4, CATEGORY = 5, THEME = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ThemeProviderContract.AUTHORITY;
        MATCHER.addURI(a, "tabs", TABS);
        MATCHER.addURI(a, "categories", CATEGORIES);
        MATCHER.addURI(a, "themes", THEMES);
        // The * matches exactly one path segment, which query then uses as the filter value.
        MATCHER.addURI(a, "themes/tab/*", TAB);
        MATCHER.addURI(a, "themes/category/*", CATEGORY);
        MATCHER.addURI(a, "themes/package/*", THEME);
    }

    @Override
    public boolean onCreate() {
        // Opens nothing here; the database is opened lazily on the first query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Every case except TABS and CATEGORIES reads the themes table, filtered or not.
        String table = ThemeDatabase.THEMES;
        String where = null;
        // The caller's selection and selectionArgs are not used; only the URI decides the filter.
        switch (MATCHER.match(uri)) {
            case TABS:
                table = ThemeDatabase.TABS;
                break;
            case CATEGORIES:
                table = ThemeDatabase.CATEGORIES;
                break;
            case THEMES:
                break;
            case TAB:
                where = "theme_tab_id = ?";
                break;
            case CATEGORY:
                where = "theme_category_id = ?";
                break;
            case THEME:
                where = "theme_package_name = ?";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // For themes/tab/t1, where is "theme_tab_id = ?" and args is {"t1"}; binding the segment
        // as an argument keeps it out of the SQL text.
        String[] args = where == null ? null : new String[]{uri.getLastPathSegment()};
        Cursor cursor = ThemeDatabase.get(getContext()).getReadableDatabase()
                .query(table, projection, where, args, null, null, sortOrder);
        // Every cursor watches the root URI rather than its own, so a single notification reaches
        // cursors on all six URI forms.
        cursor.setNotificationUri(getContext().getContentResolver(), ThemeProviderContract.BASE_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
