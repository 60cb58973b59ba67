/*
 * Picks a department or a category from a list fetched from the server and returns the chosen
 * name. The TYPE extra, where 2 means category and any other value means department, sets the
 * title and is passed to the server request. The list loads without a progress dialog into a
 * simple adapter; tapping a row returns its name and echoes TYPE back under result code
 * CHOICEXZLY, then closes.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.ProvinceVo;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.ProvinceModel;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;

import java.util.ArrayList;

/**
 * 部门，分类选择
 */
public class ChoiceTerritoryActivity extends AbstractActivity {

    private ListView listView1;
    private ProvinceAdapter provinceAdapter;
    /**
     * 2 means category and any other value, including the default 1, means department; it is also
     * echoed back so the caller knows which view to fill.
     */
    private int seachtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_province);
        seachtype = getIntent().getIntExtra(AskfaqiActivity.TYPE, 1);
        if (seachtype == 2) {
            titleView.setText("选择分类");
        } else {
            titleView.setText("选择部门");
        }
        listView1 = (ListView) findViewById(R.id.listView1);
        getSelectOptions();
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Rows exist only after the adapter is set, so provinceAdapter is present whenever
                // a row can be tapped.
                intent.putExtra(AskfaqiActivity.CHOICELDNAME, provinceAdapter.getItem(position).name);
                intent.putExtra(AskfaqiActivity.TYPE, seachtype);
                // AskfaqiActivity's own code is used as the result code because that screen
                // dispatches on resultCode.
                setResult(AskfaqiActivity.CHOICEXZLY, intent);
                finish();
            }
        });
    }

    /**
     * 获取部门、分类列表
     */
    private void getSelectOptions() {
        new MyAsyncTask<ProvinceModel>(this, "") {

            @Override
            public ProvinceModel execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().getFiedOrTypeList(seachtype);
            }

            @Override
            public void after(final ProvinceModel result) {
                // A null result leaves the list empty; unlike the region chooser, the response
                // code is not checked.
                if (result != null) {
                    provinceAdapter = new ProvinceAdapter(result.data);
                    listView1.setAdapter(provinceAdapter);
                }
            }

            @Override
            public void exception() {
            }

        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }

    /**
     * Adapter over the list it is given, keeping that same list as its backing data.
     */
    private class ProvinceAdapter extends BaseAdapter {
        private ArrayList<ProvinceVo> provinceList;

        public ProvinceAdapter(ArrayList<ProvinceVo> data) {
            this.provinceList = data;
        }

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public ProvinceVo getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View inflate = LayoutInflater.from(ChoiceTerritoryActivity.this).inflate(R.layout.item_province, null);
            TextView tvProvince = (TextView) inflate.findViewById(R.id.tvProvince);
            View viewLine = inflate.findViewById(R.id.viewLine);
            tvProvince.setText(getItem(position).name);
            // The divider is hidden only on the last row, so with 5 items it disappears at
            // position 4.
            if (position == getCount() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            return inflate;
        }
    }
}
