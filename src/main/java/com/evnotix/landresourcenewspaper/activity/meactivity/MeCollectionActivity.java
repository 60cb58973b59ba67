/*
 * Lists the user's saved items from the remote service and lets them be opened or removed in bulk.
 * The title bar's right-hand text toggles an edit mode that shows a checkbox on each row and a
 * bottom bar with select-all and delete. The Activity and its adapter share selection state
 * through isSelected (keyed by list position), checkNum and qx. Each path that changes one of
 * these also updates the others and the two button images. Deleting sends one request per selected
 * item, and once the last request has answered, loading() reloads the list.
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
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.ViewPagerExampleActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.CollectionBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件描述：我的收藏
 */
public class MeCollectionActivity extends AbstractActivity{


	/**
	 * xs is true while edit mode shows the row checkboxes; qx is true while every row is selected.
	 */
	private Boolean xs = false;
	private Boolean qx = false;
	private LinearLayout ll_xs;
	private LinearLayout mecollectiom_bottom;
	private TextView meqx_check;
	private TextView tv_shanchu;
	private int checkNum = 0;//记录选中的条目数量
	/**
	 * Delete requests still waiting for an answer, and whether any of them failed.
	 */
	private int delNum = 0;
	private boolean delFail = false;
	/**
	 * This map must hold an entry for every position of list before rows are drawn, because
	 * getView and the delete loop unbox get(i) directly. loading() fills it with false for each
	 * index.
	 */
	private Map<Integer,Boolean> isSelected = new HashMap<>();
	private ArrayList<CollectionBean.Collection> list = new ArrayList<>();
	private MeCollectionAdapter adapter;
	private MyListView mesc_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleView.setText("我的收藏");
		this.templateTextViewRight.setVisibility(View.VISIBLE);
		this.templateTextViewRight.setText("编辑");
		setContentView(R.layout.activity_mecollection);
		mecollectiom_bottom = (LinearLayout) findViewById(R.id.mecollectiom_bottom);
		ll_xs = (LinearLayout) findViewById(R.id.ll_xs);
		mesc_lv = (MyListView) findViewById(R.id.mesc_lv);
		tv_shanchu = (TextView) findViewById(R.id.tv_shanchu);
		meqx_check = (TextView) findViewById(R.id.meqx_check);
		// The first fetch starts before the listeners are set; adapter stays null until a load
		// succeeds, which is why the handlers below check for null.
		loading();

