/*
 * Lets the user drill from provinces to cities to counties to the questions filed for a place,
 * then opens one question by its POID. One ListView and one adapter serve every level: level picks
 * which of four lists the adapter reads. loadPlaces fetches the next list and switches level only
 * on success, and show refreshes the title, the list and the empty view. titles and up record, per
 * level, the heading and the level that Back returns to. This is how a place with no sub-places
 * lists its own questions and how Back skips the empty step.
 */
package com.evnotix.landresourcenewspaper.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.AskPoliticsInfoActivity;
import com.evnotix.landresourcenewspaper.beans.CityVo;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.CityListModel;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政地址：按省份、城市、县区逐级查看该地的问政
 */
public class AskAddressActivity extends AbstractActivity {

    /**
     * The level constants double as indexes into titles and up, so they must stay 1 to 4, with
     * index 0 unused.
     */
    private static final int PROVINCE = 1, CITY = 2, COUNTY = 3, QUESTION = 4;

    private ListView lv_address;
    private TextView tv_empty;
    private AddressAdapter adapter = new AddressAdapter();

    /**
     * Level shown now. The lists of the levels above are kept, so stepping back needs no request.
     */
    private int level = PROVINCE;
    /**
     * Provinces are kept as plain names because the city request is keyed by province name, not by
     * an id.
     */
    private List<String> provinces = new ArrayList<String>();
    private List<CityVo> cities = new ArrayList<CityVo>();
    private List<CityVo> counties = new ArrayList<CityVo>();
    private List<CityVo> questions = new ArrayList<CityVo>();
    // 各级标题，下标为 level
    private String[] titles = {"", "问政地址", "", "", ""};
    // 各级返回到的级别，下标为 level：没有下一级的地方直接列出问政，返回时跳过空的一级
    private int[] up = {0, PROVINCE, PROVINCE, CITY, COUNTY};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("问政地址");
        setContentView(R.layout.activity_askaddress);
        lv_address = (ListView) findViewById(R.id.lv_address);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_address.setAdapter(adapter);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position);
            }
        });
        // The title bar's left button and the system Back both go through back, so each steps up
        // one level instead of leaving.
        templateButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        loadProvinces();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回上一级，省份一级时关闭页面
     */
    private void back() {
        if (level == PROVINCE) {
            finish();
        } else {
            // Example: after province, city, county and questions, up[QUESTION] is COUNTY, so Back
            // shows the county list already in memory. If a city had no counties, questions were
            // loaded straight from CITY, up[QUESTION] is CITY, and Back skips the county level.
            show(up[level]);
        }
    }

    private void itemClick(int position) {
        switch (level) {
            case PROVINCE:
                // 省份按名称查询城市
                String province = provinces.get(position);
                // The province name serves both as the request key and as the next level's title.
                loadPlaces(CITY, province, province);
                break;
            case CITY:
                // Cities are keyed by their id and titled with their city field.
                loadPlaces(COUNTY, cities.get(position).id, cities.get(position).city);
                break;
            case COUNTY:
                // 县区的 id 即问题列表的 leaderID
                loadPlaces(QUESTION, counties.get(position).id, counties.get(position).county);
                break;
            // At the question level, a tap opens the detail screen with that row's POID.
            default:
                Intent intent = new Intent(this, AskPoliticsInfoActivity.class);
                intent.putExtra("POID", questions.get(position).POID);
                startActivity(intent);
                break;
        }
    }

    /**
     * The parameter shadows the field. this.level must be set first because the adapter, the title
     * lookup and the empty check all read the field.
     */
    private void show(int level) {
        this.level = level;
        titleView.setText(titles[level]);
        adapter.notifyDataSetChanged();
        // Scrolls back to the top so a new level does not open at the previous level's scroll
        // position.
        lv_address.setSelection(0);
        boolean empty = adapter.getCount() == 0;
        lv_address.setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * 省份列表：data 是 JSON 数组文本，如 [{"id":"1","name":"河北省"}]，按 name 查城市
     */
    private void loadProvinces() {
        new MyAsyncTask<CityListModel>(this, "") {

            @Override
            public CityListModel execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().getPlaceSearchList();
            }

            @Override
            public void after(CityListModel result) {
                // A null result returns silently and leaves the current level unchanged.
                if (result == null) {
                    return;
                }
                // Code "1" means success; any other code shows the server's message only when it
                // has one.
                if ("1".equals(result.getCode())) {
                    provinces = new ArrayList<String>();
                    // A null or empty data string becomes an empty array, so provinces is empty
                    // and tv_empty is shown.
                    JSONArray array = TextUtils.isEmpty(result.data) ? new JSONArray() : JSON.parseArray(result.data);
                    for (int i = 0; i < array.size(); i++) {
                        // Only each object's name is used; its id is dropped.
                        provinces.add(array.getJSONObject(i).getString("name"));
                    }
                    show(PROVINCE);
                } else if (!TextUtils.isEmpty(result.getMsg())) {
                    showShortToastMessage(result.getMsg());
                }
            }

            @Override
            public void exception() {
            }
        }.execute();
    }

    /**
     * 城市（按省份名）、县区（按城市 id）、问题（按县区 id）列表，成功后进入 next 级；
     * 下一级为空时列出该地自己的问题
     */
    private void loadPlaces(final int next, final String key, final String title) {
        new MyAsyncTask<CityVo>(this, "") {

            @Override
            public CityVo execInBackground(Void... params) throws Exception {
                if (next == CITY) {
                    return RemoteImpl.getInstance().getPlaceCityList(key);
                } else if (next == COUNTY) {
                    return RemoteImpl.getInstance().getPlaceCountyList(key);
                }
                return RemoteImpl.getInstance().getPlaceQuestionList(key);
            }

            @Override
            public void after(CityVo result) {
                if (result == null) {
                    return;
                }
                if ("1".equals(result.getCode())) {
                    List<CityVo> data = result.data == null ? new ArrayList<CityVo>() : result.data;
                    // A place without sub-places falls through to its own questions, using the
                    // same key and title; for example, a province with no cities requests
                    // questions by the province name. level does not change until that second
                    // request succeeds, so up[QUESTION] records the level shown now. An empty
                    // question list does not recurse again; it shows tv_empty.
                    if (data.isEmpty() && next != QUESTION) {
                        loadPlaces(QUESTION, key, title);
                        return;
                    }
                    if (next == CITY) {
                        cities = data;
                    } else if (next == COUNTY) {
                        counties = data;
                    } else {
                        questions = data;
                    }
                    // Both arrays are written before show: show reads titles[next], and up[next]
                    // must take the current level before show changes it.
                    titles[next] = title;
                    up[next] = level;
                    show(next);
                } else if (!TextUtils.isEmpty(result.getMsg())) {
                    showShortToastMessage(result.getMsg());
                }
            }

            @Override
            public void exception() {
            }
        }.execute();
    }

    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            switch (level) {
                case PROVINCE:
                    return provinces.size();
                case CITY:
                    return cities.size();
                case COUNTY:
                    return counties.size();
                default:
                    return questions.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Provinces return their name string; every other level returns a CityVo.
            return level == PROVINCE ? provinces.get(position) : place(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private CityVo place(int position) {
            // Any level other than CITY or COUNTY reads questions; callers at PROVINCE use
            // provinces instead.
            return (level == CITY ? cities : level == COUNTY ? counties : questions).get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AskAddressActivity.this).inflate(R.layout.item_askaddress, parent, false);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The time shows only for questions, and is hidden on other levels so that a recycled
            // question row shows no stale time.
            tv_time.setVisibility(level == QUESTION ? View.VISIBLE : View.GONE);
            if (level == PROVINCE) {
                tv_name.setText(provinces.get(position));
            } else if (level == CITY) {
                tv_name.setText(place(position).city);
            } else if (level == COUNTY) {
                tv_name.setText(place(position).county);
            } else {
                tv_name.setText(place(position).politics_title);
                tv_time.setText(place(position).politics_time);
            }
            return convertView;
        }
    }
}
