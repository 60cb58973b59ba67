/*
 * Fragment whose only work is inflating the fragment_zwfw layout as its view.
 */
package com.evnotix.landresourcenewspaper.fragment.zhengwu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotix.landresourcenewspaper.R;

/**
 * 政务服务:暂未开放,只显示提示页
 */

public class ZwfwFragment extends Fragment {

    /**
     * A public no-argument constructor lets the framework re-create the fragment after a process
     * restart.
     */
    public ZwfwFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_zwfw, null);
    }
}
