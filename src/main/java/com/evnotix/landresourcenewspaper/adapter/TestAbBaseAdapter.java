/*
 * Binds a list of BaseVo items to the main layout; setView does nothing, so each row shows the
 * layout as inflated.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;
import android.view.View;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.BaseVo;

import java.util.List;

public class TestAbBaseAdapter extends AbBaseAdapter<BaseVo> {

	public TestAbBaseAdapter(Context context,
			List<BaseVo> data) {
		super(context, R.layout.main, data);

	}

	@Override
	void setView(int position, View convertView) {
	}

}
