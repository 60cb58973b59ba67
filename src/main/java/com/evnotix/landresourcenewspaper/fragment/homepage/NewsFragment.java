/*
 * Shows one channel's news as a paged list with a banner carousel in the list header, loaded from
 * RemoteImpl.getChannelNewsList and drawn through NewsAdapter. onCreate reads the channel ID from
 * the arguments. onCreateView builds the views through init and addListener and starts a
 * first-page load; with no network and a cached first page for the channel, it also draws that
 * cached JSON at once. Pull-to-refresh reloads page 1, and the scroll listener asks for the next
 * page when the list end is visible and flag allows it. The banner list last drawn is kept in a
 * field so a tapped image can pick where to go. A response code of "2" logs the user out through a
 * dialog.
 */
package com.evnotix.landresourcenewspaper.fragment.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.SearchActivity;
import com.evnotix.landresourcenewspaper.activity.ViewPagerExampleActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.adapter.MyPagerAdapter;
import com.evnotix.landresourcenewspaper.adapter.NewsAdapter;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.ImageVo;
import com.evnotix.landresourcenewspaper.beans.NewsVo;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.NewsList2Model;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.NetUtil;
import com.evnotix.landresourcenewspaper.widget.PublicDialog;
import com.evnotix.landresourcenewspaper.widget.pulllayout.PullRefreshLayout;

import de.greenrobot.event.EventBus;

import github.angeldevil.AutoScrollViewPager;
import github.indicatorlib.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻的Fragment
 *
 */
public class NewsFragment extends Fragment implements IBase, View.OnClickListener {

    /**
     * Argument key under which newInstance stores the channel ID that onCreate reads back.
     */
    public static final String CHANNELID = "channelID";
    private PullRefreshLayout pullRefreshLayout;
    private View inflate;
    private NewsAdapter newsAdapter;
    private ListView listview;
    private ImageLoader imageloader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private CircleIndicator circleIndicator;
    // 是否允许加载下一页
    private boolean flag = false;
    /**
     * Reset to 1 by a refresh and raised by one before each next-page request. A failed page is
     * not rolled back, but paging stays off until a refresh resets it anyway.
     */
    private int page = 1;    //页码
    private String channelID;
    private View footView;
    private TextView tvNum;
    private EditText etSerach;
    private TextView tvNoData;
    private TextView tvTitle;
    private AutoScrollViewPager asvp;
    private RelativeLayout rl_asvp;

