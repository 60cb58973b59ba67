/*
 * Shows one asked-question record, fetched by the id passed in the launching intent under "POID",
 * and lets a logged-in user post a reply to it. onCreate reads the id, binds the eight text views
 * and wires the back button and comment box, then starts loading(), whose background task fills
 * the views only when the response code is "1". Tapping the comment box either sends a user who is
 * not logged in to LoginActivity, or opens WriteCommentDialog, whose submit callback calls say()
 * to post the text against the same id and toast the server's message.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.GetPoliticsInfoBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.WriteCommentDialog;

public class AskPoliticsInfoActivity extends Activity implements View.OnClickListener
{
    private TextView tv_politics_title, tv_politics_leader, tv_politics_type, tv_politics_content,
            tv_politics_replaycontent, tv_politics_replaytime, tv_politics_department, tv_politics_time;
    
    /**
     * Both the detail request and the reply request send this id; getStringExtra gives null when
     * the launching intent carries no "POID" extra.
     */
    private String poid;   //政务的id
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asdpoliticsinfo);
        
        // The id must be read before loading() runs, because the background task reads poid.
        poid = getIntent().getStringExtra("POID");
        tv_politics_title = (TextView) findViewById(R.id.tv_politics_title);
        tv_politics_leader = (TextView) findViewById(R.id.tv_politics_leader);
        tv_politics_type = (TextView) findViewById(R.id.tv_politics_type);
        tv_politics_content = (TextView) findViewById(R.id.tv_politics_content);
        tv_politics_replaycontent = (TextView) findViewById(R.id.tv_politics_replaycontent);
        tv_politics_replaytime = (TextView) findViewById(R.id.tv_politics_replaytime);
        tv_politics_department = (TextView) findViewById(R.id.tv_politics_department);
        tv_politics_time = (TextView) findViewById(R.id.tv_politics_time);
        
        findViewById(R.id.editText).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        
        // The load is started only after every text view is bound, because after() writes into all
        // of them.
        loading();
        
    }
    
    private void loading()
    {
        new MyAsyncTask<GetPoliticsInfoBean>(this, "")
        {
            
            @Override
            public GetPoliticsInfoBean execInBackground(Void... params) throws Exception
            {
                return RemoteImpl.getInstance().getPoliticsInfo(poid);
            }
            
            @Override
            public void after(GetPoliticsInfoBean result)
            {
                // Any code other than "1" leaves every view showing its layout text; the code is
                // compared as a string.
                if (result != null && result.code.equals("1"))
                {
                    tv_politics_title.setText(result.data.politics_title);
                    tv_politics_leader.setText("匿名网友 对 "+result.data.politics_leader + "提问");
                    // Field and type are joined by a dot, so field "A" and type "B" show as "问题类型:
                    // A.B".
                    tv_politics_type.setText("问题类型: " + result.data.politics_field + "." +result.data.politics_type);
                    tv_politics_time.setText("提问日期: " + result.data.politics_time);
                    tv_politics_content.setText(result.data.politics_content);
                    tv_politics_department.setText("办理部门: "+result.data.politics_department);
                    tv_politics_replaytime.setText("回复日期: "+result.data.politics_replaytime);
                    tv_politics_replaycontent.setText(result.data.politics_replaycontent);
                }
            }
            
            // A failed request does nothing here, so the page stays unfilled.
            @Override
            public void exception()
            {
            }
            
        }.execute();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivBack:
                finish();
                break;
            case R.id.editText:
                // Guests are sent to LoginActivity, and the return stops the dialog from opening
                // for them.
                if (!SharedPreferenceUtil.isLogin(AskPoliticsInfoActivity.this))
                {
                    Intent intent = new Intent(AskPoliticsInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                WriteCommentDialog wcd = new WriteCommentDialog(this);
                wcd.show();
                // Only the submit callback does work; cancel is left empty, and the dialog's own
                // handling decides whether it closes.
                wcd.setIaddClick(new WriteCommentDialog.IAddClick()
                {
                    
                    @Override
                    public void fabiao(String content)
                    {
                        say(content);
                    }
                    
                    @Override
                    public void cancel()
                    {}
                });
                
                break;
            default:
                break;
        }
    }
    
    /**
     * 回复
     */
    private void say(final String content)
    {
        // Posts the reply text under the same poid used to load the record.
        new MyAsyncTask<BaseVo>(this, "")
        {
            
            @Override
            public BaseVo execInBackground(Void... params) throws Exception
            {
                return RemoteImpl.getInstance().politAddReplay(poid, content);
            }
            
            @Override
            public void after(BaseVo result)
            {
                // The server's message is shown whatever code comes back.
                Toast.makeText(AskPoliticsInfoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                // A code of "1" triggers nothing further, so the reply fields already on screen
                // are not reloaded.
                if (result.getCode().equals("1"))
                {}
            }
            
            @Override
            public void exception()
            {}
        }.execute();
    }
    
}
