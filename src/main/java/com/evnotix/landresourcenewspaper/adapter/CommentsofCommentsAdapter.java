/*
 * Lists the replies under a comment. Each row shows an avatar loaded through the shared
 * ImageLoader, plus the user name, time and text. getView builds a ViewHolder once per inflated
 * row and stores it as the view's tag, so recycled rows skip the findViewById lookups. A null list
 * is allowed and counts as zero rows.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.CommentBean;
import com.evnotix.landresourcenewspaper.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 评论详情页下的回复列表
 */
public class CommentsofCommentsAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    // xxpinglun may be null when a comment has no replies
    private ArrayList<CommentBean.CommentB.Comment> list;
    private DisplayImageOptions options;

    public CommentsofCommentsAdapter(Context context, ArrayList<CommentBean.CommentB.Comment> list) {
        this.context = context;
        this.list = list;
        // The options cache images in memory and on disk, follow EXIF orientation, stretch each
        // image to the exact view size, and decode as RGB_565 to halve bitmap memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // The ListView asks only for rows below getCount, so getView is reached only when the list
        // is non-null.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comments_of_comments, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Every row this adapter inflates gets a ViewHolder tag above, so the cast holds for
        // recycled rows.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        CommentBean.CommentB.Comment bean = list.get(position);
        // 头像为上传目录下的文件名，与评论详情的头像同一前缀
        imageLoader.displayImage("http://www.paper-server.example/upload/" + bean.img, holder.me_icon, options);
        holder.tvName.setText(bean.username);
        holder.tvTime.setText(bean.time);
        holder.tvContent.setText(bean.comment);
        return convertView;
    }

    /**
     * Holds the four row views found once at inflate time; getView can read the private fields
     * because this is an inner class.
     */
    public class ViewHolder {
        private RoundedImageView me_icon;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;

        public ViewHolder(View itemView) {
            me_icon = (RoundedImageView) itemView.findViewById(R.id.me_icon);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }
}
