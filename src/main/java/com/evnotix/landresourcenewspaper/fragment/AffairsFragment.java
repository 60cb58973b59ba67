/*
 * Shows a three-tab strip in which the selected tab decides which child fragment is visible in the
 * zw_main container. Each tab click repaints all three tab backgrounds and icons so that only the
 * chosen one is highlighted. It then creates that tab's fragment on first use and hands it to
 * switchContent. switchContent adds each fragment to the container once and afterwards only hides
 * and shows them, tracking the visible one in mCurrentFragment, so fragments keep their state
 * between tab switches. The first tab is shown when the view is created.
 */
package com.evnotix.landresourcenewspaper.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.fragment.zhengwu.ZwdtFragment;
import com.evnotix.landresourcenewspaper.fragment.zhengwu.ZwfwFragment;
import com.evnotix.landresourcenewspaper.fragment.zhengwu.ZwtjFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class AffairsFragment extends Fragment implements View.OnClickListener{



    /**
     * The fragment currently shown in zw_main; it is null until the first switchContent call adds
     * one.
     */
    private Fragment mCurrentFragment;
    private FragmentTransaction transaction;
    private LinearLayout zw_dt;
    private LinearLayout zw_tj;
    private LinearLayout zw_fw;
    private ZwdtFragment zwdtFragment;
    private ZwtjFragment zwtjFragment;
    private ZwfwFragment zwfwFragment;
    private LinearLayout zw_main;
    private ImageView zw_image1;
    private ImageView zw_image2;
    private ImageView zw_image3;

    public AffairsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_affairs, null);
        zw_dt = (LinearLayout) v.findViewById(R.id.zw_dt);
        zw_tj = (LinearLayout) v.findViewById(R.id.zw_tj);
        zw_fw = (LinearLayout) v.findViewById(R.id.zw_fw);
        zw_main = (LinearLayout) v.findViewById(R.id.zw_main);
        zw_image1 = (ImageView) v.findViewById(R.id.zw_image1);
        zw_image2 = (ImageView) v.findViewById(R.id.zw_image2);
        zw_image3 = (ImageView) v.findViewById(R.id.zw_image3);


        zw_dt.setOnClickListener(this);
        zw_tj.setOnClickListener(this);
        zw_fw.setOnClickListener(this);

        // Opens on the first tab; if mCurrentFragment is already zwdtFragment, switchContent
        // leaves the container unchanged.
        if (zwdtFragment == null){
            zwdtFragment = new ZwdtFragment();
        }
        switchContent(zwdtFragment);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zw_dt:
                // The selected tab gets zw_reds and the night variant of its icon; the others get
                // zw_red and their plain icons.
                zw_dt.setBackgroundResource(R.color.zw_reds);
                zw_tj.setBackgroundResource(R.color.zw_red);
                zw_fw.setBackgroundResource(R.color.zw_red);
                zw_image1.setBackgroundResource(R.drawable.index1_night);
                zw_image2.setBackgroundResource(R.drawable.recommend);
                zw_image3.setBackgroundResource(R.drawable.subscribegov);
                if (zwdtFragment == null){
                    zwdtFragment = new ZwdtFragment();
                }
                switchContent(zwdtFragment);
                break;
            case R.id.zw_tj:
                zw_dt.setBackgroundResource(R.color.zw_red);
                zw_tj.setBackgroundResource(R.color.zw_reds);
                zw_fw.setBackgroundResource(R.color.zw_red);
                zw_image1.setBackgroundResource(R.drawable.index1);
                zw_image2.setBackgroundResource(R.drawable.recommend_night);
                zw_image3.setBackgroundResource(R.drawable.subscribegov);
                if (zwtjFragment == null){
                    zwtjFragment = new ZwtjFragment();
                }
                switchContent(zwtjFragment);
                break;
            case R.id.zw_fw:
                // The third tab first pops up a notice dialog with a single button that closes it,
                // then still selects the tab and shows its fragment.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示")
                        .setItems(new String[]{"暂未开放,敬请期待."}, null)
                        .setNegativeButton("确定", null)
                        .show();
                zw_dt.setBackgroundResource(R.color.zw_red);
                zw_tj.setBackgroundResource(R.color.zw_red);
                zw_fw.setBackgroundResource(R.color.zw_reds);
                zw_image1.setBackgroundResource(R.drawable.index1);
                zw_image2.setBackgroundResource(R.drawable.recommend);
                zw_image3.setBackgroundResource(R.drawable.subscribe_red_night);
                if (zwfwFragment == null){
                    zwfwFragment = new ZwfwFragment();
                }
                switchContent(zwfwFragment);
                break;
        }
    }
    /**
     * Switch Fragment Content
     * @param fragment the fragment to switch
     */
    private void switchContent(Fragment fragment) {
        // On the first call, the fragment is added without hiding anything, since the container is
        // still empty.
        if (mCurrentFragment == null) {
            mCurrentFragment = fragment;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.zw_main, mCurrentFragment);
            // commitAllowingStateLoss commits even after the host has saved its state, at the cost
            // that the change may be missing after a restore.
            transaction.commitAllowingStateLoss();
        } else if (mCurrentFragment != fragment) {
            // When switching tabs, the current fragment is hidden and the target is added on its
            // first showing or just shown after that; tapping the tab that is already visible
            // skips this branch.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(R.id.zw_main, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
            }
            // Updated once the commit is queued, so the next switch hides this fragment.
            mCurrentFragment = fragment;
        }
    }
}
