/*
 * Channel customization screen that edits working copies of the app-wide subscribed and extra
 * channel lists. Tapping an item in the lower grid moves it into the subscribed grid and posts an
 * event, and the delete icon on removable subscribed items moves one back. The right title button,
 * also fired by the back key, copies both working lists into SinoApplication when colEditType is
 * set, or clears the copies otherwise, and then finishes. Both adapters read the activity's lists
 * directly, so each move is followed by notifyDataSetChanged on both.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.ChannelVo;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.util.FirstEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChannelMadeActivity extends AbstractActivity implements IBase {

	private GridView gvChannel, gvMoreChannel;
	/**
	 * Working copies filled in onCreate; edits stay here until the right button commits them.
	 */
	private List<ChannelVo> channelList = new ArrayList<ChannelVo>();
	private List<ChannelVo> channelMoreList = new ArrayList<ChannelVo>();

	private ChannelAdapter channelAdapter;
	private MoreChannelAdapter moreChannelAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("频道定制");
		templateButtonLeft.setVisibility(View.GONE);
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setImageResource(R.drawable.nav_btn_off);
		// Called after super.onCreate so the layout is placed inside the template's body
		// container.
		setContentView(R.layout.activity_channelmade);

		// Copied rather than shared, so moves on this screen leave the app-wide lists untouched
		// until committed.
		channelList.addAll(SinoApplication.channelList);
		channelMoreList.addAll(SinoApplication.channelMoreList);

		init();
		addListener();
	}

	@Override
	public void init() {
		gvChannel = (GridView) findViewById(R.id.gvChannel);
		gvMoreChannel = (GridView) findViewById(R.id.gvMoreChannel);

		channelAdapter = new ChannelAdapter();
		gvChannel.setAdapter(channelAdapter);
		moreChannelAdapter = new MoreChannelAdapter();
		gvMoreChannel.setAdapter(moreChannelAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is routed through the right button so it follows the same commit-or-discard path.
		// Every other key reaches default handling.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			templateButtonRight.performClick();
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void addListener() {
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When colEditType is true, both shared lists are cleared and refilled from the
				// working copies, so three subscribed items here become the whole app-wide list;
				// otherwise the copies are emptied and the shared lists keep their old content.
				if (SinoApplication.colEditType) {
					SinoApplication.channelList.clear();
					SinoApplication.channelList.addAll(channelList);

					SinoApplication.channelMoreList.clear();
					SinoApplication.channelMoreList.addAll(channelMoreList);
				} else {
					channelList.clear();
					channelMoreList.clear();
				}

				finish();

			}

		});
		gvMoreChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SinoApplication.colEditType = true;
				// The item is read before removal so the index still points at it; both grids are
				// refreshed afterwards.
				channelList.add(channelMoreList.get(arg2));
				channelMoreList.remove(arg2);
				 // Tells EventBus subscribers about the move; the event carries an empty string.
				 EventBus.getDefault().post(new FirstEvent(""));
				channelAdapter.notifyDataSetChanged();
				moreChannelAdapter.notifyDataSetChanged();
				
			}
		});
	}

	@Override
	public void finish() {
		// Every finish, the commit path included, leaves colEditType true.
		SinoApplication.colEditType = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class ChannelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return channelList.size();
		}

		@Override
		public ChannelVo getItem(int position) {
			return channelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; convertView is not reused.
			View v = LayoutInflater.from(ChannelMadeActivity.this).inflate(R.layout.item_channel, null);
			ImageView ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			ChannelVo channel = getItem(position);
			tvName.setText(channel.getName());
			// Only items whose showdefault value is "2" or "3" get a delete icon; all others stay
			// fixed in the subscribed grid.
			if (channel.getShowdefault().equals("2")||channel.getShowdefault().equals("3")) {
				ivDelete.setVisibility(View.VISIBLE);
			}else{
				ivDelete.setVisibility(View.GONE);
			}
			ivDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SinoApplication.colEditType = true;
					// Uses the position captured when this row was bound; the item is added to the
					// extra list before it is removed here, and the refresh rebinds every row with
					// new positions.
					channelMoreList.add(getItem(position));
					channelList.remove(position);
					channelAdapter.notifyDataSetChanged();
					moreChannelAdapter.notifyDataSetChanged();
				}
			});
			return v;
		}
	}

	class MoreChannelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return channelMoreList.size();
		}

		@Override
		public ChannelVo getItem(int position) {
			return channelMoreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(ChannelMadeActivity.this).inflate(R.layout.item_channel, null);
			ImageView ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			ChannelVo channel = getItem(position);
			tvName.setText(channel.getName());
			// Rows in the extra grid never show the delete icon; these items are moved by tapping
			// the row.
			ivDelete.setVisibility(View.GONE);
			return v;
		}
	}
}
