/*
 * Shows a list of image paths, resolving each one against a fixed server prefix and loading it
 * through AbImageLoader. It reuses recycled views and relies on BaseListAdapter for the context,
 * the count and getItem.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.image.AbImageLoader;
import com.bm.xsg.R;

import java.util.Collection;

public class ImageAdapter extends BaseListAdapter<String> {

  private final AbImageLoader imageLoader;

  public ImageAdapter(Context context, Collection<String> models) {
    super(context, models);
    imageLoader = AbImageLoader.getInstance(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_image, null);
    }
    // The inflated item_image layout is cast directly, so its root must be an ImageView or this
    // line throws ClassCastException.
    ImageView imageView = (ImageView) convertView;
    imageLoader.display(imageView, "http://203.0.113.10/XSG/XSG_IMG/" + getItem(position));
    return convertView;
  }

}