    /**
     * The channel ID travels in the arguments Bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static NewsFragment newInstance(String channelID) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNELID, channelID);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news, null);
        // Banner images are cached in memory and on disk, stretched to the view size, and decoded
        // as RGB_565, which takes 2 bytes per pixel instead of 4.
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // init must run first: addListener and loadData use the views it looks up, and loadData(1)
        // turns on the spinner of pullRefreshLayout.
        init();
        addListener();

        loadData(1);


        //如果没有网络 从本地拿数据
        if (!NetUtil.checkNet(getActivity())
                && !TextUtils.isEmpty(SharedPreferenceUtil.getString(getActivity(), channelID))) {
            // This cache is the raw first-page JSON that after() stores under the channel ID. It
            // is drawn right away, while the request started by loadData(1) is still pending.
            String string = SharedPreferenceUtil.getString(getActivity(), channelID);
            NewsList2Model bean = JSON.parseObject(string, NewsList2Model.class);
            // Stops the spinner that loadData(1) just turned on.
            pullRefreshLayout.setRefreshing(false);
            if (bean.data.banners != null) {
                setViewPager(bean.data.banners);
                // Kept so MyOnClickListener can find the banner behind a tapped image.
                list = bean.data.banners;
            } else {       //后台没有传viweppager的图片
                rl_asvp.setVisibility(View.GONE);
            }
            if (bean.data.list != null) {   //有新闻内容
                // Turns on paging from the cached page. page is still 1, so the next request asks
                // for page 2.
                flag = true;
                newsAdapter = new NewsAdapter(getActivity());
                newsAdapter.setNewsList(bean.data.list);
                listview.setAdapter(newsAdapter);
            } else {                                 //没有新闻内容

                pullRefreshLayout.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
        return inflate;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so channelID is set before the first load.
        // getArguments() is only filled when the fragment is made through newInstance.
        channelID = getArguments().getString(CHANNELID);

    }


    @Override
    public void init() {
        listview = (ListView) inflate.findViewById(R.id.listview);
        LayoutInflater from = LayoutInflater.from(getActivity());
        View headView = from.inflate(R.layout.homepage_headview, null);
        // The footer is only attached while a next page is loading: the scroll listener adds it,
        // and after() or exception() removes it.
        footView = from.inflate(R.layout.homepage_footview, null);
        // The header is added before any adapter is set. It shifts every item position by one,
        // which the item click handler undoes by asking the list for its item.
        listview.addHeaderView(headView);

        pullRefreshLayout = (PullRefreshLayout) inflate.findViewById(R.id.swipeRefreshLayout);
        pullRefreshLayout.setRefreshStyle(0);                //刷新风格
        pullRefreshLayout
                .setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadData(1);
                    }
                });


        asvp = (AutoScrollViewPager) inflate.findViewById(R.id.asvp);

        int widthPixels = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // The banner is 0.56 of the screen width tall. For example, 1080 px gives 1080 * 0.56 =
        // 604.8, which the cast truncates to 604 px.
        asvp.setLayoutParams(new RelativeLayout.LayoutParams(widthPixels, (int) (widthPixels * 0.56)));

        circleIndicator = (CircleIndicator) inflate.findViewById(R.id.ci);
        etSerach = (EditText) inflate.findViewById(R.id.etSerach);
        tvNum = (TextView) inflate.findViewById(R.id.tvNum);
        tvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        tvNoData = (TextView) inflate.findViewById(R.id.tvNoData);
        rl_asvp = (RelativeLayout) inflate.findViewById(R.id.rl_asvp);
    }


    /**
     * 加载数据
     *
     * @param type 1 刷新，2 加载下一页
     */
    private void loadData(final int type) {

        // Type 1 starts over at page 1 and shows the spinner. Type 2 moves to the following page
        // before the request, so page 1 becomes 2.
        if (type == 1) {
            page = 1;
            pullRefreshLayout.setRefreshing(true);
        }
        if (type == 2) {
            page++;
        }

        // The page number and type go to the server as strings. The shared dialog is turned off
        // through TaskConfig.
        new MyAsyncTask<String>(getActivity(), "") {
            @Override
            public String execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance()
                        .getChannelNewsList(channelID, page + "", type + "");
            }

            @Override
            public void after(String string) {
                try {
                    if (string != null) {
                        // The code is read with org.json first. The whole string is parsed again
                        // with fastjson only when the code is "1".
                        JSONObject jsonObject = new JSONObject(string);
                        String code = jsonObject.getString("code");
                        // Both dialog buttons clear the stored userid and token, reset
                        // SinoApplication and post a "login" event; only affirm also opens
                        // LoginActivity. Since "2" is not "1", the else branch below still runs
                        // exception(), so the failure toast shows as well.
                        if ("2".equals(code)) {
                            pullRefreshLayout.setRefreshing(false);
                            PublicDialog.getInstance(getActivity(), "重新登陆", "您的账号已在其它设备登录，你被迫下线!")
                                    .setiPublicDialogClick(new PublicDialog.IPublicDialogClick() {
                                        @Override
                                        public void cancle() {
                                            SharedPreferenceUtil.removeString(getActivity(), "userid");
                                            SharedPreferenceUtil.removeString(getActivity(), "token");
                                            SinoApplication.token = null;
                                            SinoApplication.userId = "no";
                                            EventBus.getDefault().post(new EvenBusBean("login"));
                                        }

                                        @Override
                                        public void affirm() {
                                            SharedPreferenceUtil.removeString(getActivity(), "userid");
                                            SharedPreferenceUtil.removeString(getActivity(), "token");
                                            SinoApplication.token = null;
                                            SinoApplication.userId = "no";

                                            EventBus.getDefault().post(new EvenBusBean("login"));
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                        }
                        // Only code "1" is rendered, and only a first page with its banners is
                        // cached. Any other code leaves the current list as it is and ends the
                        // request as exception() does.
                        if ("1".equals(code)) {
                            //根据频道ID，缓存数据
                            if (type == 1) {
                                // Only page 1 is cached, keyed by channel ID. onCreateView reads
                                // it back when there is no network.
                                SharedPreferenceUtil.saveString(getActivity(), channelID, string);
                            }
                            NewsList2Model modelNew = JSON.parseObject(string, NewsList2Model.class);
                            if (type == 1) {
                                pullRefreshLayout.setRefreshing(false);
                                // The carousel is shown again here because an earlier response, or
                                // the cached page, may have hidden it.
                                if (modelNew.data.banners != null) {
                                    rl_asvp.setVisibility(View.VISIBLE);
                                    setViewPager(modelNew.data.banners);
                                    list = modelNew.data.banners;
                                } else {
                                    rl_asvp.setVisibility(View.GONE);
                                }
                                if (modelNew.data.list != null) {
                                    flag = true;
                                    pullRefreshLayout.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                    // A new adapter replaces every page loaded so far. The header
                                    // stays, since it belongs to the ListView.
                                    newsAdapter = new NewsAdapter(getActivity());
                                    newsAdapter.setNewsList(modelNew.data.list);
                                    listview.setAdapter(newsAdapter);
                                } else {
                                    // With no news list, tvNoData takes the place of the whole
                                    // pull layout.
                                    pullRefreshLayout.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Takes away the loading footer that the scroll listener added for
                                // this request.
                                listview.removeFooterView(footView);
                                if (modelNew.data.list != null) {
                                    flag = true;
                                    // Adds the new page after the items already shown.
                                    newsAdapter.setMoreNewsList(modelNew.data.list);
                                    newsAdapter.notifyDataSetChanged();
                                } else {
                                    // A next page with no list ends paging until the next refresh
                                    // sets flag again.
                                    flag = false;
                                }
                            }
                        } else {
                            exception();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON, or has no "code", ends the request the same
                    // way as a non-"1" code.
                    exception();
                }
            }

            public void exception() {
                // A failed refresh stops the spinner; a failed next page takes its footer away.
                // Paging stays off until a refresh, since the scroll listener would ask again at
                // once on every layout at the end of the list.
                if (type == 1) {
                    pullRefreshLayout.setRefreshing(false);
                } else {
                    listview.removeFooterView(footView);
                }
                // The toast reads "加载失败" (load failed).
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }

        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }

    /**
     * Banners drawn last. MyOnClickListener indexes this list by the position it was built with,
     * so it must stay in step with the images in the pager.
     */
    private List<ImageVo> list;

    //设置轮播图
    private void setViewPager(final List<ImageVo> list) {

        // Builds one ImageView per banner. Each one carries its index for MyOnClickListener.
        List<ImageView> imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageloader.displayImage(list.get(i).image, imageView, options);
            imageView.setOnClickListener(new MyOnClickListener(i));
            imageList.add(imageView);

        }

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(imageList);
        asvp.setAdapter(myPagerAdapter);
        // Moves to the next banner every 3000 ms.
        asvp.startAutoScroll(3000);
        circleIndicator.setViewPager(asvp);


        // With one banner no page change occurs, so the counter is hidden and the title is set
        // here. With more banners, the counter and title are only filled in onPageSelected.
        if (list.size() == 1) {
            tvNum.setVisibility(View.GONE);
            tvTitle.setText(list.get(0).title);
        }

        asvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Pages count from 0, so with 5 banners, page 2 shows "3/5" and the title of
                // banner 2. This uses the list passed in, not the field.
                tvNum.setText((arg0 + 1) + "/" + list.size());
                tvTitle.setText(list.get(arg0).title);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void addListener() {
        etSerach.setOnClickListener(this);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row, with header and footer counted.
                // For example, first 8 and 5 visible out of 13.
                if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                    if (flag) {
                        // flag is cleared before the request so the many onScroll calls that
                        // follow cannot send a second request for the same page.
                        flag = false;
                        loadData(2);
                        // The footer is added after the request starts and serves as the loading
                        // row until the result arrives.
                        listview.addFooterView(footView);
                    }
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // The list's own item is null for the header added in init and for the footer.
                NewsVo newsItem = (NewsVo) arg0.getItemAtPosition(arg2);
                if (newsItem != null) {
                    // Types "2" and "3" open NewsDetailsActivity with id, image and title. Any
                    // other type opens ViewPagerExampleActivity with the id only.
                    if (newsItem.type.equals("2") || newsItem.type.equals("3")) {
                        Intent intent = new Intent(getActivity(),
                                NewsDetailsActivity.class);
                        intent.putExtra("xinwenid", newsItem.NID);
                        intent.putExtra("img", newsItem.image);
                        intent.putExtra("title", newsItem.title);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(getActivity(),
                                ViewPagerExampleActivity.class);
                        intent.putExtra("newID", newsItem.NID);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the search box is handled. It passes the channel ID so the search runs in this
        // channel.
        switch (v.getId()) {
            case R.id.etSerach:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("channelID", channelID);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles a banner tap. Type "1" opens an in-app page, with url carrying the news ID and
     * leixing "2" choosing the details screen over the pager screen. Any other type opens url in
     * WbWebviewActivity.
     */
    private final class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if ("1".equals(list.get(position).type)) {
                if ("2".equals(list.get(position).leixing)) {
                    Intent intent = new Intent(getActivity(),
                            NewsDetailsActivity.class);
                    intent.putExtra("xinwenid", list.get(position).url);
                    intent.putExtra("img", list.get(position).image);
                    intent.putExtra("title", list.get(position).title);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ViewPagerExampleActivity.class);
                    intent.putExtra("newID", list.get(position).url);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(),
                        WbWebviewActivity.class);
                intent.putExtra("url", list.get(position).url);
                startActivity(intent);
            }
        }
    }
}
