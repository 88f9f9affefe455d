/*
 * Binds Discover entries to list rows of two kinds. An entry whose info is null becomes a banner
 * built from its banners array. Any other entry shows its info title and a cover taken from the
 * first firstPageImg. The holder is created once per inflated row and cached in the view tag. Both
 * branches set the visibility of both containers, so a recycled row shows only the kind it now
 * holds. Context and the typed getItem come from BaseListAdapter.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.Discover;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;
import com.bm.xsg.view.BannerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DiscoverAdapter extends BaseListAdapter<Discover> {

    public DiscoverAdapter(Context context, Collection<Discover> collection) {
        super(context, collection);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null) {
            v = View.inflate(context, R.layout.item_discover, null);
            holder = new ViewHolder();
            holder.ivCover = (ImageView) v.findViewById(R.id.iv_restaurant);
            holder.tvName = (TextView) v.findViewById(R.id.tv_restaurant_name);
            holder.tvSummary = (TextView) v
                    .findViewById(R.id.tv_restaurant_summary);
            holder.flDiscover = (FrameLayout) v.findViewById(R.id.fl_discover);
            holder.bannerView = (BannerView) v.findViewById(R.id.banner_view);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // getItem comes from BaseListAdapter and is already typed as Discover, so no cast is
        // needed.
        Discover discover = getItem(position);
        if (discover.info == null) {
            holder.flDiscover.setVisibility(View.GONE);
            holder.bannerView.setVisibility(View.VISIBLE);
            List<String> urls = new ArrayList<String>();
            // Each banner's image path is resolved through Constants.getImageUrl, keeping the
            // array's order for the banner.
            for (int i = 0; i < discover.banners.length; i++) {
                urls.add(Constants.getImageUrl(discover.banners[i].imageUrl));
            }
            holder.bannerView.setImageUrls(urls);

        } else {
            holder.flDiscover.setVisibility(View.VISIBLE);
            holder.bannerView.setVisibility(View.GONE);

            holder.tvName.setText(discover.info.title);
            // The cover is loaded only when at least one image exists, and only the first one is
            // used.
            if (discover.info.firstPageImg != null
                    && discover.info.firstPageImg.length > 0) {
                ImgInfo imgInfo = discover.info.firstPageImg[0];
                ImageLoader.getInstance().displayImage(Constants.getImageUrl(imgInfo.imgUrl),
                        holder.ivCover, ImageUtil.getErrorBig());
            }
        }

        return v;
    }

    public class ViewHolder {
        public ImageView ivCover;
        public BannerView bannerView;
        public TextView tvName;
        public TextView tvSummary;
        public FrameLayout flDiscover;
        public Discover discover;
    }

}
