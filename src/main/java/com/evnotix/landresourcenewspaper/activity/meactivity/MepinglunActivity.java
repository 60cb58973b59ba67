/*
 * Lists the user's own comments and adds an edit mode for picking and deleting several of them.
 * The right-hand title button switches edit mode on and off, and the row adapter reads the
 * activity's fields directly. Selection lives in the isSelected map, keyed by row position, and
 * checkNum counts the positions marked true. That count is updated by the select-all control, by
 * each row checkbox and by every reload. Deleting sends one request per selected row and counts
 * them down in delDone(). When the last one answers, the list reloads and a single toast reports
 * the result.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.activity.CommentDetailActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.PinglunBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MepinglunActivity extends AbstractActivity {
    private MyListView mesc_lv;
    private LinearLayout ll_xs;
    private LinearLayout mecollectiom_bottom;
    private TextView tv_shanchu;
    private MePinglunAdapter adapter;
    private TextView meqx_check;
    /**
     * True while edit mode is on. getView reads it to show or hide each row's checkbox.
     */
    private Boolean xs = false;
    /**
     * Tracks whether select-all is currently on. The select-all control toggles it, a row checkbox
     * clears it on uncheck, and a checkbox sets it once every row is checked.
     */
    private Boolean qx = false;
    /**
     * Number of positions in isSelected marked true. The delete button does nothing while it is 0.
     */
    private int checkNum = 0;
    /**
     * Delete requests still waiting for an answer, and whether any of them failed.
     */
    private int delNum = 0;
    private boolean delFail = false;
    /**
     * Maps row position to its checked state. Every load fills it with false for each index of the
     * new list, so the lookups at 183 and in getView find an entry for every shown position.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Starts empty, so the edit toggle and select-all loops run zero times before the first load
     * arrives.
     */
    private ArrayList<PinglunBean.Pinglun> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("我的评论");
        templateTextViewRight.setVisibility(View.VISIBLE);
        templateTextViewRight.setText("编辑");
        setContentView(R.layout.activity_mepinglun);
        mecollectiom_bottom = (LinearLayout) findViewById(R.id.mecollectiom_bottom);
        mesc_lv = (MyListView) findViewById(R.id.mesc_lv);
        tv_shanchu = (TextView) findViewById(R.id.tv_shanchu);
        meqx_check = (TextView) findViewById(R.id.meqx_check);
        /** 暂无数据*/
        ll_xs = (LinearLayout) findViewById(R.id.ll_xs);

        loading();
        //判断删除编辑状态
        templateTextViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text holds the mode: any text other than "编辑" means edit mode
                // is on, so this click leaves it.
                if (!templateTextViewRight.getText().equals("编辑")) {
                    mecollectiom_bottom.setVisibility(View.GONE);
                    templateTextViewRight.setText("编辑");
                    xs = false;
                    // Leaving edit mode clears every selection, so entering it again starts with
                    // nothing checked.
                    for (int i = 0; i < list.size(); i++) {
                        isSelected.put(i, false);
                    }
                    checkNum = 0;
                    qx = false;
                } else {
                    mecollectiom_bottom.setVisibility(View.VISIBLE);
                    templateTextViewRight.setText("取消");
                    meqx_check.setBackgroundResource(R.drawable.btn_unchecked);
                    tv_shanchu.setBackgroundResource(R.drawable.btn_del_uncheck);
                    xs = true;
                }
                // The adapter is null until the first successful load, so a click before then
                // changes only the flags.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //判断删除
        tv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNum != 0) {//有条目被选中
                    for (int i = 0; i < list.size(); i++) {
                        // The Boolean from the map is unboxed here. It relies on load having put
                        // an entry for every index of the list.
                        if (isSelected.get(i)) {
                            // One delete request per selected row, all started back to back.
                            delNum++;
                            // delNum is raised before each request starts. For example, if rows 0
                            // and 2 are checked, delNum goes from 0 to 2 and two tasks run; the
                            // list reloads only after the second one answers.
                            delpinglun(list.get(i).id);
                        }
                    }
                    // The reload and the toast come once the last delete request has answered.
                }
            }
        });
        //listview  设置点击事件
        mesc_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MepinglunActivity.this, CommentDetailActivity.class);
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
        //全选
        meqx_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all is a toggle over every row, and qx tells which way it flips next.
                if (qx == false) {
                    meqx_check.setBackgroundResource(R.drawable.btn_checked);
                    tv_shanchu.setBackgroundResource(R.drawable.btn_del_check);
                    for (int i = 0; i < list.size(); i++) {
                        isSelected.put(i, true);
                    }
                    // Every row is now marked, so the count equals the list size, e.g. 5 rows
                    // gives checkNum 5.
                    checkNum = list.size();
                    qx = true;

                } else {
                    meqx_check.setBackgroundResource(R.drawable.btn_unchecked);
                    tv_shanchu.setBackgroundResource(R.drawable.btn_del_uncheck);
                    for (int i = 0; i < list.size(); i++) {
                        isSelected.put(i, false);
                    }
                    qx = false;
                    checkNum = 0;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void delpinglun(final String plid) {
        new MyAsyncTask<BaseVo>(MepinglunActivity.this, "") {

            @Override
            public BaseVo execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().delpinglun(plid);
            }

            @Override
            public void after(BaseVo result) {
                // A null result or any code other than "1" marks the whole batch as failed, but
                // the countdown still goes on.
                if (result == null || !result.getCode().equals("1")) {
                    delFail = true;
                }
                delDone();
            }

            @Override
            public void exception() {
                delFail = true;
                delDone();
            }
        }.execute();
    }

    /**
     * Called as each delete answers: after the last one the list is reloaded and the outcome shown.
     */
    private void delDone() {
        // Pre-decrement, so the reload runs exactly once per batch. For example, with delNum at 2
        // the first answer leaves 1 and the second reaches 0 and triggers it.
        if (--delNum == 0) {
            loading();
            showShortToastMessage(delFail ? "删除失败" : "删除成功");
            // Cleared after the toast so one failed batch does not mark the next batch as failed.
            delFail = false;
        }
    }

    private void loading() {
        new MyAsyncTask<PinglunBean>(MepinglunActivity.this, "") {

            @Override
            public PinglunBean execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().pinglun();
            }

            @Override
            public void after(PinglunBean result) {
                if (result.code.equals("1")) {
                    // The new list replaces the old one, so positions in isSelected now refer to
                    // the reloaded rows.
                    list = result.data;
                    if (list.size() == 0) {
                        ll_xs.setVisibility(View.VISIBLE);
                    }
                    // Each position is unchecked and the count and select-all state are reset, so
                    // a reload after a delete starts with no selection.
                    for (int i = 0; i < list.size(); i++) {
                        isSelected.put(i, false);
                    }
                    checkNum = 0;
                    qx = false;
                    meqx_check.setBackgroundResource(R.drawable.btn_unchecked);
                    tv_shanchu.setBackgroundResource(R.drawable.btn_del_uncheck);
                    // The adapter keeps no data of its own; it reads list, xs and isSelected from
                    // the activity on each bind.
                    adapter = new MePinglunAdapter();
                    mesc_lv.setAdapter(adapter);
                }
            }

            @Override
            public void exception() {

            }
        }.execute();
    }

    public class MePinglunAdapter extends BaseAdapter {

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
            // The row id is just its position; click handlers index the list by position, not by a
            // server id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are recycled through a ViewHolder stored in the tag, so a reused row view
            // skips the inflate and the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(MepinglunActivity.this).inflate(R.layout.item_mepinglun, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PinglunBean.Pinglun bean = list.get(position);
            holder.tv_name.setText(bean.name);
            holder.tv_shijian.setText(bean.time);
            holder.tv_neirong.setText(bean.title);
            holder.tv_yuanwen.setText(bean.content);

            // The checkbox shows only in edit mode, which the title button switches and then
            // refreshes through notifyDataSetChanged.
            if (xs) {
                holder.me_check.setVisibility(View.VISIBLE);
            } else {
                holder.me_check.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind so a recycled checkbox reports to its current
            // position. Because it is set before setChecked at the end, it fires whenever that
            // call changes a recycled box's state.
            holder.me_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {//实现多选框的勾选与取消
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The map is checked before counting, so a callback that only restores a
                        // state already stored does not change checkNum.
                        if (isSelected.get(position) == false) {
                            checkNum++;
                            isSelected.put(position, true);
                        }
                        // Once every row is checked by hand, select-all shows as on. For example,
                        // with 3 rows, checking the third raises checkNum from 2 to 3, which
                        // equals the size.
                        if (checkNum == list.size()) {
                            meqx_check.setBackgroundResource(R.drawable.btn_checked);
                            qx = true;
                        }
                        if (checkNum > 0) {
                            tv_shanchu.setBackgroundResource(R.drawable.btn_del_check);
                        }
                    } else {
                        if (isSelected.get(position) == true) {
                            checkNum--;
                            isSelected.put(position, false);
                        }
                        // Any uncheck turns select-all off, even when other rows are still
                        // checked.
                        meqx_check.setBackgroundResource(R.drawable.btn_unchecked);
                        qx = false;
                        if (checkNum == 0) {
                            tv_shanchu.setBackgroundResource(R.drawable.btn_del_uncheck);
                        }
                    }
                }
            });
            //表明下次打开还是原来的check状态
            holder.me_check.setChecked(isSelected.get(position));
            return convertView;
        }

        /**
         * Holds one row's views, looked up once when the row is inflated.
         */
        public class ViewHolder {
            private CheckBox me_check;
            private TextView tv_name;
            private TextView tv_shijian;
            private TextView tv_neirong;
            private TextView tv_yuanwen;

            public ViewHolder(View itemView) {
                me_check = (CheckBox) itemView.findViewById(R.id.me_check);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_shijian = (TextView) itemView.findViewById(R.id.tv_shijian);
                tv_yuanwen = (TextView) itemView.findViewById(R.id.tv_yuanwen);
                tv_neirong = (TextView) itemView.findViewById(R.id.tv_neirong);
            }
        }

    }


}
