/*
 * Keeps one row per user id in a single SQLite table and stores the search and collection lists as
 * Gson JSON text. getDatabase hands out one shared helper. saveUser writes or replaces a whole
 * row, and queryUsers reads rows back into User objects with their lists rebuilt.
 */
package com.zaltavia.module_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_db.entity.Search;
import com.zaltavia.module_db.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: one row per user, with the user's search history and collections kept
 * as JSON.
 */
public class AppDatabase extends SQLiteOpenHelper {

    /**
     * volatile makes the double-checked creation in getDatabase publish a fully built helper to
     * other threads.
     */
    private static volatile AppDatabase instance;
    private final Gson gson = new Gson();

    private AppDatabase(Context context) {
        super(context, "app_database.db", null, 1);
    }

    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton holds no activity.
                    instance = new AppDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (user_id TEXT PRIMARY KEY, search_list TEXT, collection_list TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * user_id is the primary key, so the list has at most one entry, and it is empty when no row
     * matches.
     */
    public List<User> queryUsers(String userId) {
        List<User> users = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT user_id, search_list, collection_list FROM user WHERE user_id = ?", new String[]{userId})) {
            while (cursor.moveToNext()) {
                User user = new User();
                user.user_id = cursor.getString(0);
                // A list saved as null is stored as the JSON text null and reads back as a null
                // list.
                user.searchList = gson.fromJson(cursor.getString(1), new TypeToken<ArrayList<Search>>() {}.getType());
                user.collectionList = gson.fromJson(cursor.getString(2), new TypeToken<ArrayList<Collection>>() {}.getType());
                users.add(user);
            }
        }
        return users;
    }

    public void saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.user_id);
        values.put("search_list", gson.toJson(user.searchList));
        values.put("collection_list", gson.toJson(user.collectionList));
        // CONFLICT_REPLACE deletes any row with the same id and inserts this one, so both lists
        // must be filled in before saving or the stored ones are lost.
        getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
