/*
 * Inherits all row binding from ZwdttopAdapter; the constructor only forwards the context and
 * list.
 */
package com.evnotix.landresourcenewspaper.adapter.zhengwu;

import android.content.Context;

import com.evnotix.landresourcenewspaper.beans.DingBean;

import java.util.ArrayList;

/**
 * 服务号某分类下的文章行(图片、标题、时间),与政务动态上方的新闻行相同。点击由 ZwxqActivity 打开新闻详情。
 */
public class ZwxqlvAdapter extends ZwdttopAdapter {

    public ZwxqlvAdapter(Context context, ArrayList<DingBean> list) {
        super(context, list);
    }
}