		this.templateTextViewRight.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The button's own text is the mode flag: "编辑" means not editing, so a click
				// enters edit mode, and any other text ("取消") leaves it.
				if(!templateTextViewRight.getText().equals("编辑")){
					mecollectiom_bottom.setVisibility(View.GONE);
					templateTextViewRight.setText("编辑");
					xs=false;
					//点取消，初始化所有条目多选状态
					for(int i = 0; i < list.size(); i++){
						// Leaving edit mode clears every selection. Entering it only resets the
						// two button images and keeps isSelected as it was.
						isSelected.put(i, false);
					}
					checkNum = 0;
					qx = false;
				}else{
					mecollectiom_bottom.setVisibility(View.VISIBLE);
					templateTextViewRight.setText("取消");
					meqx_check.setBackgroundResource(R.drawable.btn_unchecked);
					tv_shanchu.setBackgroundResource(R.drawable.btn_del_uncheck);
					xs=true;
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		tv_shanchu.setOnClickListener(new View.OnClickListener() {// 删除
			@Override public void onClick(View v) {
				// With nothing selected, the click is ignored.
				if (checkNum == 0) {
					return;
				} else {
					// Each selected item gets its own delete request, using the collection id
					// rather than the news id. The list is reloaded once the last one has answered.
					for (int i = 0; i < list.size(); i++) {
						if (isSelected.get(i)) {
							// The counter is raised before each request starts, so it counts
							// requests still unanswered. For example, three selected rows give
							// delNum 3, and delDone brings it back to 0 on the third answer.
							delNum++;
							delshoucang(list.get(i).id);
						}
					}
				}
			}
		});
		mesc_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's type picks the target: "2" or "3" open NewsDetailsActivity under
				// "xinwenid", "1" opens ViewPagerExampleActivity under "newID", and any other type
				// opens NewsDetailsActivity with an extra type of "2".
				if(list.get(position).type.equals("2") || list.get(position).type.equals("3")){
					Intent intent = new Intent(MeCollectionActivity.this, NewsDetailsActivity.class);
					intent.putExtra("xinwenid", list.get(position).newid);
					startActivity(intent);
				}else{
					if(list.get(position).type.equals("1")){
						Intent intent = new Intent(MeCollectionActivity.this, ViewPagerExampleActivity.class);
						intent.putExtra("newID", list.get(position).newid);
						startActivity(intent);
					}else{
						Intent intent = new Intent(MeCollectionActivity.this, NewsDetailsActivity.class);
						intent.putExtra("xinwenid", list.get(position).newid);
						intent.putExtra("type","2");
						startActivity(intent);
					}
				}
			}
		});

		meqx_check.setOnClickListener(new View.OnClickListener() {//全选
			@Override public void onClick(View v) {
				// Toggles between every row selected and none. checkNum is set directly to the
				// full size or 0 rather than counted, and the adapter redraw then applies the new
				// check states.
				if (!qx) {
					meqx_check.setBackgroundResource(R.drawable.btn_checked);
					tv_shanchu.setBackgroundResource(R.drawable.btn_del_check);
					for (int i = 0; i < list.size(); i++) {
						isSelected.put(i, true);
					}
					checkNum = list.size();// 所有条目都已选中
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

	/**
	 * Sends one delete for one collection id. A null reply, a code other than "1", or an exception
	 * marks the batch failed, and every path ends in delDone, so the counter always falls.
	 */
	private void delshoucang(final String scid) {
		new MyAsyncTask<BaseVo>(this,""){
			@Override public BaseVo execInBackground(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().delshoucang(scid);
			}

			@Override public void after(BaseVo result) {
				if(result == null || !result.getCode().equals("1")){
					delFail = true;
				}
				delDone();
			}

			@Override public void exception() {
				delFail = true;
				delDone();
			}
		}.execute();
	}

	/**
	 * Called as each delete answers: after the last one the list is reloaded and the outcome shown.
	 */
	private void delDone() {
		// Example: with two deletes where the first fails, the first call takes delNum to 1 and
		// sets delFail. The second takes it to 0, reloads, and shows "删除失败"; delFail is then
		// cleared for the next batch.
		if (--delNum == 0) {
			loading();
			showShortToastMessage(delFail ? "删除失败" : "删除成功");
			delFail = false;
		}
	}

	/**
	 * Fetches the whole collection list. On code "1" it replaces list and resets all selection
	 * state, since positions after a reload no longer match the old ones.
	 */
	private void loading() {
		new MyAsyncTask<CollectionBean>(this, "") {
			@Override
			public CollectionBean execInBackground(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().shoucang();
			}

			@Override
			public void after(CollectionBean result) {
				if (result.code.equals("1")) {
					list = result.data;
					// The empty-state view is made visible when the list has no items.
					if (list.size() == 0) {
						ll_xs.setVisibility(View.VISIBLE);
					}
					for(int i = 0; i < list.size(); i++){
						isSelected.put(i, false);
					}
					checkNum = 0;
					qx = false;
					meqx_check.setBackgroundResource(R.drawable.btn_unchecked);
					tv_shanchu.setBackgroundResource(R.drawable.btn_del_uncheck);
					// A new adapter is set on each successful load instead of notifying the old
					// one.
					adapter = new MeCollectionAdapter();
					mesc_lv.setAdapter(adapter);
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}


	/**
	 * The adapter reads list, xs and isSelected straight from the Activity, so calling
	 * notifyDataSetChanged after changing them is enough to redraw.
	 */
	public class MeCollectionAdapter extends BaseAdapter{

		@Override public int getCount() {
			return list.size();
		}

		@Override public Object getItem(int position) {
			return list.get(position);
		}

		@Override public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null.
			if(convertView==null){
				convertView=LayoutInflater.from(MeCollectionActivity.this).inflate(R.layout.item_mecollection,parent,false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			CollectionBean.Collection bean = list.get(position);
			holder.tv_top.setText(bean.title);
			holder.tv_bottom.setText(bean.time);

			if (xs) {
				holder.me_check.setVisibility(View.VISIBLE);
			} else {
				holder.me_check.setVisibility(View.GONE);
			}
			// A new listener is attached on every bind, before setChecked, so a recycled checkbox
			// reports changes for its current position rather than the one it was first drawn for.
			holder.me_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {// 选中
						// 判断当前的条目以前是否被选过
						if (!isSelected.get(position)) {
							checkNum++;
							isSelected.put(position, isChecked);
						}
						if (checkNum == list.size()) {// 说明当前所有条目都被勾选啦
							meqx_check.setBackgroundResource(R.drawable.btn_checked);
							qx = true;
						}
						if (checkNum > 0) {
							tv_shanchu.setBackgroundResource(R.drawable.btn_del_check);
						}
					} else {// 未选中
						if (isSelected.get(position)) {// 之前选中，现在未选中
							checkNum--;// 将总数-1
							isSelected.put(position, isChecked);
						}
						// Any uncheck clears select-all, since at least one row is now unselected.
						meqx_check.setBackgroundResource(R.drawable.btn_unchecked);
						qx = false;
						if (checkNum == 0) {// 当只有一个被选中的条目被点击后，将删除置灰不可用
							tv_shanchu.setBackgroundResource(R.drawable.btn_del_uncheck);
						}
					}
				}
			});
			// setChecked fires the listener only when the recycled box's state differs; isSelected
			// already holds the new value then, so checkNum stays the same.
			holder.me_check.setChecked(isSelected.get(position));
			return convertView;
		}
		public class ViewHolder{
			private CheckBox me_check;
			private TextView tv_top;
			private TextView tv_bottom;
			public ViewHolder(View itemView){
				me_check = (CheckBox) itemView.findViewById(R.id.me_check);
				tv_top = (TextView) itemView.findViewById(R.id.tv_top);
				tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
			}
		}
	}
}
