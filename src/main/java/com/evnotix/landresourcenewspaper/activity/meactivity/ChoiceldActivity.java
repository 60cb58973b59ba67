/*
 * Drill-down region chooser that walks up to three nested levels of places fetched from the
 * server. flag holds the current depth, sb collects the chosen names each followed by "_", and
 * position keeps the top-level index so an upper list can be rebuilt. ProvinceFragment reports
 * taps through provinceItemClick: an item with children pushes the next level, while an item
 * without children returns the joined path and the leaf name to AskfaqiActivity. Back steps up one
 * level by building the upper fragment again from the stored tree, because fragments are replaced
 * without a back stack.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.ProvinceVo;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.fragment.BaseFragment;
import com.evnotix.landresourcenewspaper.fragment.ProvinceFragment;
import com.evnotix.landresourcenewspaper.httpmodel.ProvinceModel;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.MyListView;

import java.util.ArrayList;

/**
 * 选择地方
 */
public class ChoiceldActivity extends AbstractActivity implements BaseFragment.ProvinceInterface {

    private MyListView lv_mylistview;

    private FragmentManager manager;

    /**
     * Tag given to every fragment placed in the container.
     */
    private final String FRAGMENTTAG = "FRAGMENTTAG";

    /**
     * The whole tree is kept so back() can rebuild upper levels without fetching again.
     */
    private ProvinceModel provinceModel;

    /**
     * Depth: 1 is the top list, 2 the second level and 3 the third.
     */
    private int flag = 1;

    /**
     * After choosing A and then B, this holds "A_B_".
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * Index of the chosen top-level item, used to rebuild the second level when stepping back from
     * depth 3.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("选择区域");
        setContentView(R.layout.activity_choiceld);

        lv_mylistview = (MyListView) findViewById(R.id.lv_mylistview);
        manager = getSupportFragmentManager();
        getSelectOptions();
        templateButtonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                back();
            }
        });
    }

    private void back() {
        // At the top level, back closes the screen without setting a result.
        if (flag==1){
            finish();
        }else if (flag==2){
            titleView.setText("选择区域");
            // Back from depth 2 clears the path and shows the top list again.
            sb = new StringBuffer();
            flag=1;
            jumpFragment(ProvinceFragment.newInstance(provinceModel.data));
        }else if (flag==3){
            // Back from depth 3 keeps only the first name, so "A_B_" splits to ["A","B"] and sb
            // becomes "A_".
            String[] split = sb.toString().split("_");
            sb = new StringBuffer(split[0]+"_");
            flag=2;
            titleView.setText(provinceModel.data.get(position).name);
            jumpFragment(ProvinceFragment.newInstance(provinceModel.data.get(position).list));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back at depth 2 or 3 is consumed after stepping up; at depth 1 the screen
        // finishes and the event still goes to super.
        if (keyCode ==  KeyEvent.KEYCODE_BACK){
            if (flag==1){
                finish();
            }else if (flag==2 || flag==3){
                back();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取省市县区域数据数据
     */
    private void getSelectOptions() {
        new MyAsyncTask<ProvinceModel>(this, "") {

            @Override
            public ProvinceModel execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().getSelectOptions();
            }

            @Override
            public void after(final ProvinceModel result) {
                if (result != null) {
                    // The tree is stored even when the code is not "1", but the first list is
                    // shown only for code "1".
                    provinceModel = result;
                    if (result.getCode().equals("1")) {
                        jumpFragment(ProvinceFragment.newInstance(result.data));
                    }
                }
            }

            @Override
            public void exception() {
            }

        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }

    /**
     * 跳转Fragment
     *
     * @param fragment
     */
    private void jumpFragment(Fragment fragment) {
        FragmentTransaction transaction = this.manager.beginTransaction();

        // Enter uses push_left_in and pop-exit uses push_left_out; since nothing is added to the
        // back stack, back is handled by back().
        transaction.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out);
        transaction.replace(R.id.flChoice, fragment, FRAGMENTTAG);

        transaction.commit();
    }

    @Override
    public void provinceItemClick(int position,String province,ArrayList<ProvinceVo> list) {
        // only the province level index is needed to step back to its list
        if (flag==1){
            this.position = position;
        }
        // An item with no children ends the walk and returns the result.
        if (list==null || list.size()==0){
            // Separators are removed and the leaf is added, so sb "A_B_" and leaf "C" give "ABC"
            // as the display name and "C" as "province".
            String replace = sb.toString().replace("_", "");
            String s = replace + province;
            Intent intent = new Intent();
            intent.putExtra(AskfaqiActivity.CHOICELDNAME, s);
            intent.putExtra("province", province);
            // Returns CHOICELD as the result code, which AskfaqiActivity uses to recognise a
            // region result.
            setResult(AskfaqiActivity.CHOICELD, intent);
            finish();
            return;
        }

        // The name is added before the "_" separator, so back() can later split the path on "_".
        sb.append(province);
        titleView.setText(province);

        sb.append("_");

        // Depth rises by one for each level entered, which back() then uses to choose which list
        // to rebuild.
        flag++;

        jumpFragment(ProvinceFragment.newInstance(list));
    }
}
