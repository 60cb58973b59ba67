/*
 * Wraps each subclass's content in a shared template that holds a title bar, a back button and a
 * reload view that starts hidden. onCreateView is final: it builds the template, then inserts the
 * view returned by createViewAdded into mainBody. LoadNetDataTask runs execInBackground through a
 * MyAsyncTask and hands the result to setView, or binds it to views by field name when the task
 * config asks for the template engine. On failure, the task can fall back to loadFromCache and
 * then show the reload view, whose click runs the task again.
 */
package com.evnotix.landresourcenewspaper.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.ProvinceVo;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.ResUtiles;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 所有Fragment的父类<BR>
 * 
 * @Description 这是Fragment基类，所有Fragment的的父类，
 * 封装公共方法和提供子类继承的接口<BR>
 */
public abstract class BaseFragment extends Fragment {
    protected ImageButton templateButtonLeft;
    protected TextView titleView;
    protected ViewGroup mainBody;
    /**
     * Assigned in onCreateView; LoadNetDataTask's constructor and callbacks use it, so tasks must
     * be created after the view exists.
     */
    private View reLoadView;
    private View titleBar;

    /**
     * 是否使用模板
     */
    protected boolean isTemplate = false;
    protected Bitmap defaultPic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template, null);
        mainBody = (ViewGroup) view.findViewById(R.id.view_mainBody);

        reLoadView = view.findViewById(R.id.reLoadView);
        reLoadView.setVisibility(View.GONE);

        titleBar = view.findViewById(R.id.titleBar);

        templateButtonLeft = (ImageButton) view.findViewById(R.id.title_but_left);
        templateButtonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back button removes this fragment from its FragmentManager rather than
                // finishing the activity.
                getFragmentManager().beginTransaction().remove(BaseFragment.this).commit();
            }

        });

        titleView = (TextView) view.findViewById(R.id.title_text);

        // isTemplate is read only here, so a subclass must set it before the view is created for
        // the title bar to stay visible.
        if (!isTemplate) {
            titleBar.setVisibility(View.GONE);
        }

        // Subclass content goes into mainBody, the container that setViewSimple later searches for
        // views by id.
        mainBody.addView(createViewAdded(inflater, savedInstanceState));

        return view;
    }

    /**
     * 这个代码需要进行类型安全检查
     *
     * @param v  父控件
     * @param id 控件ID
     * @param <T>
     * @return view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View v, int id) {
        // Unchecked cast: the caller's target type decides T, so a mismatch shows up as a
        // ClassCastException where the result is assigned; a missing id returns null.
        return (T) v.findViewById(id);
    }

    /**
     * 子类Fragment代码界面
     *
     * @return view
     */
    public abstract View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState);



    /** 加载数据Task */
    public abstract class LoadNetDataTask<Result> {
        /**
         * Passed to MyAsyncTask on each loadData call; the constructor attaches a progress dialog
         * to it.
         */
        TaskConfig taskConfig = new TaskConfig();

        public LoadNetDataTask() {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中");
            taskConfig.setProgressDialog(progressDialog);

            // Each new task rebinds the reload view's click to itself, so the most recently
            // constructed task is the one retried.
            reLoadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }

        /**
         * 设置taskConfig
         * @param taskConfig
         * @return LoadNetDataTask
         */
        public LoadNetDataTask<Result> setTaskConfig(TaskConfig taskConfig) {
            // Replacing the config discards the progress dialog the constructor attached.
            this.taskConfig = taskConfig;
            return this;
        }

        /**
         * 获取taskConfig
         * @return
         */
        public TaskConfig getTaskConfig() {
            return taskConfig;
        }

        /**
         * 加载数据
         */
        public void loadData() {
            class LocalTask extends MyAsyncTask<Result> {
                public LocalTask(Context context) {
                    super(context, null);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                public void setViewFromCache() throws Exception {
                    // Cached BaseVo results are shown only when their code is "0"; any other code
                    // throws, so a failed load shows the reload view. Results of other types are
                    // always shown.
                    Result result = loadFromCache();
                    if(result instanceof BaseVo){
                        if("0".equals(((BaseVo) result).getCode())){
                            if(config.isTemplateEngine()){
                                setViewSimple(result);
                            }else{
                                setView(result);
                            }
                        }else{
                            throw new Exception(((BaseVo) result).getMsg());
                        }
                    }else{
                        if(config.isTemplateEngine()){
                            setViewSimple(result);
                        }else{
                            setView(result);
                        }
                    }

                }

                @Override
                public void after(Result result) {
                    // 隐藏重新加载View
                    reLoadView.setVisibility(View.GONE);

                    // isTemplateEngine chooses reflective binding by field name over the
                    // subclass's setView.
                    if(config.isTemplateEngine()){
                        setViewSimple(result);
                    }else{
                        setView(result);
                    }
                    
                }

                @Override
                public void exception() {
                    // On failure, a cache-enabled config first tries the cache; the reload view
                    // appears only if that throws or caching is off, and then only when
                    // isShowReloadView allows it.
                    if(config.isCache()){
                        try {
                            setViewFromCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showReloadViewIfNeeded();
                        }
                    }else{
                        showReloadViewIfNeeded();
                    }

                }

                private void showReloadViewIfNeeded(){
                    // 显示重新加载View
                    if(config.isShowReloadView()){
                        reLoadView.setVisibility(View.VISIBLE);
                    }
                }

                private void setViewSimple(Result result){
                    // getDeclaredFields lists only fields declared on the result's own class, so
                    // inherited fields are never bound.
                    Field [] fields = result.getClass().getDeclaredFields();
                    if (fields == null || fields.length<=0 ){
                        return;
                    }
                    for(Field field:fields){
                        try {
                            field.setAccessible(true);

                            // Each field is matched to the view whose id ResUtiles.getIdForName
                            // returns for the field's name, and a TextView match gets
                            // String.valueOf of the value, which is "null" for a null field. Other
                            // view types are left untouched, and a failure on one field is printed
                            // while the loop moves on.
                            View view = mainBody.findViewById(ResUtiles.getIdForName(SinoApplication.getInstance(), field.getName()));
                            String value = String.valueOf(field.get(result));

                            if(view instanceof TextView){
                                TextView tV = (TextView) view;
                                tV.setText(value);
                            }else if (view instanceof ImageView){
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public Result execInBackground(Void... params) throws Exception {
                    return LoadNetDataTask.this.execInBackground();
                }
            }

            // Each call builds and runs a fresh LocalTask with the current taskConfig.
            new LocalTask(getActivity()).setConfig(taskConfig).execute();
        }

        /**
         * 后台执行
         * @return
         * @throws Exception
         */
        public abstract Result execInBackground()throws Exception;

        /**
         * 将结果设置到view上
         * @param result
         */
        public abstract void setView(Result result);

        /**
         * 从离线数据加载至界面
         * @return
         */
        public abstract Result loadFromCache()throws  Exception;
    }

    /**
     * 省份列表点击接口<BR>
     */
    public interface ProvinceInterface {
        /**
         * 用途描述：点击某一项时回调
         *
         * @param position
         * @param title
         * @param list
         */
        public void provinceItemClick(int position, String title, ArrayList<ProvinceVo> list);
    }
}
