/*
 * Provides low-level helpers that copy a cursor row into a map, delete files in a directory either
 * all at once or by age, write a bitmap out as a PNG file and read "1" as true.
 */
package fr.fentefen.lefigarov3.utils;

import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

public class UtilsLowerBase {

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on one. Null
     * columns are left out, so a missing key means the column was null.
     */
    public static Hashtable<String, String> getHashtable(Cursor cursor) {
        Hashtable<String, String> fields = new Hashtable<>();
        for (String colum : cursor.getColumnNames()) {
            String result = cursor.getString(cursor.getColumnIndex(colum));
            if (result != null)
                fields.put(colum, result);
        }
        return fields;
    }

    /**
     * Works only one level deep: File.delete refuses non-empty directories, so a child folder with
     * content stays, and then dir stays as well.
     */
    public static void removeDirectory(File dir) {
        if (dir != null && dir.isDirectory() && dir.listFiles() != null) {
            for (File child : dir.listFiles()) {
                child.delete();
            }
            dir.delete();
        }
    }

    public static void removeFiles(File dir, int days) {
        if (dir != null && dir.isDirectory() && dir.listFiles() != null && days >= 0) {
            for (File child : dir.listFiles()) {
                // A file is deleted when it was last modified more than days ago. With days 0,
                // every file older than the current instant goes, and negative days deletes
                // nothing.
                if (child.lastModified() < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)) {
                    child.delete();
                }
            }
        }
    }

    /**
     * The whole PNG is built in memory before any existing file is overwritten. Write failures are
     * only printed, so callers get no signal.
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
        byte[] byteArray = stream.toByteArray();

        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            outStream.write(byteArray);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean getBooleanFromString(String text) {
        // Only the exact string "1" is true; "true", " 1" and null all give false.
        return text != null && text.equals(String.valueOf(1)) ;
    }

}
