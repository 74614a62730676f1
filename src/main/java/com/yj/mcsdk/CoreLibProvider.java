/*
 * A content provider that serves no data; its only effect is in onCreate. Android creates a
 * registered provider and calls its onCreate before Application.onCreate, so AppContext is set
 * from the Application before host code runs. Each query and change method returns null or 0.
 */
package com.yj.mcsdk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.core.AppContext;

@Keep
public class CoreLibProvider extends ContentProvider {
  @Override
  public boolean onCreate() {
    Context context = getContext();
    if (context instanceof Application) {
      AppContext.init((Application) context);
    }

    return false;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
