/*
 * Shows a bottom popup with three cyclic wheels for year, month and day, starting at today's date,
 * and reports the chosen date to an OnSureListener when the confirm button is pressed. The
 * constructor inflates the layout, binds the wheels, fills their adapters and then configures the
 * window. mYear, mMonth and mDay hold the picked date and change only when a wheel finishes
 * scrolling. That same handler rebuilds the day wheel so its length follows the chosen year and
 * month.
 */
package com.evnotix.landresourcenewspaper.datapicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evnotix.landresourcenewspaper.R;

import java.util.Calendar;

public class DataPickerPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private int visibleNums = 7;

    private WheelView yearWv;
    private WheelView monthWv;
    private WheelView dayWv;

    /**
     * Month is 1-based here; these starting values are replaced by today's date in the
     * constructor.
     */
    private int mYear = 2016, mMonth = 5, mDay = 30;

    private OnSureListener mListener;

    public DataPickerPopupWindow(Context context, OnSureListener Listener) {

        this.context = context;
        this.mListener = Listener;

        Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The wheels must be bound by initPopView before initAdapter uses them; scrollListener is
        // already set here because field initializers run before this constructor body.
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheel_date_picker,null);
        initPopView();
        initAdapter();
        initPopConfig();
    }

    private void initAdapter() {


        Calendar c = Calendar.getInstance();

        int norYear = c.get(Calendar.YEAR);
        int curYear = mYear;
        int curMonth = mMonth;
        int curDate = mDay;

        // Years run from 2004 to the current year, so a wheel index is the year minus 2004, e.g.
        // 2024 sits at index 20.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 2004,
                norYear);
        numericWheelAdapter1.setLabel("年");
        yearWv.setViewAdapter(numericWheelAdapter1);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        monthWv.setViewAdapter(numericWheelAdapter2);

        initDayAdapter(curYear,curMonth);

        yearWv.setCurrentItem(curYear - 2004);
        monthWv.setCurrentItem(curMonth - 1);
        // Month and day indexes are zero-based, e.g. month 5 is index 4 and the 30th is index 29.
        dayWv.setCurrentItem(curDate - 1);
    }

    private void initPopView() {
        yearWv = (WheelView) contentView.findViewById(R.id.id_wv_year);
        monthWv = (WheelView) contentView.findViewById(R.id.id_wv_month);
        dayWv = (WheelView) contentView.findViewById(R.id.id_wv_day);

        initWheelViewConfig(yearWv,visibleNums,true,scrollListener);
        initWheelViewConfig(monthWv,visibleNums,true,scrollListener);
        initWheelViewConfig(dayWv,visibleNums,true,scrollListener);
        contentView.findViewById(R.id.id_btn_pop_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.id_btn_pop_sure).setOnClickListener(this);
    }


    private void initWheelViewConfig(WheelView mWheelView,int count, boolean isCyclic,OnWheelScrollListener listener) {
        mWheelView.setVisibleItems(count);
        mWheelView.setCyclic(isCyclic);
        mWheelView.addScrollingListener(listener);
    }
    private void initPopConfig() {
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        this.setBackgroundDrawable(dw);
        // Consumes every touch on the content view; a release above the top of id_ll_pop_content,
        // in the dimmed area, dismisses the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = contentView.findViewById(R.id.id_ll_pop_content).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP){
                    if (y < height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Replaces the day adapter with days 1 to Utils.getDay(year, month); the day wheel's current
     * index is left as it was.
     */
    private void initDayAdapter(int year, int month)  {
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context, 1,
                Utils.getDay(year, month), "%02d");
        numericWheelAdapter3.setLabel("日");
        dayWv.setViewAdapter(numericWheelAdapter3);

    }

    // Wheel scrolled listener
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            mYear = yearWv.getCurrentItem() + 2004;
            mMonth = monthWv.getCurrentItem() + 1;
            initDayAdapter(mYear,mMonth);
            mDay = dayWv.getCurrentItem() + 1;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btn_pop_sure:
                // Reports the stored fields rather than live wheel positions, so the date is the
                // one recorded at the last finished scroll.
                mListener.setOnSureListener(mYear,mMonth,mDay);
                dismiss();
                break;
            case R.id.id_btn_pop_cancel:
                dismiss();
                break;
        }
    }
}
