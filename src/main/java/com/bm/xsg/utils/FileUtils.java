/*
 * Saves downloaded images, reads streams into byte arrays, and encodes files or bitmaps as Base64
 * text. readBytes is the shared reader used by loadImg, encodeByBase64 and HttpUtils. The nested
 * class stores values as strings in the "location" preferences file.
 */
package com.bm.xsg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {
	/** 图片保存目录 */
	private static final String IMAGE_DIR = "XSG";

	/** 保存图片的本地文件, named after the image's path. */
	public static File getFilePath(String name) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIR);
		// Slashes become underscores, so a path such as "a/b.jpg" maps to one file, "a_b.jpg",
		// directly in the XSG folder.
		return new File(dir, name.replace('/', '_'));
	}

	/** 下载图片到本地, off the main thread; a toast tells how it went. */
	public static void loadImg(final Context context, final String name, final String url) {
		// Handler bound to the main looper, because the toast must be shown from the UI thread and
		// not the worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					File file = getFilePath(name);
					// Creates the XSG folder if needed before the output file is opened.
					file.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					byte[] image = readBytes(conn.getInputStream());
					FileOutputStream out = new FileOutputStream(file);
					out.write(image);
					out.close();
					ok = true;
				} catch (Exception e) {
					ok = false;
				}
				final String msg = ok ? "图片已保存到" + getFilePath(name).getParent() : "图片保存失败";
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/** 文件转Base64, null when it cannot be read. */
	public static String encodeByBase64(String filePath) {
		try {
			return Base64.encodeToString(readBytes(new FileInputStream(filePath)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** 读出整个流, then closes it. */
	public static byte[] readBytes(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream and never 0 with a non-empty buffer, so > 0 stops the
		// loop only at the end.
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	/** 图片转Base64 (JPEG) */
	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	public static class File_SharedPreferences {
		private static final String NAME = "location";

		public static void put(Context context, String key, Object value) {
			// String.valueOf turns any value into text, so a null value is stored as the text
			// "null". commit writes synchronously.
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).commit();
		}

		public static Object get(Context context, String key, Object defaultValue) {
			// defaultValue must be a String or null because it is cast. The result is always a
			// String or that default.
			return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, (String) defaultValue);
		}
	}
}
