/*
 * Search screen with a panel of fixed keyword buttons, shown while the search field is empty, and
 * a result area into which a SearchResultFragment is placed for the query and the channelID from
 * the Intent. onCreate switches the inherited title bar to show the search field and right-hand
 * text, then init fills the keywords and addListener wires the field, the keyword picks and the
 * search click.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.fragment.homepage.SearchResultFragment;
import com.evnotix.landresourcenewspaper.util.TextUtil;
import com.evnotix.landresourcenewspaper.widget.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AbstractActivity implements IBase {

	private View llSearchView;
	private FrameLayout resultFragment;
	private String channelID;

	/**
	 * Keywords in display order; onItemChecked indexes into this list, so it must keep the order
	 * given to addAll.
	 */
	List<String> list = new ArrayList<>();
	private MultiLineRadioGroup multiLineRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setVisibility(View.GONE);
		templateEtSerach.setVisibility(View.VISIBLE);
		templateTextViewRight.setVisibility(View.VISIBLE);
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_search);
		channelID = getIntent().getStringExtra("channelID");
		init();
		addListener();
	}

	@Override
	public void init() {
		resultFragment = (FrameLayout) findViewById(R.id.resultFragment);
		llSearchView = findViewById(R.id.llSearchView);
		//模拟假数据
		list.add("互联网大会");
		list.add("雾霾");
		list.add("延迟退休");
		list.add("饿了吗");
		list.add("美团");
		list.add("百度");
		multiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.multiLineRadioGroup);
		multiLineRadioGroup.addAll(list);
	}

	@Override
	public void addListener() {
		templateEtSerach.addTextChangedListener(new TextWatcher() {//监听搜索

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field returns to the keyword panel; typing non-empty text changes
				// nothing until search is pressed.
				if (TextUtil.IsEmpty(s.toString())) {
					llSearchView.setVisibility(View.VISIBLE);
					resultFragment.setVisibility(View.GONE);
				}
			}
		});
		multiLineRadioGroup
				.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {//list中某个内容被选中
					@Override
					public void onItemChecked(MultiLineRadioGroup radioGroup,
							int index) {
						if (templateEtSerach != null) {
							String content = list.get(index);
							// Setting the text fires afterTextChanged with non-empty text, which
							// leaves the result area visible.
							templateEtSerach.setText(content);
							templateEtSerach.setSelection(content.length());
							llSearchView.setVisibility(View.GONE);
							resultFragment.setVisibility(View.VISIBLE);
							FragmentTransaction ft = getSupportFragmentManager()
									.beginTransaction();
							ft.replace(R.id.resultFragment,
									SearchResultFragment.newInstance(content,channelID));
							// Each pick replaces the previous result fragment;
							// commitAllowingStateLoss lets the commit go through even after state
							// has been saved, at the cost of the transaction being lost on
							// restore.
							ft.commitAllowingStateLoss();
						}
					}
				});
		
		templateTextViewRight.setOnClickListener(new View.OnClickListener() {//监听搜索的点击

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, but a valid query is passed on untrimmed.
				if (TextUtil.IsEmpty(templateEtSerach.getText().toString()
						.trim())) {
					showShortToastMessage("请输入搜索内容");
				} else {
					llSearchView.setVisibility(View.GONE);
					resultFragment.setVisibility(View.VISIBLE);
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.replace(R.id.resultFragment,
							SearchResultFragment.newInstance(templateEtSerach
									.getText().toString(),channelID));
					ft.commitAllowingStateLoss();
				}
			}
		});
	}
}
