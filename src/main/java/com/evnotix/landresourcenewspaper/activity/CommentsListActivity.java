/*
 * Shows the comments on one news item, named by the "xinwenid" and "type" extras, and lets a
 * logged-in user post a new one. onCreate reads the extras, binds the views and starts loading(),
 * which fetches the list through RemoteImpl on a MyAsyncTask and installs a fresh adapter when the
 * reply code is "1". Tapping the edit area either opens LoginActivity or shows WriteCommentDialog.
 * The dialog's fabiao callback passes the text to say(), which posts it and reloads the list on
 * success.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.adapter.CommentsListAdapter;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.PllistBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.widget.WriteCommentDialog;

import java.util.ArrayList;

public class CommentsListActivity extends Activity implements IBase, View.OnClickListener {

    private ListView listview;
    private ImageView ivBack;
    private String xinwenid;
    private String title;
    private String type;
    private ArrayList<PllistBean.Pllist.Pllis> list;
    private CommentsListAdapter adapter;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        xinwenid = getIntent().getStringExtra("xinwenid");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        init();
        addListener();
        loading();
    }

    @Override
    public void init() {
        listview = (ListView) findViewById(R.id.listview);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.editText).setOnClickListener(this);
        // The header shows the title passed in the intent.
        tv_title.setText(title);
    }

    @Override
    public void addListener() {
        ivBack.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommentsListActivity.this,CommentDetailActivity.class);
                // Position indexes the same list that was handed to the adapter, so the row tapped
                // and the id sent always match. The list field is only filled once loading() has
                // succeeded.
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.editText:
                // The login state comes from shared preferences. A user who is not logged in is
                // sent to LoginActivity and no dialog is shown.
                if (!SharedPreferenceUtil.isLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    WriteCommentDialog wcd = new WriteCommentDialog(this);
                    wcd.show();
                    // The callbacks are attached after show(). fabiao receives the typed text and
                    // is the only path that posts a comment.
                    wcd.setIaddClick(new WriteCommentDialog.IAddClick() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void fabiao(String msg) {
                            say(msg);
                        }
                    });
                }
                break;
        }
    }

    private void say(final String content) {
        // The empty string and setShowDialog(false) mean no progress dialog appears while the
        // comment is sent.
        new MyAsyncTask<BaseVo>(this, "") {

            @Override
            public BaseVo execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().addnewscomment(xinwenid, content, type);
            }

            @Override
            public void after(BaseVo result) {
                // The server's message is shown whether or not the post succeeded.
                Toast.makeText(CommentsListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                // Code "1" means success. The whole list is then fetched again, so the new comment
                // appears in place of the old adapter's data.
                if(result.getCode().equals("1")){
                    loading();
                }
            }

            @Override
            public void exception() {

            }
        }.setConfig(new TaskConfig().setShowDialog(false)).execute();
    }

    private void loading() {
        // Unlike say(), no config is set here, so MyAsyncTask keeps its default settings.
        new MyAsyncTask<PllistBean>(this, "") {

            @Override
            public PllistBean execInBackground(Void... params) throws Exception {
                return RemoteImpl.getInstance().pllist(xinwenid, type);
            }

            @Override
            public void after(PllistBean result) {
                // On any code other than "1", the previous list and adapter remain.
                if (result.code.equals("1")) {
                    list = result.data.list;
                    adapter = new CommentsListAdapter(CommentsListActivity.this, list, type);
                    listview.setAdapter(adapter);
                    // Only the field is updated. The text already set on tv_title is not changed
                    // here.
                    title = result.data.title;
                }
            }

            @Override
            public void exception() {

            }
        }.execute();
    }
}
