/*
 * Reads and writes whole UTF-8 text files in the app's private file storage, one file name per
 * call.
 */
package com.talrarex.monitor.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's private storage.
 */
public class FileUtils {

    /** The file's text, "" when there is no such file. */
    public static String readFileData(Context context, String fileName) {
        // A missing file makes openFileInput throw FileNotFoundException, an IOException, so the
        // method returns "".
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at the end of the stream.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            // Decodes all the bytes at once, so a multi-byte character that spans two 4096-byte
            // chunks is not broken.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFileData(Context context, String fileName, String content) {
        // MODE_PRIVATE replaces any earlier content of the file instead of adding to it.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The caller is not told of the failure and cannot tell whether the file was written.
            e.printStackTrace();
        }
    }
}
