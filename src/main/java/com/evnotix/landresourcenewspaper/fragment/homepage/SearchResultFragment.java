/*
 * Shows the results of one search query. newInstance stores the query and a channel ID that may be
 * null, and onCreate reads both back. With no channel ID, onCreateView runs bkloading, which fills
 * data from getBkss through BkssAdapter; otherwise it runs loading, which fills list from a
 * channel search through SearchResultAdapter. The item click handler makes the same channelID test
 * to pick which list to index and which screen to open.
 */
package com.evnotix.landresourcenewspaper.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.ViewPagerExampleActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.adapter.SearchResultAdapter;
import com.evnotix.landresourcenewspaper.adapter.ask.BkssAdapter;
import com.evnotix.landresourcenewspaper.beans.MuLuBean;
import com.evnotix.landresourcenewspaper.beans.NewsVo;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.NewsList2Model;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的fragment
 * 
 */
public class SearchResultFragment extends Fragment {

	public static final String SEARCH = "search";
	private String searchStr;
	private ListView listview;
	private List<NewsVo> list;
	/**
	 * Filled only on the path with no channel ID. The click handler reads it only on that same
	 * path.
	 */
	private ArrayList<MuLuBean.MuLu> data;
	private TextView tv_wenzi;
	private String channelID;

	public static SearchResultFragment newInstance(String str,String channelID) {
		SearchResultFragment searchResultFragment = new SearchResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SEARCH, str);
		bundle.putString("channelID",channelID);
		searchResultFragment.setArguments(bundle);
		return searchResultFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchStr = getArguments().getString(SEARCH);
		channelID = getArguments().getString("channelID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View inflate = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_searchresult, null);
		listview = (ListView) inflate.findViewById(R.id.listview);
		this.tv_wenzi = (TextView) inflate.findViewById(R.id.tv_wenzi);
		// channelID is null only when newInstance was given null.
		if(channelID==null){//如果没channelID，说明是搜索百科
			bkloading();
		}else{
			loading();
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list has no header, so the click position indexes the result list directly.
				if(channelID==null){
					Intent intent = new Intent(getActivity(),
							WbWebviewActivity.class);
					intent.putExtra("url", data.get(position).pressfild_url);
					startActivity(intent);
				}else{
					// Unlike the news list, only the news ID is passed to the details screen.
					if (list.get(position).type.equals("2")
							|| list.get(position).type.equals("3")) {
						Intent intent = new Intent(getActivity(),
								NewsDetailsActivity.class);
						intent.putExtra("xinwenid", list.get(position).NID);
						startActivity(intent);

					} else {
						Intent intent = new Intent(getActivity(),
								ViewPagerExampleActivity.class);
						intent.putExtra("newID", list.get(position).NID);
						startActivity(intent);
					}
				}


			}
		});
		return inflate;
	}

	/**
	 * 搜索频道
	 */
	private void loading() {
		new MyAsyncTask<NewsList2Model>(getActivity(), "") {

			@Override
			public NewsList2Model execInBackground(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().search(channelID, "2", searchStr);
			}

			@Override
			public void after(NewsList2Model ml) {
				// Only code "1" changes the screen. Any other code, or a failed request
				// (exception() does nothing), leaves the list empty with no message.
				if (ml.getCode().equals("1")) {
					list = ml.data.list;
					if (list != null) {
						// An empty result still gets an adapter, with the "no such news" text
						// shown beside it.
						if(list.size()==0){
							tv_wenzi.setText("暂无该新闻");
						}
						listview.setAdapter(new SearchResultAdapter(
								getActivity(), list));
					} else {
						tv_wenzi.setText("暂无该新闻");
					}
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	/**
	 * 搜索百科
	 */
	private void bkloading() {
		new MyAsyncTask<MuLuBean>(getActivity(), "") {

			@Override
			public MuLuBean execInBackground(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().getBkss(searchStr);
			}

			@Override
			public void after(MuLuBean ml) {
				// Same handling as loading(), applied to the results from getBkss.
				if (ml.code.equals("1")) {
					data = ml.data;
					if (data != null) {
						if(data.size()==0){
							tv_wenzi.setText("暂无该新闻");
						}
						listview.setAdapter(new BkssAdapter(
								getActivity(),data));
					} else {
						tv_wenzi.setText("暂无该新闻");
					}
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
}
