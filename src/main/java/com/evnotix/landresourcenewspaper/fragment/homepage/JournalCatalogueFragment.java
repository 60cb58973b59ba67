/*
 * Shows a catalogue list whose rows come entirely from a JournalCatalogueAdapter built with only
 * the host activity. init() has to run after inflation, since it looks up the list in the inflated
 * view. addListener() is empty, so the fragment sets no listeners and loads no data itself.
 */
package com.evnotix.landresourcenewspaper.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.adapter.JournalCatalogueAdapter;

/**
 * 期刊目录页面
 */

public class JournalCatalogueFragment extends Fragment implements IBase{
    private ListView listview;
    private View inflate;

    /**
     * Factory with no arguments, so the fragment carries no state from a Bundle.
     */
    public static JournalCatalogueFragment newInstance(){
        return new JournalCatalogueFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_journal_catalogue, null);
        init();
        addListener();
        return inflate;
    }

    @Override
    public void init() {
        listview = (ListView) inflate.findViewById(R.id.listview);
        listview.setAdapter(new JournalCatalogueAdapter(getActivity()));
    }

    @Override
    public void addListener() {

    }
}
