/*
 * Edits the user's nickname: it pre-fills the field from the "name" extra and saves it when the
 * right-hand title button is tapped. The save runs as a background request. On code "1" it returns
 * the new name to the caller with result code 11, posts a "login" event on the default EventBus
 * and closes. The server's message is shown as a toast whether the save succeeds or not, while
 * other codes keep the screen open for another try.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;

import de.greenrobot.event.EventBus;

public class NameActivity extends AbstractActivity {
    private EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("昵称");
        setContentView(R.layout.activity_name);
        templateTextViewRight.setVisibility(View.VISIBLE);
        templateTextViewRight.setText("保存");
        et_name = (EditText) findViewById(R.id.et_name);
        // Pre-filled from the caller's "name" extra.
        et_name.setText(getIntent().getStringExtra("name"));
        //发送保存提交数据
        templateTextViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getname();
            }
        });
    }
    private void getname() {
        new MyAsyncTask<BaseVo>(NameActivity.this, "") {

            @Override
            public BaseVo execInBackground(Void... params) throws Exception {
                // The field is read when the request runs, so the saved text is whatever was typed
                // when the tap happened.
                return RemoteImpl.getInstance().useredit(et_name.getText().toString());
            }

            @Override
            public void after(BaseVo result) {
                if (result != null) {
                    // The server's message is shown for both success and failure codes.
                    showShortToastMessage(result.getMsg());
                    if (result.getCode().equals("1")) {
                        Intent intent = new Intent();//创建Intent对象
                        intent.putExtra("name", et_name.getText().toString());//将我们要发送的数据存入到Intent对象中
                        // The caller gets result code 11 with the saved name under "name", the
                        // same key used for the input extra.
                        setResult(11, intent);//设置返回数据
                        //发送"login"给eventbus 更新用户数据
                        EventBus.getDefault().post(new EvenBusBean("login"));
                        // The screen closes only after a successful save; a null result or another
                        // code keeps it open.
                        finish();
                    }
                }
            }

            @Override
            public void exception() {

            }
        }.execute();
    }

}
