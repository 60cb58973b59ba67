/*
 * Shows a layout of seven image views, and a tap on any of them opens NewsDetailsActivity with a
 * fixed id string under the extra key "xinwenid". onCreateView registers the fragment itself as
 * the click listener for all seven views. onClick then picks the id to send from the resource id
 * of the tapped view.
 */
package com.evnotix.landresourcenewspaper.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;

public class BanmianFragment extends Fragment implements View.OnClickListener{
    private View v;
    private ImageView iv_1;
    /**
     * Rebuilt on every click, so it only ever holds the request from the latest tap.
     */
    private Intent intent;

    /**
     * Factory with no arguments, so the fragment carries no state from a Bundle.
     */
    public static BanmianFragment newInstance() {
        return new BanmianFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in the field v, which the parameter of the same name in onClick shadows.
        v = inflater.inflate(R.layout.fragment_banmian, null);
        // Each of the seven ids must exist in fragment_banmian, or findViewById returns null and
        // the setOnClickListener call throws.
        v.findViewById(R.id.iv_1).setOnClickListener(this);
        v.findViewById(R.id.iv_2).setOnClickListener(this);
        v.findViewById(R.id.iv_3).setOnClickListener(this);
        v.findViewById(R.id.iv_4).setOnClickListener(this);
        v.findViewById(R.id.iv_5).setOnClickListener(this);
        v.findViewById(R.id.iv_6).setOnClickListener(this);
        v.findViewById(R.id.iv_7).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id match no case and do nothing. For example, iv_1 sends "2227" and
        // iv_5 sends "2222".
        switch (v.getId()) {
            case R.id.iv_1:
                intent = new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("xinwenid","2227");
                // The id travels as a String extra, so the receiving activity has to read it with
                // getStringExtra.
                startActivity(intent);
                break;
            case R.id.iv_2:
                intent = new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("xinwenid","2226");
                startActivity(intent);
                break;
            case R.id.iv_3:
                intent = new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("xinwenid","2225");
                startActivity(intent);
                break;
            case R.id.iv_4:
                intent = new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("xinwenid","2224");
                startActivity(intent);
                break;
            case R.id.iv_5:
                intent = new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("xinwenid","2222");
                startActivity(intent);
                break;
            case R.id.iv_6:
                intent = new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("xinwenid","2221");
                startActivity(intent);
                break;
            case R.id.iv_7:
                intent = new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("xinwenid","2220");
                startActivity(intent);
                break;
        }
    }
}
