/*
 * Turns a picture Uri into a file path. A document Uri goes through one of three known providers,
 * a plain content Uri goes through its _data column, and a file Uri gives its own path; any other
 * Uri gives null.
 */
package com.talrarex.monitor.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picture Uri from the gallery or the document picker.
 */
public class UriPathUtil {

    /** The file path, or null when the Uri names no local file. */
    public static String getPathByUri4kitkat(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "type:rest". For example, "primary:DCIM/a.jpg" splits into
            // "primary" and "DCIM/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // With that example the result is the external storage directory plus
                    // "/DCIM/a.jpg". Ids on any other volume give null.
                    return "primary".equalsIgnoreCase(split[0])
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    try {
                        // Here the whole id must be a number, which is appended to the public
                        // downloads Uri as its row id.
                        return dataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0])), null, null);
                    } catch (NumberFormatException e) {
                        // A download id that is not a number gives null, not an exception.
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // For an id such as "image:42", it looks up row _ID 42 in the external images
                    // table, whatever the prefix before the colon.
                    return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For example, a gallery Uri that is not a document Uri is queried directly.
            return dataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        // try-with-resources skips a null cursor and otherwise closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row counts. It gives the path stored in the provider's _data
                // column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
