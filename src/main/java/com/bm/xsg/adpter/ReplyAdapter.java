/*
 * Lists replies with avatar, nickname, content and time. Rows reuse a ViewHolder kept on the row's
 * tag. Each bind refills every view from the Reply at that position, the avatar included, so a
 * recycled row shows nothing from an earlier reply.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.Reply;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class ReplyAdapter extends BaseListAdapter<Reply> {
    /**
     * Key under which each avatar view carries its Reply, so code holding only the view can get
     * back the reply it shows.
     */
    private final static int MSG_KEY = 0x10000001;

    public ReplyAdapter(Context context, Collection<Reply> c) {
        super(context, c);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_reply, null);
            holder = new ViewHolder();
            holder.rivAvatar = (ImageView) view.findViewById(R.id.riv_avatar);
            holder.tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_comment);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Reply reply = getItem(position);
        // Re-tagged on every bind so that a recycled avatar points at the current reply.
        holder.rivAvatar.setTag(MSG_KEY, reply);
        // Only a non-empty name is appended to the image base path. Otherwise the placeholder shows.
        if (!TextUtils.isEmpty(reply.avatarUrl)) {
            ImageLoader.getInstance().displayImage("http://images.example/img/" + reply.avatarUrl,
                    holder.rivAvatar, ImageUtil.getCirleError());
        } else {
            // The null load swaps in the round placeholder and covers an avatar left over on a
            // recycled row.
            ImageLoader.getInstance().displayImage(null, holder.rivAvatar, ImageUtil.getCirleError());
        }
        holder.tvNickName.setText(reply.nickName);
        holder.tvContent.setText(reply.content);
        // The stored createTime passes through DateUtil.getPublishTime to become the shown text.
        holder.tvTime.setText(DateUtil.getPublishTime(context, reply.createTime));

        return view;
    }

    public class ViewHolder {
        public ImageView rivAvatar;
        public TextView tvNickName, tvContent, tvTime;
    }
}
