/*
 * Supplies cells for ImgInfo entries, each with an icon and a name. getView recycles ViewHolder
 * cells. An entry whose bigImgUrl is "000" shows a fixed drawable; any other entry loads its
 * imgUrl from a fixed base address through ImageLoader with a grey fallback.
 * AnimateFirstDisplayListener fades an image in the first time its URI loads.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeNewOrderAdapter extends BaseAdapter {
    /**
     * Each adapter gets its own listener instance, but they all share the static displayedImages
     * history.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private List<ImgInfo> list;
    private Context context;

    public HomeNewOrderAdapter(Context context, List<ImgInfo> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Declared to return ImgInfo rather than Object, so callers need no cast.
     */
    @Override
    public ImgInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_new_order_item, null);
            holder.orderIcnUrl = (ImageView) convertView.findViewById(R.id.home_order_icn);
            holder.orderName = (TextView) convertView.findViewById(R.id.home_order_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImgInfo info = list.get(position);
        // "000" marks the "more" entry
        if("000".equals(info.bigImgUrl)){
        	holder.orderIcnUrl.setBackgroundResource(R.drawable.home_more);
        }else{
            // The URL is built from imgUrl, while the branch above is chosen by bigImgUrl.
            ImageLoader.getInstance().displayImage(
                    "http://www.service-host.example/XSG/XSG_IMG/" + info.imgUrl, holder.orderIcnUrl, ImageUtil.getGreyCicleFang());
        }
		// The name is set in both branches, so a recycled cell always shows the current entry's
		// name.
		holder.orderName.setText(info.name);
        return convertView;
    }
    /**
     * displayedImages is static, so one list records URIs for every instance for the life of the
     * process. The FadeInBitmapDisplayer.animate call with 500 runs only on the first successful load of each URI. A null
     * bitmap is skipped and not recorded.
     */
    private static class AnimateFirstDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * Collections.synchronizedList makes each contains and add call lock the list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains is a linear scan of the linked list, so each check takes longer as more
                // URIs are recorded.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * Caches the icon and name views of an inflated cell.
     */
    class ViewHolder{
    	ImageView orderIcnUrl;
    	TextView orderName;
    }
}
