/*
 * Lists province names from a list of ProvinceVo passed in through the arguments bundle, and
 * reports taps to the host activity. newInstance stores the list under PROVINCELIST. onCreate
 * reads it back, using an empty list if it is absent. createViewAdded then inflates the layout and
 * calls init before addListener. A tap forwards the position, the province's name and its nested
 * list to the host's ProvinceInterface.
 */
package com.evnotix.landresourcenewspaper.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.beans.ProvinceVo;

import java.util.ArrayList;

/**
 * 包含「省份ListView」的Fragment
 *
 */
public class ProvinceFragment extends BaseFragment implements AdapterView.OnItemClickListener, IBase {

    private ProvinceAdapter provinceAdapter;//适配器

    /**
     * Set in onAttach only when the host activity implements ProvinceInterface; otherwise it stays
     * null.
     */
    private ProvinceInterface provinceInterface;

    private ListView listView1;

    private View inflate;

    /**
     * Backing data for the adapter; onCreate makes sure it is never null.
     */
    private ArrayList<ProvinceVo> provinceList;

    public static final String PROVINCELIST = "provinceList";

    public static ProvinceFragment newInstance(ArrayList<ProvinceVo> provinceList) {
        ProvinceFragment provinceFragment = new ProvinceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROVINCELIST, provinceList);
        provinceFragment.setArguments(bundle);
        return provinceFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem(position) and provinceList.get(position) return the same element, so the name
        // and the nested list always come from the same province.
        provinceInterface.provinceItemClick(position, provinceAdapter.getItem(position).name, provinceList.get(position).list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is checked with instanceof before the cast, so attaching to any other activity
        // does not throw a ClassCastException here.
        if (activity instanceof ProvinceInterface) {
            provinceInterface = (ProvinceInterface) activity;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //------接收传递过来的数据--------
        if (getArguments() != null) {
            provinceList = (ArrayList<ProvinceVo>) getArguments().getSerializable(PROVINCELIST);
        }
        // Covers missing arguments and a null list under the key; the adapter then shows zero
        // rows.
        if (provinceList == null) {
            provinceList = new ArrayList<ProvinceVo>();
        }
    }

    @Override
    public View createViewAdded(LayoutInflater inflater,Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_province, null);
        init();
        addListener();
        return inflate;
    }
    @Override
    public void init() {
        // listView1 must be found here before addListener attaches the click listener to it.
        listView1 = (ListView) inflate.findViewById(R.id.listView1);
        //设置适配器
        provinceAdapter = new ProvinceAdapter();
        listView1.setAdapter(provinceAdapter);
    }

    @Override
    public void addListener() {
        listView1.setOnItemClickListener(this);
    }

    /**
     * Reads provinceList directly, so it reflects whatever list onCreate stored.
     */
    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public ProvinceVo getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_province, null);

            TextView tvProvince = (TextView)inflate.findViewById(R.id.tvProvince);
            View viewLine =inflate.findViewById(R.id.viewLine);

            tvProvince.setText(getItem(position).name);

            // The divider is hidden only under the last row; for example, with 3 provinces,
            // position 2 hides it and positions 0 and 1 show it.
            if(position==getCount()-1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

            return inflate;
        }
    }
}
