/*
 * Adapter for a grid of image thumbnails, each loaded by URL from the server's image path. Every
 * holder also records the outer list row the grid belongs to, so a click on a cell can be traced
 * back to its owning item.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.xsg.R;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class AllGridViewAdapter extends BaseListAdapter<ImgInfo> {

	/**
	 * Row index of the owning outer item; stays -1 until the owner assigns it.
	 */
	public int parent = -1;
	public class IMGViewHolder{
		ImageView iv_allgridview;
		public int parentPostion;
	}
	
	public AllGridViewAdapter(Context context){
		super(context);
	}
	public AllGridViewAdapter(Context context, Collection<ImgInfo> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		IMGViewHolder holder;
		if (view==null) {
			holder=new IMGViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.item_allgridview, null);
			holder.iv_allgridview=(ImageView) view.findViewById(R.id.iv_allgridview);
			view.setTag(holder);
		}else {
			holder=(IMGViewHolder) view.getTag();
		}
		// Rewritten on every bind so a reused cell always carries this adapter's current row.
		holder.parentPostion = this.parent;
		ImgInfo imgInfo=getItem(position);
		// The small error image is shown when the load fails.
		ImageLoader.getInstance().displayImage("http://www.app-server.example/XSG/XSG_IMG/" + imgInfo.imgUrl, holder.iv_allgridview, ImageUtil.getErrorSmall());
		return view;
	}

}
