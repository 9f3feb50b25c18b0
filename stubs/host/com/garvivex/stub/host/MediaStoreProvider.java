/*
 * Unlike the real media store, whose _ID stays fixed for a row, a photo's id here is its position
 * in the newest-first list plus one, so every id can shift when a file in the folder is added,
 * removed or touched. Each selection is evaluated against an in-memory SQLite table that is
 * rebuilt on every query.
 */
package com.garvivex.stub.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;

/**
 * Stand-in of the device's media store (the "media" content provider, which the host lacks): the image files of one
 * folder (the start command's -Dalbum=DIR) are the device's photos, in one album named after the folder, newest
 * first. Queries answer the photos that their selection selects (SQL over the columns, as the media store's database
 * does; each photo is its own thumbnail, images/thumbnails' image_id) with the columns asked for (limit and offset
 * honoured); content://media/external/images/media/ID opens the photo's file.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final Pattern LIMIT = Pattern.compile("limit\\s+(\\d+)(?:\\s+offset\\s+(\\d+))?", Pattern.CASE_INSENSITIVE);
    private static File album;

    /** Puts the photos of DIR on the device (null: no photos). */
    public static void install(String dir) {
        album = dir == null ? null : new File(dir).getAbsoluteFile();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The device's photos, newest first. */
    public static List<File> photos() {
        File[] files = album == null ? null : album.listFiles((d, n) -> mimeType(n) != null);
        if (files == null) return new ArrayList<>();
        Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified() ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
        return new ArrayList<>(Arrays.asList(files));
    }

    /** The content URI of a photo. */
    public static Uri uri(File photo) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos().indexOf(photo) + 1);
    }

    private static String mimeType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".bmp")) return "image/bmp";
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        String order = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        int max = args == null ? -1 : args.getInt(ContentResolver.QUERY_ARG_LIMIT, -1), skip = args == null ? 0 : args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        Matcher m = LIMIT.matcher(limit != null ? "limit " + limit : order != null ? order : "");
        if (m.find()) {
            max = Integer.parseInt(m.group(1));
            if (m.group(2) != null) skip = Integer.parseInt(m.group(2));
        }
        List<File> photos = photos();
        Set<Long> selected = selected(photos, args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args == null ? null : args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS));
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        long id = last != null && last.matches("\\d+") ? Long.parseLong(last) : 0; // one photo, or all
        // The sort order is only scanned for a LIMIT clause, and rows always come newest first,
        // whereas the real media store sorts by the ORDER BY it is given.
        for (int i = 0, n = 0; i < photos.size(); i++) {
            if ((id > 0 && id != i + 1) || !selected.contains(i + 1L)) continue;
            if (n++ < skip || (max >= 0 && cursor.getCount() >= max)) continue;
            cursor.addRow(row(columns, i + 1, photos.get(i)));
        }
        return cursor;
    }

    /** The ids of the photos that SELECTION (SQL, with ARGS) selects, asked of a database that holds their columns. */
    private static Set<Long> selected(List<File> photos, String selection, String[] args) {
        String[] names = {"_id", "image_id", "kind", "_data", "_display_name", "title", "mime_type", "media_type", "width", "height", "_size",
                "duration", "orientation", "bucket_id", "bucket_display_name", "date_added", "date_modified", "datetaken"};
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (" + String.join(" NUMERIC, ", names) + " NUMERIC)");
        for (int i = 0; i < photos.size(); i++) db.execSQL("INSERT INTO media VALUES (?" + ", ?".repeat(names.length - 1) + ")", row(names, i + 1, photos.get(i)));
        Set<Long> ids = new HashSet<>();
        try (Cursor c = db.query("media", new String[]{"_id"}, selection, args, null, null, null)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        db.close();
        return ids;
    }

    private static Object[] row(String[] columns, long id, File f) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), size);
        Object[] row = new Object[columns.length];
        for (int c = 0; c < columns.length; c++) row[c] = column(columns[c], id, f, size);
        return row;
    }

    private static Object column(String name, long id, File f, BitmapFactory.Options size) {
        switch (name.replaceAll(".*\\bAS\\s+", "").trim().toLowerCase(Locale.ROOT)) {
            case "_id": case "image_id": return id;
            case "kind": return MediaStore.Images.Thumbnails.MINI_KIND;
            case "_data": return f.getPath();
            case "_display_name": case "title": return f.getName();
            case "mime_type": return mimeType(f.getName());
            case "media_type": return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "width": return size.outWidth;
            case "height": return size.outHeight;
            case "_size": return f.length();
            case "duration": case "orientation": return 0;
            case "bucket_id": return (long) album.getPath().hashCode();
            case "bucket_display_name": return album.getName();
            case "date_added": case "date_modified": return f.lastModified() / 1000;
            case "datetaken": return f.lastModified();
            case "count": return photos().size();
            default: return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle args = new Bundle();
        if (sortOrder != null) args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        return query(uri, projection, args, null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> photos = photos();
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > photos.size()) throw new FileNotFoundException(uri.toString());
        // The mode is ignored and the file always opens read-only, where the real media store can
        // open an item for writing when the mode asks for it.
        return ParcelFileDescriptor.open(photos.get((int) id - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        List<File> photos = photos();
        long id = ContentUris.parseId(uri);
        return id < 1 || id > photos.size() ? null : mimeType(photos.get((int) id - 1).getName());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update change nothing here: insert gives null and the others give 0,
        // where the real provider adds a row and returns its URI, or changes rows and returns
        // their count.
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
