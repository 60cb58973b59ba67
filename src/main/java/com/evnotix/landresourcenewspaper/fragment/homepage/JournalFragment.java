/*
 * Shows a newspaper issue as swipeable pages, one WebView per entry, inside a DefinedScrollView.
 * loading() fetches the current issue when the view is built, on pull-to-refresh and on a
 * "paymoney" event. loadingnext() fetches the issue for SinoApplication.press_data after a date is
 * picked or on a "wangqi" event. Both follow the same path: the old pages are removed, a
 * BaokanBean is fetched in the background, and on code "1" the list is replaced and pages are
 * added. Login state and the global SinoApplication.bk flag gate the page listener, every WebView
 * link and the bottom buttons, sending the user to login or recharge first.
 */
package com.evnotix.landresourcenewspaper.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.flingpage.DefinedScrollView;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.activity.SearchActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.KanWuActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MuLuActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.RechargeActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.beans.BaokanBean;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.datapicker.DataPickerPopupWindow;
import com.evnotix.landresourcenewspaper.datapicker.OnSureListener;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.pulllayout.PullRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements IBase so onCreateView can call init then addListener. That order matters because the
 * listeners set up in addListener use scrollView and pullRefreshLayout, which init looks up.
 */
public class JournalFragment extends Fragment implements IBase, View.OnClickListener {
    private View inflate;
    private DefinedScrollView scrollView;
    private LinearLayout mLinearLayout;
    private TextView tvNoData;
    /**
     * Created in addListener and shown only from the rbWq button; its callback starts a load by
     * date.
     */
    private DataPickerPopupWindow mPopupWindow;
    private RelativeLayout mainRl;
    private LinearLayout.LayoutParams param;
    /**
     * Holds the entries of the last successful fetch; each loader clears it before swapping in the
     * new result's list.
     */
    private ArrayList<BaokanBean.Baokan.BaoZi> list;
    /**
     * One Intent field reused by every navigation in this class, including the WebView clients and
     * page listener.
     */
    private Intent intent;
    private RadioGroup radioGroup;
    private PullRefreshLayout pullRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onEventMainThread keeps receiving events across
        // view recreation for the fragment's whole life.
        EventBus.getDefault().register(this);// 注册消息
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout attributes of fragment_journal that need a
        // parent are not applied.
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_journal, null);
        init();
        addListener();
        // Starts the first fetch into the scroll view, which is still empty at this point.
        loading();
        return inflate;
    }

    @Override
    public void init() {
        // All four buttons go through onClick, which checks login before looking at which button
        // was pressed.
        inflate.findViewById(R.id.rbWq).setOnClickListener(this);
        inflate.findViewById(R.id.rbMl).setOnClickListener(this);
        inflate.findViewById(R.id.rbKw).setOnClickListener(this);
        inflate.findViewById(R.id.rbSs).setOnClickListener(this);
        scrollView = (DefinedScrollView) inflate.findViewById(R.id.definedview);
        tvNoData = (TextView) inflate.findViewById(R.id.tvNoData);
        mainRl = (RelativeLayout) inflate.findViewById(R.id.mainRl);
        pullRefreshLayout = (PullRefreshLayout) inflate.findViewById(R.id.swipeRefreshLayout);

    }

    @Override
    public void addListener() {
        // Turns the picked year, month and day into one yyyyMMdd string for loadingnext, then
        // shows the refresh indicator and clears the pages before loading.
        mPopupWindow = new DataPickerPopupWindow(getActivity(), new OnSureListener() {
            private String day1;
            private String month1;

            @Override
            public void setOnSureListener(int year, int month, int day) {
                // Zero-pads so each part has fixed width: month 3 gives "03", day 7 gives "07",
                // while 12 stays "12".
                if (month < 10) {
                    month1 = "0" + month;
                } else {
                    month1 = month + "";
                }
                if (day < 10) {
                    day1 = "0" + day;
                } else {
                    day1 = day + "";
                }
                String year1 = year + "";

                // Stored globally because loadingnext reads it on the background thread, not from
                // this callback.
                SinoApplication.press_data = year1 + month1 + day1;
                pullRefreshLayout.setRefreshing(true);
                // Snaps to page 0 before removing the pages, so the new issue is shown from its
                // first page and the page listener sees page 0, not a locked page.
                scrollView.snapToScreen(0);
                scrollView.removeAllViews();
                loadingnext();
            }
        });
        // Only the first page is free. Moving to any other page requires a login and a
        // SinoApplication.bk that is not "false". Otherwise the view snaps back to page 0 and
        // opens login or recharge. Only the exact string "false" blocks access; bk stays "false"
        // until the server's isbuy arrives.
        scrollView.setPageListener(new DefinedScrollView.PageListener() {
            @Override
            public void page(int page) {
                if (page == 0) {
                    // Keeps the pull mode of the refresh layout in step with the page being shown.
                    pullRefreshLayout.pullMode=1;
                } else {
                pullRefreshLayout.pullMode=2;
                    if (!SharedPreferenceUtil.isLogin(getActivity())) {
                        scrollView.snapToScreen(0);
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if ("false".equals(SinoApplication.bk)) {
                            scrollView.snapToScreen(0);
                            intent = new Intent(getActivity(), RechargeActivity.class);
                            startActivity(intent);
                        }
                    }
                }

            }
        });
        // Pull-to-refresh always loads the current issue through loading, not the last picked
        // date; pages are removed first so the new ones are not appended after the old.
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                scrollView.removeAllViews();
                loading();

            }
        });

    }

    /**
     * Loads the current issue. Unlike loadingnext it also sets the purchase flag and the date from
     * the server. The blank message and setShowDialog(false) leave the pull indicator as the only
     * progress sign.
     */
    private void loading() {
        new MyAsyncTask<BaokanBean>(getActivity(), "") {

            @Override
            public BaokanBean execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().getPressList();
            }

            @Override
            public void after(BaokanBean result) {
                // Only code "1" is handled. Any other code leaves the list and the purchase state
                // as they were and ends the request as exception() does.
                if (result.code.equals("1")) {
                    // The indicator is stopped here only for code "1"; other codes stop it in
                    // exception().
                    pullRefreshLayout.setRefreshing(false);
                    // Clears the previous result's list before the reference is replaced by the
                    // new one.
                    if (list != null) {
                        list.clear();
                    }
                    list = result.data.list;
                    // Every gate in this class compares bk with "false", so this value decides
                    // whether pages past the first, links and most buttons open.
                    SinoApplication.bk = result.data.isbuy;
                    // Resets the shared date to the server's current issue, so a later date pick
                    // or "wangqi" load starts from fresh state.
                    SinoApplication.press_data = result.data.currentDate;

                    if (list != null && list.size() != 0) {
                        tvNoData.setVisibility(View.GONE);
                        SinoApplication.press_data = result.data.currentDate;
                        // At most ten pages are built: a list of 14 entries yields pages 0 to 9.
                        // loadingnext has no such cap.
                        for (int i = 0; i < 10 && i < list.size(); i++) {
                            // Each page fills the scroll view in both directions.
                            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            View addview = LayoutInflater.from(getActivity()).inflate(R.layout.item_baokan, null);
                            // Each page gets its own WebView with JavaScript and DOM storage on;
                            // built-in zoom controls are set while zoom support is off.
                            WebView web_view = (WebView) addview.findViewById(R.id.web_view);
                            web_view.getSettings().setJavaScriptEnabled(true);// 可用JS
                            web_view.requestFocus();
                            web_view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格，滚动条不占用空间，直接覆盖在网页上
                            web_view.getSettings().setBuiltInZoomControls(true);
                            web_view.getSettings().setSupportZoom(false);
                            web_view.getSettings().setBlockNetworkImage(false);
                            web_view.getSettings().setBlockNetworkLoads(false);
                            web_view.getSettings().setDomStorageEnabled(true);
                            web_view.loadUrl(list.get(i).press_url);

                            web_view.setWebViewClient(new WebViewClient() {

                                // 拦截链接：未登录去登录，未购买去充值，否则在新页面打开
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    if (!SharedPreferenceUtil.isLogin(getActivity())) {
                                        intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);

                                    } else {
                                        if ("false".equals(SinoApplication.bk)) {
                                            intent = new Intent(getActivity(), RechargeActivity.class);
                                            startActivity(intent);
                                        } else {
                                            intent = new Intent(getActivity(), WbWebviewActivity.class);
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        }
                                    }

                                    return true;
                                }
                            });

                            // Each WebView is wrapped in a new LinearLayout so the scroll view
                            // gets one child per page; the field only keeps the last wrapper.
                            mLinearLayout = new LinearLayout(getActivity());
                            mLinearLayout.addView(addview, param);
                            scrollView.addView(mLinearLayout);
                        }
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    exception();
                }
            }

            @Override
            public void exception() {
                // The pages were removed before the request, so the failure is told instead.
                pullRefreshLayout.setRefreshing(false);
                // Shown for both request failures and non-"1" codes.
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }

                .setConfig(new TaskConfig().setShowDialog(false))
                .execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解绑消息
    }

    /**
     * Called by EventBus on the main thread. A null message is ignored, and each known string is
     * checked on its own; any other message does nothing.
     */
    public void onEventMainThread(EvenBusBean event){
        if(event.getMsg()!=null){
            String msg=event.getMsg();
            if("wangqi".equals(msg)){
                // Loads the issue for whatever SinoApplication.press_data already holds, resetting
                // to page 0 as the date picker does.
                pullRefreshLayout.setRefreshing(true);
                scrollView.snapToScreen(0);
                scrollView.removeAllViews();
                loadingnext();
            }
            if("paymoney".equals(msg)){
                // Reloads the current issue so the purchase flag is read again from the server,
                // which can open the gated pages.
                scrollView.removeAllViews();
                loading();
            }

        }
    }

    /**
     * Loads the issue for the picked date. The purchase flag and press_data are left unchanged,
     * and every entry becomes a page.
     */
    private void loadingnext() {
        new MyAsyncTask<BaokanBean>(getActivity(), "") {

            @Override
            public BaokanBean execInBackground(Void... params) throws Exception {
                // press_data is read when the task runs, so the latest value set before execute()
                // is used.
                return RemoteImpl.getInstance().getPressListByDate(SinoApplication.press_data);
            }

            @Override
            public void after(BaokanBean result) {
                if (result.code.equals("1")) {
                    if (list != null) {
                        list.clear();
                    }
                    list = result.data.list;
                    // Unlike loading, the indicator is stopped after the list is swapped rather
                    // than before.
                    pullRefreshLayout.setRefreshing(false);

                    if (list != null && list.size() != 0) {
                        tvNoData.setVisibility(View.GONE);
                        // No ten-page limit here; a list of 14 entries yields 14 pages.
                        for (int i = 0; i < list.size(); i++) {
                            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            View addview = LayoutInflater.from(getActivity()).inflate(R.layout.item_baokan, null);
                            WebView web_view = (WebView) addview.findViewById(R.id.web_view);
                            web_view.getSettings().setJavaScriptEnabled(true);// 可用JS
                            web_view.requestFocus();
                            web_view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格，滚动条不占用空间，直接覆盖在网页上
                            web_view.getSettings().setBuiltInZoomControls(true);
                            web_view.getSettings().setSupportZoom(false);
                            web_view.getSettings().setBlockNetworkImage(false);
                            web_view.getSettings().setBlockNetworkLoads(false);
                            web_view.getSettings().setDomStorageEnabled(true);
                            web_view.loadUrl(list.get(i).press_url);

                            // Same link rules as in loading: login first, then purchase, otherwise
                            // the link opens in WbWebviewActivity.
                            web_view.setWebViewClient(new WebViewClient() {

                                // 拦截链接：未登录去登录，未购买去充值，否则在新页面打开
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    if (!SharedPreferenceUtil.isLogin(getActivity())) {
                                        intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);

                                    } else {
                                        if ("false".equals(SinoApplication.bk)) {
                                            intent = new Intent(getActivity(), RechargeActivity.class);
                                            startActivity(intent);
                                        } else {
                                            intent = new Intent(getActivity(), WbWebviewActivity.class);
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        }
                                    }

                                    return true;
                                }
                            });

                            mLinearLayout = new LinearLayout(getActivity());
                            mLinearLayout.addView(addview, param);
                            scrollView.addView(mLinearLayout);
                        }
                    } else {
                        // Shown when the server returns a null or empty list, until an issue
                        // with pages loads.
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    exception();
                }
            }

            @Override
            public void exception() {
                // Same handling as loading's exception(): stop the indicator and show a short
                // failure toast.
                pullRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }

                .setConfig(new TaskConfig().setShowDialog(false))
                .execute();
    }

    @Override
    public void onClick(View  v) {
        // Every button needs a login first, including rbKw, which is the only button that skips
        // the purchase check.
        if(!SharedPreferenceUtil.isLogin(getActivity())){
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else {
            switch (v.getId()) {
                case R.id.rbWq:
                    if ("false".equals(SinoApplication.bk)) {
                        intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        // Anchored at the bottom of mainRl; a confirmed date triggers loadingnext
                        // through the listener built in addListener.
                        mPopupWindow.showAtLocation(mainRl, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.rbMl:
                    if ("false".equals(SinoApplication.bk)) {
                        intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), MuLuActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rbKw:
                    // Opens KanWuActivity for any logged-in user, whatever the value of bk.
                    intent = new Intent(getActivity(), KanWuActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rbSs:
                    if ("false".equals(SinoApplication.bk)) {
                        intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        // This local Intent hides the field only in this case; the activity opened
                        // is the same either way.
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                    }
                    break;
            }

        }

    }


}
