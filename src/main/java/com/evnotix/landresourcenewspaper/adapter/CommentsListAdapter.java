/*
 * Shows comment rows with an avatar, name, time, text, like count and reply count, and lets a
 * logged-in user like a comment. A like tap either opens LoginActivity or sends a request carrying
 * the comment id and the type given to the constructor. A successful reply marks the bean as
 * liked, increments its count and redraws the list. Row views are found once and kept in a
 * ViewHolder stored in each row's tag.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.PllistBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentsListAdapter extends BaseAdapter implements ListAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    private ArrayList<PllistBean.Pllist.Pllis> list;
    /**
     * Passed unchanged to addplzan with every like request.
     */
    private String type;
    private DisplayImageOptions options;

    public CommentsListAdapter(Context context, ArrayList<PllistBean.Pllist.Pllis> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comments_list, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final PllistBean.Pllist.Pllis bean = list.get(position);
        // The avatar URL is a fixed upload prefix followed by bean.img.
        imageLoader.displayImage("http://www.newsportal.example/upload/" + bean.img, holder.me_icon, options);
        holder.tvName.setText(bean.name);
        holder.tvTime.setText(bean.time);
        holder.tvContent.setText(bean.content);
        holder.tvZanNum.setText(bean.zan);
        holder.tvPinNum.setText(bean.pnum);

        // setCompoundDrawables shows nothing for a drawable with empty bounds, so the bounds are
        // set to its minimum size first. The unliked case uses the WithIntrinsicBounds variant,
        // which sets the bounds itself.
        final Drawable drawable = context.getResources().getDrawable(R.drawable.like_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only "1" shows the liked icon; any other value, including null, shows the normal icon.
        if ("1".equals(bean.isPraise)) {
            holder.tvZanNum.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.tvZanNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_normal, 0, 0, 0);
        }

        holder.tvZanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to the login screen, and no request is
                // made.
                if (!SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // The request is sent only when isPraise is exactly "0"; a null or other
                    // non-"1" value shows the unliked icon, but tapping it does nothing.
                    if ("0".equals(bean.isPraise)) {
                        new MyAsyncTask<BaseVo>(context, "") {
                            @Override
                            public BaseVo execInBackground(Void... params) throws Exception {
                                return RemoteImpl.getInstance().addplzan(bean.id, CommentsListAdapter.this.type);
                            }

                            @Override
                            public void after(BaseVo result) {
                                // The server message is shown whatever the result code is.
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                                if (result.getCode().equals("1")) {
                                    // The icon is set directly as well as through the redraw. zan
                                    // must be a decimal integer: "3" becomes "4", and a
                                    // non-numeric value makes parseInt throw.
                                    holder.tvZanNum.setCompoundDrawables(drawable, null, null, null);
                                    bean.isPraise = "1";
                                    bean.zan = Integer.parseInt(bean.zan) + 1 + "";
                                    CommentsListAdapter.this.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void exception() {

                            }
                        }.execute();
                    }
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private RoundedImageView me_icon;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvZanNum;
        private TextView tvPinNum;

        public ViewHolder(View itemView) {
            me_icon = (RoundedImageView) itemView.findViewById(R.id.me_icon);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvZanNum = (TextView) itemView.findViewById(R.id.tvZanNum);
            tvPinNum = (TextView) itemView.findViewById(R.id.tvPinNum);
        }
    }
}
