/* Stand-in for the AndBase library (com.ab.*), which no registry serves: only the members the app calls. */

package com.ab.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Hands on to Universal Image Loader. */
public class AbImageLoader {
    private static AbImageLoader instance;

    public static synchronized AbImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbImageLoader();
        }
        return instance;
    }

    public void display(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
