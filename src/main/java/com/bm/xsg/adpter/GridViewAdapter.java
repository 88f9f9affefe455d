/*
 * Binds DishItem entries to grid cells showing a large picture, a small icon, a number and a
 * two-part name. Each getView reuses the ViewHolder of a recycled cell and reloads both pictures
 * through ImageLoader. Constants.getImageUrl builds the URLs and ImageUtil.getErrorSmall supplies
 * the fallback image.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.DishItem;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    List<DishItem> list;
    Context context;

    public GridViewAdapter(Context context, List<DishItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lunch_classify, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_chainess);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.iv_item_image_icon = (ImageView) convertView
                    .findViewById(R.id.iv_item_image_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DishItem item = list.get(position);
        // Both images are requested on each bind, which also replaces whatever the recycled cell
        // was showing.
        ImageLoader.getInstance().displayImage(
                Constants.getImageUrl(item.getBigpic()), holder.img, ImageUtil.getErrorSmall());
        ImageLoader
                .getInstance()
                .displayImage(Constants.getImageUrl(item.getSmallpic()),
                        holder.iv_item_image_icon, ImageUtil.getErrorSmall());
        // String.valueOf is needed because TextView.setText with a plain int would be read as a
        // string resource id.
        holder.num.setText(String.valueOf(item.getNumber()));
        // The name is mealKind, one space, then englishName1, so "Lunch" and "Rice" give "Lunch
        // Rice".
        holder.name.setText(item.getMealKind() + " "
                + item.getEnglishName1());
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_item_image_icon;
        public ImageView img;
        TextView name, num;
    }

}
