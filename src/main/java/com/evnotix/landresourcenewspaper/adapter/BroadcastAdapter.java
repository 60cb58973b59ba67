/*
 * Binds a list of NewsVo items to rows that are either an audio player (type "4") or a video card
 * with a play count, likes and sharing. Audio rows keep their play state in each item's flag: 1 is
 * idle, 2 is playing, and any other value is paused. getView redraws every row from these flags
 * after each notifyDataSetChanged. Only one Player exists at a time, held in an adapter field, so
 * starting one row stops the previous one and resets the other rows. The adapter registers with
 * EventBus when it is built; a "destroy" event stops playback and unregisters it, and the audio
 * click registers it again before creating a new player.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.VideoViewBuffer;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.NewsVo;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.TextUtil;
import com.evnotix.landresourcenewspaper.widget.Player;
import com.evnotix.landresourcenewspaper.widget.ShareDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class BroadcastAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One player shared by all audio rows; it is null until a row starts playing and is set back
     * to null whenever playback is stopped.
     */
    private Player player;
    private Context context;
    private List<NewsVo> list;
    private DisplayImageOptions options;

    public BroadcastAdapter(Context context, List<NewsVo> list) {
        // Registering here lets onEventMainThread receive "destroy" while the list is shown; that
        // handler unregisters, which is why the play click checks isRegistered before creating a
        // player.
        EventBus.getDefault().register(this);
        this.context = context;
        this.list = list;

        // Images are cached in memory and on disk and stretched to fill the target view exactly;
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory.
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
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation and the findViewById lookups happen only for new rows; recycled rows get their
        // cached holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_broadcast, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final NewsVo bean = list.get(position);

        // Only the exact string "4" selects the audio layout; every other type, including null,
        // falls through to the video layout.
        if ("4".equals(bean.type)) {
            holder.ll_yinpin.setVisibility(View.VISIBLE);
            holder.ll_shipin.setVisibility(View.GONE);
            imageLoader.displayImage(bean.image, holder.iv_spim, options);
            holder.tv_titl.setText(bean.title);

            // Idle rows show the pause drawable and a zeroed time, and playing rows show the play
            // drawable. Paused rows (flag 3) show the pause drawable but keep whatever time text
            // the view already has.
            if (bean.flag == 1) {
                holder.iv_yuyin.setBackgroundResource(R.drawable.pause);
                holder.tv_time.setText("0:00/0:00");
            } else if (bean.flag == 2) {
                holder.iv_yuyin.setBackgroundResource(R.drawable.play);
            } else {
                holder.iv_yuyin.setBackgroundResource(R.drawable.pause);
            }

            // A new listener is attached on every bind so that it captures this row's position,
            // holder and bean, since recycled views are shared between items.
            holder.iv_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the row still shows the loading text, a tap acts as cancel: it stops
                    // and drops the player and returns this item to idle without starting
                    // anything.
                    if ("加载中...".equals(holder.tv_time.getText().toString())) {
                        if (player != null) {
                            player.stop();
                            player = null;
                        }
                        bean.flag = 1;
                        BroadcastAdapter.this.notifyDataSetChanged();
                    } else if (bean.flag == 1) {
                        // An empty audio URL only shows a toast; the flag stays 1, so the row
                        // stays idle.
                        if (TextUtil.IsEmpty(bean.image1)) {
                            Toast.makeText(context, "播放地址错误", Toast.LENGTH_SHORT).show();
                        } else {
                            // 停止其他条目的播放
                            if (player != null) {
                                player.stop();
                                player = null;
                                // Every row except this one goes back to flag 1. This row's flag
                                // is already 1 in this branch.
                                for (int i = 0; i < list.size(); i++) {
                                    if (i != position) {
                                        list.get(i).flag = 1;
                                        BroadcastAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }

                            // 点击播放
                            holder.tv_time.setText("加载中...");
                            // A "destroy" unregistered this adapter; a new player needs it again.
                            if (!EventBus.getDefault().isRegistered(BroadcastAdapter.this)) {
                                EventBus.getDefault().register(BroadcastAdapter.this);
                            }
                            // The new player is given this row's tv_time, which is currently
                            // showing the loading text. For example, tapping row 3 while row 1
                            // plays stops row 1's player, sets row 1 to 1, creates a player for
                            // row 3 and sets row 3 to 2.
                            player = new Player(holder.tv_time);
                            player.playUrl(bean.image1);
                            bean.flag = 2;
                            BroadcastAdapter.this.notifyDataSetChanged();

                        }
                    } else if (bean.flag == 2) {
                        // 暂停播放
                        player.pause();
                        // Flag 3 marks a paused row, so the next tap takes the final else branch
                        // and resumes the same player.
                        bean.flag = 3;
                        BroadcastAdapter.this.notifyDataSetChanged();
                    } else {
                        // 继续播放
                        player.play();
                        bean.flag = 2;
                        BroadcastAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Video branch: it hides the audio block and fills the thumbnail, title, play count
            // and like count from the item.
            holder.ll_yinpin.setVisibility(View.GONE);
            holder.ll_shipin.setVisibility(View.VISIBLE);
            imageLoader.displayImage(bean.image, holder.iv_spimg, options);
            holder.tv_title.setText(bean.title);
            holder.tvLookNum.setText(bean.bofangcs + "次");
            holder.zannum.setText(bean.zannum);

            // Only "1" counts as liked. The like icon is ivShare, while iv_share is the button
            // that opens the share dialog.
            if ("1".equals(bean.zan)) {
                holder.ivShare.setBackgroundResource(R.drawable.like_selected);
            } else {
                holder.ivShare.setBackgroundResource(R.drawable.like_normal);
            }

            holder.iv_bofang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtil.IsEmpty(bean.image1)) {
                        Toast.makeText(context, "视频播放地址错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reports the play to the server in the background without a dialog; the
                        // result and any failure are ignored.
                        new MyAsyncTask<BaseVo>(context, "") {
                            @Override
                            public BaseVo execInBackground(Void... params) throws Exception {
                                return RemoteImpl.getInstance().bofangcs(bean.NID);
                            }

                            @Override
                            public void after(BaseVo result) {
                            }

                            @Override
                            public void exception() {
                            }
                        }.setConfig(new TaskConfig().setShowDialog(false)).execute();

                        // The local count is raised at once, whatever the server replies. bofangcs
                        // must hold a decimal integer: "41" becomes "42", and a non-numeric value
                        // makes parseInt throw before the video opens.
                        bean.bofangcs = Integer.parseInt(bean.bofangcs) + 1 + "";
                        BroadcastAdapter.this.notifyDataSetChanged();

                        // The video URL is passed to VideoViewBuffer under the "path" extra.
                        Intent intent = new Intent(context, VideoViewBuffer.class);
                        intent.putExtra("path", bean.image1);
                        context.startActivity(intent);
                    }
                }
            });

            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog whose callbacks build the parameters for one
                    // platform from this row's item.
                    ShareDialog sd = new ShareDialog(context);
                    sd.setShareClick(new ShareDialog.ShareClick() {
                        @Override
                        public void WechatMoments() {
                            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                            sp.setShareType(6);
                            sp.setTitle(bean.title);
                            // For Moments the item title is the share title and the fixed caption
                            // is the text; the Wechat callback swaps these two.
                            sp.setText("国土在线");
                            sp.setImageUrl(bean.image);
                            sp.setUrl("http://www.newsportal.example/Home/Xinwen/videoH5/newid/" + bean.NID);
                            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                            wechatMoments.share(sp);
                        }

                        @Override
                        public void Wechat() {
                            Wechat.ShareParams sp = new Wechat.ShareParams();
                            sp.setShareType(6);
                            sp.setTitle("国土在线");
                            sp.setText(bean.title);
                            sp.setImageUrl(bean.image);
                            sp.setUrl("http://www.newsportal.example/Home/Xinwen/videoH5/newid/" + bean.NID);
                            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                            wechat.share(sp);
                        }

                        // Choosing Tencent Weibo does nothing.
                        @Override
                        public void TencentWeibo() {
                        }

                        @Override
                        public void SinaWeibo() {
                            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                            // Weibo receives only the item's page link as text, with no title or
                            // image. It is also the only platform given a listener, which shows
                            // toasts for success and failure.
                            sp.setText("http://www.newsportal.example/Home/Xinwen/videoH5/newid/" + bean.NID);
                            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                            weibo.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                }
                            });
                            weibo.share(sp);
                        }
                    });
                    sd.show();
                }
            });

            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A like is sent only when the item is not already liked. The server message
                    // is shown either way, and only code "1" updates the item: for example, zannum
                    // "7" becomes "8" and zan becomes "1". A non-numeric zannum makes parseInt
                    // throw.
                    if (!"1".equals(bean.zan)) {
                        new MyAsyncTask<BaseVo>(context, "") {
                            @Override
                            public BaseVo execInBackground(Void... params) throws Exception {
                                return RemoteImpl.getInstance().bobaoaddzan(bean.NID);
                            }

                            @Override
                            public void after(BaseVo result) {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                                if (result.getCode().equals("1")) {
                                    bean.zannum = Integer.parseInt(bean.zannum) + 1 + "";
                                    bean.zan = "1";
                                    BroadcastAdapter.this.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void exception() {

                            }
                        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * EventBus calls this on the main thread. On "destroy" it stops any playback, resets every
     * row to idle and unregisters, so a replaced adapter or one of a closed screen is let go;
     * null and other messages are ignored.
     */
    public void onEventMainThread(EvenBusBean event) {
        if (event.getMsg() != null) {
            String msg = event.getMsg();
            if ("destroy".equals(msg)) {
                EventBus.getDefault().unregister(this);
                // Rows are reset only when a player exists; without one the flags are left as they
                // are and no redraw happens.
                if (player != null) {
                    player.stop();
                    player = null;
                    for (int i = 0; i < list.size(); i++) {
                        NewsVo bean = list.get(i);
                        bean.flag = 1;
                    }
                    BroadcastAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each row holds the views of both layouts; getView switches between them by toggling the
     * visibility of ll_yinpin and ll_shipin.
     */
    public class ViewHolder {
        private TextView tv_titl;
        private TextView tv_time;
        private LinearLayout ll_yinpin;
        private LinearLayout ll_shipin;
        private ImageView iv_spim;
        private TextView tv_title;
        private ImageView iv_spimg;
        private ImageView iv_yuyin;
        private ImageView iv_share;
        private ImageView iv_bofang;
        private TextView zannum;
        private ImageView ivShare;
        private TextView tvLookNum;

        public ViewHolder(View itemView) {
            iv_spimg = (ImageView) itemView.findViewById(R.id.iv_spimg);
            iv_spim = (ImageView) itemView.findViewById(R.id.iv_spim);
            iv_bofang = (ImageView) itemView.findViewById(R.id.iv_bofang);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_titl = (TextView) itemView.findViewById(R.id.tv_titl);
            iv_yuyin = (ImageView) itemView.findViewById(R.id.iv_yuyin);
            iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
            ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ll_shipin = (LinearLayout) itemView.findViewById(R.id.ll_shipin);
            ll_yinpin = (LinearLayout) itemView.findViewById(R.id.ll_yinpin);
            zannum = (TextView) itemView.findViewById(R.id.zannum);
            tvLookNum = (TextView) itemView.findViewById(R.id.tvLookNum);
        }
    }
}
