/* Stand-in for the AndBase library (com.ab.*), which no registry serves: only the members the app calls. */

package com.ab.util;

import android.content.Context;

import java.io.File;

public class AbFileUtil {
    /** The app's picture folder, created when missing. */
    public static String getImageDownloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "download/image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
