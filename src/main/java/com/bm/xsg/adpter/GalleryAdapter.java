/*
 * Supplies a gallery with one image view per ImgInfo, loading each picture over the network with
 * Universal Image Loader. The image path comes from a fixed server prefix plus either the item's
 * imgUrl or, once setFlag(111) has been called, its bigImgUrl. Row views are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.xsg.R;
import com.bm.xsg.bean.ImgInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片画廊适配器
 */
public class GalleryAdapter extends BaseAdapter{
    private Activity activity;
    private List<ImgInfo> dinnerList;
	private DisplayImageOptions options;
	/**
	 * Only the value 111 changes behaviour, switching to bigImgUrl; any other value, including the
	 * default 0, loads imgUrl.
	 */
	private int flag = 0;

	public GalleryAdapter(Activity activity, List<ImgInfo> dinnerList) {
        this.activity = activity;
        this.dinnerList = dinnerList;
        ImageLoad();
    }
	private void ImageLoad()
	{
		// Caches decoded images in memory and honours EXIF orientation, so each picture displays
		// the right way up.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).considerExifParams(true)
        .build();
	}
    
	@Override
	public int getCount() {
		return dinnerList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the ImgInfo, so callers must index dinnerList
		// directly to get the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder in its tag, which skips the findViewById
		// lookup on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.salesdetails_activity_gallery, null);
			holder.iv_iamge = (ImageView) convertView.findViewById(R.id.iv_iamge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The flag is read on every bind, so after setFlag the adapter must be notified or rows
		// already shown keep the old image size.
		if(flag==111)
		{
			ImageLoader.getInstance().displayImage("http://203.0.113.10/XSG/XSG_IMG/" + dinnerList.get(position).bigImgUrl,
					holder.iv_iamge, options);
		}
		else
		{
			ImageLoader.getInstance().displayImage("http://203.0.113.10/XSG/XSG_IMG/" + dinnerList.get(position).imgUrl,
					holder.iv_iamge, options);
		}
		return convertView;
	}
    
    class ViewHolder{
        ImageView iv_iamge;
    }
	public int getFlag() {
		return flag;
	}
	/**
	 * 设置 flag 当值为111，代表加载高清图
	 * @param flag 
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

}
