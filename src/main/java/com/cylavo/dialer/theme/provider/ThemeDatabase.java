/*
 * Stores the theme catalogue in SQLite and swaps it wholesale. SyncService parses JSON into a
 * Catalogue, which converts every item to a row before anything is written. replaceAll then
 * deletes and refills the three tables inside one transaction. ThemeProvider reads through the
 * same shared helper that get returns.
 */
package com.cylavo.dialer.theme.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The catalogue's SQLite database: tabs, categories and themes (each naming its tab and category). */
public final class ThemeDatabase extends SQLiteOpenHelper {

    /**
     * These names must match the CREATE TABLE statements below, because ThemeProvider uses them as
     * query table names.
     */
    static final String TABS = "tabs", CATEGORIES = "categories", THEMES = "themes";

    private static ThemeDatabase instance;
    private final Context app;

    private ThemeDatabase(Context app) {
        // Schema version 1 with an empty onUpgrade, so a version bump would keep the old tables
        // unchanged.
        super(app, "themes.db", null, 1);
        this.app = app;
    }

    /** The one helper of the running application, shared by ThemeProvider and SyncService. */
    public static synchronized ThemeDatabase get(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is built only on the first call or when the application context differs, so
        // every caller in one process shares one connection.
        if (instance == null || instance.app != app) {
            instance = new ThemeDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table has a primary key, so duplicate rows from the JSON are stored as they come.
        db.execSQL("CREATE TABLE tabs (tab_id TEXT, tab_name TEXT, tab_animation INTEGER, tab_order INTEGER)");
        db.execSQL("CREATE TABLE categories (category_id TEXT, category_name TEXT,"
                + " category_image_url TEXT, category_order INTEGER)");
        db.execSQL("CREATE TABLE themes (theme_name TEXT, theme_package_name TEXT, theme_icon_url TEXT,"
                + " theme_order INTEGER, theme_tab_id TEXT, theme_category_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces all rows with the catalogue's, in one transaction. */
    public void replaceAll(Catalogue catalogue) {
        SQLiteDatabase db = getWritableDatabase();
        // The deletes and inserts commit together, so readers never see half-replaced tables; any
        // exception skips setTransactionSuccessful and endTransaction rolls all three tables back.
        db.beginTransaction();
        try {
            replace(db, TABS, catalogue.tabs);
            replace(db, CATEGORIES, catalogue.categories);
            replace(db, THEMES, catalogue.themes);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void replace(SQLiteDatabase db, String table, List<ContentValues> rows) {
        db.delete(table, null, null);
        for (ContentValues row : rows) {
            // insertOrThrow throws on a failed insert instead of returning -1, which aborts the
            // transaction above.
            db.insertOrThrow(table, null, row);
        }
    }

    /** A catalogue, read whole from its JSON before anything is written. */
    public static final class Catalogue {
        /** The optional main ad type, or null. */
        public final String mainAdType;
        final List<ContentValues> tabs, categories, themes;

        public Catalogue(String json) throws JSONException {
            JSONObject o = new JSONObject(json);
            // The null fallback leaves mainAdType null when the key is absent, so SyncService
            // keeps the previously stored ad type.
            mainAdType = o.optString("main_ad_type", null);
            // getJSONArray throws when a list is missing, rejecting the whole catalogue before the
            // database is touched.
            tabs = rows(o.getJSONArray("tabs"), "tab_", "id", "name", "animation", "order");
            categories = rows(o.getJSONArray("categories"), "category_", "id", "name", "image_url", "order");
            themes = rows(o.getJSONArray("themes"), "theme_",
                    "name", "package_name", "icon_url", "order", "tab_id", "category_id");
        }

        /** Each item's keys become the columns prefix + key. */
        private static List<ContentValues> rows(JSONArray items, String prefix, String... keys)
                throws JSONException {
            List<ContentValues> rows = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ContentValues row = new ContentValues();
                for (String key : keys) {
                    // getString throws on a missing key and turns numbers into text. For example,
                    // {"id":"t1","name":"Top","animation":1,"order":2} with prefix "tab_" gives
                    // tab_id=t1, tab_name=Top, tab_animation="1", tab_order="2". SQLite's INTEGER
                    // affinity stores the numeric text as integers.
                    row.put(prefix + key, item.getString(key));
                }
                rows.add(row);
            }
            return rows;
        }
    }
}
