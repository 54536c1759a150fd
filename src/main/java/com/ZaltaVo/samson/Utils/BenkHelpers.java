/*
 * Lists an asset folder's entries in sorted order, and strips the last extension from a file name.
 */
package com.ZaltaVo.samson.Utils;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

public class BenkHelpers {
    public static String[] list(String folder, Context context) {
        try {
            String[] files = context.getAssets().list(folder);
            Arrays.sort(files);
            return files;
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure yields an empty array rather than null.
            return new String[0];
        }
    }

    public static String removeExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Only the last dot counts: "a.b.mp3" becomes "a.b".
        return dot == -1 ? fileName : fileName.substring(0, dot);
    }
}
