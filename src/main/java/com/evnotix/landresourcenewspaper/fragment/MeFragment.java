/*
 * Shows the "me" page: the user name, an avatar and four counters (collections, comments,
 * subscriptions, questions), plus a menu of rows. Every click first checks the stored login state.
 * A logged-out user is sent to LoginActivity from any of these views, while a logged-in user is
 * routed by view id. loading fills the header and runs at view creation, on pull-to-refresh when
 * logged in, and on a "login" event from EventBus. The EventBus subscription spans onCreateView to
 * onDestroyView.
 */
package com.evnotix.landresourcenewspaper.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.HuiyuanActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.InformationActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MeCollectionActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MeShezhiActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MedingyueActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MepinglunActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MetiwenActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.YuQingActivity;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.UserInfoBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.pulllayout.PullRefreshLayout;
import com.evnotix.landresourcenewspaper.widget.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: MeFragment
 * @Description:我的
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Reused for each navigation; each click overwrites it before calling startActivity.
     */
    private Intent intent;
    private RoundedImageView me_icon;
    private LinearLayout ll_mecollection;
    private LinearLayout ll_medingyue;
    private LinearLayout ll_mepinglun;
    private LinearLayout ll_mehuiyuan; // 会员
    private LinearLayout ll_shezhi; // 设置
    private TextView tv_shoucang; // 收藏
    private TextView tv_pinglun; // 评论
    private TextView tv_dingyue; // 订阅
    private TextView tv_tiwen; // 提问
    /**
     * Shared ImageLoader singleton, used with options to load the avatar into me_icon.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private PullRefreshLayout swipeRefreshLayout;
    private TextView tvLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me, null);
        // Paired with unregister in onDestroyView. onEventMainThread only receives events while
        // registered.
        EventBus.getDefault().register(this);
        tvLogin = (TextView) v.findViewById(R.id.tvLogin);
        me_icon = (RoundedImageView) v.findViewById(R.id.me_icon);
        tv_shoucang = (TextView) v.findViewById(R.id.tv_shoucang);
        tv_pinglun = (TextView) v.findViewById(R.id.tv_pinglun);
        tv_dingyue = (TextView) v.findViewById(R.id.tv_dingyue);
        tv_tiwen = (TextView) v.findViewById(R.id.tv_tiwen);
        ll_medingyue = (LinearLayout) v.findViewById(R.id.ll_medingyue);
        ll_mecollection = (LinearLayout) v.findViewById(R.id.ll_mecollection);
        ll_mepinglun = (LinearLayout) v.findViewById(R.id.ll_mepinglun);
        ll_shezhi = (LinearLayout) v.findViewById(R.id.ll_shezhi);
        ll_mehuiyuan = (LinearLayout) v.findViewById(R.id.ll_mehuiyuan);
        v.findViewById(R.id.ll_metiwen).setOnClickListener(this);
        v.findViewById(R.id.ll_wytg).setOnClickListener(this);
        swipeRefreshLayout = (PullRefreshLayout) v
                .findViewById(R.id.swipeRefreshLayout);
        // The questions, promotion and public opinion rows are wired directly by id and are not
        // kept as fields.
        v.findViewById(R.id.ll_yuqing).setOnClickListener(this);
        ll_medingyue.setOnClickListener(this);
        ll_mecollection.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ll_mepinglun.setOnClickListener(this);
        ll_shezhi.setOnClickListener(this);
        ll_mehuiyuan.setOnClickListener(this);
        me_icon.setOnClickListener(this);
        /**
         * share
         */
        ShareSDK.initSDK(getActivity(), "YOUR_SHARESDK_APP_KEY"); // 集成

        // The same default avatar is shown while loading, for an empty address and on failure.
        // Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of
        // the 4 used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sliding_account_avatar)
                .showImageForEmptyUri(R.drawable.sliding_account_avatar)
                .showImageOnFail(R.drawable.sliding_account_avatar)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Runs only after options is built, because both branches of loading pass options to
        // displayImage.
        loading();
        swipeRefreshLayout
                .setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // When logged out there is nothing to fetch, so the refresh spinner is
                        // stopped at once.
                        if (SharedPreferenceUtil.isLogin(getActivity())) {
                            loading();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        return v;
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the switch, so no id-specific action runs for a logged-out
        // user.
        if (!SharedPreferenceUtil.isLogin(getActivity())) {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.me_icon:
                    intent = new Intent(getActivity(), InformationActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_mecollection:
                    intent = new Intent(getActivity(), MeCollectionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_mepinglun:
                    intent = new Intent(getActivity(), MepinglunActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_medingyue:
                    intent = new Intent(getActivity(), MedingyueActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_metiwen:
                    intent = new Intent(getActivity(), MetiwenActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_yuqing:
                    intent = new Intent(getActivity(), YuQingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_mehuiyuan:
                    intent = new Intent(getActivity(), HuiyuanActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_wytg:
                    intent = new Intent(getActivity(), WbWebviewActivity.class);
                    // The only destination that is given an extra: "type" is set to "wytg".
                    intent.putExtra("type", "wytg");
                    startActivity(intent);
                    break;
                case R.id.ll_shezhi:
                    intent = new Intent(getActivity(), MeShezhiActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载完成 刷新
     */
    public void loading() {
        // Logged in: fetches the profile in the background and fills the header. Logged out: shows
        // the login prompt, the bare upload folder as avatar, and "0" for collections, comments,
        // subscriptions and questions.
        if (SharedPreferenceUtil.isLogin(getActivity())) {
            new MyAsyncTask<UserInfoBean>(getActivity(), "") {
                @Override
                public UserInfoBean execInBackground(Void... arg0)
                        throws Exception {
                    // The profile result from RemoteImpl.index() is passed to after, which updates
                    // the header.
                    return RemoteImpl.getInstance().index();
                }

                @Override
                public void after(UserInfoBean result) {
                    // A null result hides the whole pull-to-refresh layout. A non-null result
                    // changes the screen only when its code is "1".
                    if (result != null) {
                        if (result.code.equals("1")) {
                            swipeRefreshLayout.setRefreshing(false);
                            tv_shoucang.setText(result.data.shoucang);
                            tv_pinglun.setText(result.data.pinglun);
                            tv_dingyue.setText(result.data.subscribe);
                            tvLogin.setText(result.data.username);
                            tv_tiwen.setText(result.data.tiwen);
                            // An img value of 30 characters or fewer is added to the end of the
                            // upload base address; for example, "a.jpg" (5 characters) becomes
                            // that address plus "a.jpg". Longer values are passed to the image
                            // loader unchanged.
                            if (result.data.img != null
                                    && result.data.img.length() <= 30) {
                                imageLoader.displayImage("http://www.newsportal.example/upload/"
                                        + result.data.img, me_icon, options);
                            } else {
                                imageLoader.displayImage(result.data.img,
                                        me_icon, options);
                            }
                        }
                    } else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void exception() {
                    // On failure the spinner is stopped, and the header keeps its previous values.
                    swipeRefreshLayout.setRefreshing(false);
                }

            }.execute();
        } else {
            tvLogin.setText("登录│注册");
            imageLoader.displayImage("http://www.newsportal.example/upload/", me_icon, options);
            tv_shoucang.setText("0");
            tv_pinglun.setText("0");
            tv_dingyue.setText("0");
            tv_tiwen.setText("0");
        }
    }

    /**
     * By the greenrobot EventBus naming convention, this method receives posted EvenBusBean events
     * on the main thread. Only "login" reloads the header, so other messages, such as "destroy",
     * are ignored.
     */
    public void onEventMainThread(EvenBusBean event) {
        if (event.getMsg() != null) {
            String msg = event.getMsg();
            if ("login".equals(msg)) {
                loading();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register call in onCreateView, so a rebuilt view
        // registers again without doubling the subscription.
        EventBus.getDefault().unregister(this);
    }
}
