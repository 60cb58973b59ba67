/*
 * Shows search results with MuLuAdapter's rows unchanged; the constructor only passes the context
 * and list through to it.
 */
package com.evnotix.landresourcenewspaper.adapter.ask;

import android.content.Context;

import com.evnotix.landresourcenewspaper.adapter.MuLuAdapter;
import com.evnotix.landresourcenewspaper.beans.MuLuBean;

import java.util.ArrayList;

/**
 * 报刊搜索结果，行样式与目录相同
 */
public class BkssAdapter extends MuLuAdapter {

    public BkssAdapter(Context context, ArrayList<MuLuBean.MuLu> list) {
        super(context, list);
    }
}
