/*
 * Extends MuLuAdapter with an empty list and fills it itself. The constructor starts a background
 * task without a progress dialog. If the issue date is unknown, the task first reads it from
 * getPressList into SinoApplication.press_data, then requests catalogue pages 1, 2, 3 and so on
 * until one fails or is empty. after appends all the rows at once and refreshes the list.
 */
package com.evnotix.landresourcenewspaper.adapter;

import android.content.Context;

import com.evnotix.landresourcenewspaper.beans.BaokanBean;
import com.evnotix.landresourcenewspaper.beans.MuLuBean;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.TextUtil;

import java.util.ArrayList;

/**
 * 当期报刊目录：自己取当期日期（press_data）的全部目录页，逐条列出
 */
public class JournalCatalogueAdapter extends MuLuAdapter {

    public JournalCatalogueAdapter(Context context) {
        super(context, new ArrayList<MuLuBean.MuLu>());
        loading();
    }

    private void loading() {
        new MyAsyncTask<ArrayList<MuLuBean.MuLu>>(context, "") {

            @Override
            public ArrayList<MuLuBean.MuLu> execInBackground(Void... params) throws Exception {
                // 还不知道当期日期时，先取当期报刊
                if (TextUtil.IsEmpty(SinoApplication.press_data)) {
                    BaokanBean bean = RemoteImpl.getInstance().getPressList();
                    if (bean != null && "1".equals(bean.code) && bean.data != null) {
                        // The date is kept in a shared static field, so a later adapter skips this
                        // request. If the request fails, press_data stays empty and the catalogue
                        // pages are still requested.
                        SinoApplication.press_data = bean.data.currentDate;
                    }
                }
                // 逐页取目录，直到某页没有数据
                ArrayList<MuLuBean.MuLu> all = new ArrayList<MuLuBean.MuLu>();
                for (int page = 1; ; page++) {
                    MuLuBean mb = RemoteImpl.getInstance().getPressFildsList(page + "");
                    // A null result, a non-"1" code, null data or an empty page ends the loop, and
                    // the pages fetched before it are kept. Example: pages 1 and 2 return rows and
                    // page 3 is empty, so three requests run and two pages' rows are returned.
                    if (mb == null || !"1".equals(mb.code) || mb.data == null || mb.data.isEmpty()) {
                        break;
                    }
                    all.addAll(mb.data);
                }
                return all;
            }

            @Override
            public void after(ArrayList<MuLuBean.MuLu> result) {
                list.addAll(result);
                notifyDataSetChanged();
            }

            @Override
            public void exception() {
            }
        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }
}
