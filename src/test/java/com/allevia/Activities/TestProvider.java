package com.allevia.Activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The host's side of a system content provider (contacts, media) in tests: a test answers the
 * queries the app makes with rows it made; nothing is written.
 */
abstract class TestProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
