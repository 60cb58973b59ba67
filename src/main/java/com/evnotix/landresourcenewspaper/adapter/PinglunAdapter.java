/*
 * Binds a list of comments to rows of item_pinglun. Each row shows the commenter's avatar, name,
 * time, text, like count and reply count, and a signed-in user can like a comment. The shared
 * image loader fetches the avatar from an upload path plus the item's img value. A tap on the like
 * count either opens LoginActivity or, for an item whose isPraise is "0", sends the like through
 * RemoteImpl in a MyAsyncTask. On success the item is changed in place and the list is redrawn
 * from it.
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

public class PinglunAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PllistBean.Pllist.Pllis> list;
    /**
     * Built once in the constructor and reused for every avatar: cached in memory and on disc,
     * stretched to the view's exact size, and decoded as RGB_565 at two bytes per pixel.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Sent to addplzan together with the comment id each time a like is sent.
     */
    private String type;


    public PinglunAdapter(Context context,
                          ArrayList<PllistBean.Pllist.Pllis> list,String type) {
        super();
        this.context = context;
        this.list = list;
        this.type=type;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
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
        // Ids are only row positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_pinglun, parent, false);
            // The holder is stored as the tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final PllistBean.Pllist.Pllis bean = list.get(position);
        imageLoader.displayImage("http://www.newspaper.example/upload/" + bean.img,
                holder.me_icon, options);
        holder.tv_name.setText(bean.name);
        holder.tv_time.setText(bean.time);
        holder.tv_content.setText(bean.content);
        holder.tv_zan.setText(bean.zan);
        holder.tv_pinnum.setText(bean.pnum);
        final Drawable drawable = context.getResources().getDrawable(
                R.drawable.like_selected);
        // setCompoundDrawables draws with the bounds already set on the drawable, so its intrinsic
        // size is applied here; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        // Only "1" shows the selected icon; any other value, null included, shows the normal one.
        // Both branches run so that a recycled row drops the previous row's icon.
        if ("1".equals(bean.isPraise)) {
            holder.tv_zan.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.tv_zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_normal, 0, 0, 0);
        }

        holder.tv_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SharedPreferenceUtil.isLogin(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Only an item with isPraise "0" sends a like; for any other value the tap
                    // does nothing.
                    if ("0".equals(bean.isPraise)) {
                        (new MyAsyncTask<BaseVo>(context, "") {
                            @Override
                            public BaseVo execInBackground(Void... params)
                                    throws Exception {
                                return RemoteImpl.getInstance().addplzan(
                                        bean.id,type);
                            }

                            @Override
                            public void after(BaseVo result) {
                                // The server's message is shown whether or not the like succeeded.
                                Toast.makeText(context, result.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                                if (result.getCode().equals("1")) {
                                    // The count is kept as a string, so it is parsed, increased
                                    // and turned back into text; for example "5" becomes "6".
                                    bean.zan = Integer
                                            .parseInt(bean.zan) + 1 + "";

                                    holder.tv_zan.setCompoundDrawables(
                                            drawable, null, null, null);
                                    // Marking the item as liked makes the redraw show the selected
                                    // icon and stops a later tap from sending again.
                                    bean.isPraise = "1";
                                    // Rebinding every row from the list makes the new count
                                    // appear, whichever item the captured holder now shows.
                                    PinglunAdapter.this.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void exception() {
                            }
                        }).execute();

                    }

                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private RoundedImageView me_icon;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_zan;
        private TextView tv_pinnum;

        public ViewHolder(View itemView) {
            me_icon = (RoundedImageView) itemView.findViewById(R.id.me_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_pinnum = (TextView) itemView.findViewById(R.id.tv_pinnum);
        }
    }
}
