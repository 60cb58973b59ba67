/*
 * Screen that shows the change-password layout under its title, with no input handling attached
 * here.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.os.Bundle;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;

public class ChangePwdActivity extends AbstractActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        titleView.setText("修改密码");
    }
    
}
