/*
 * Vertical item picker: the adapter supplies one view per index, and each item is measured once
 * into a shared row height, then drawn as rows shifted by the fractional position pos. Touch input
 * moves pos directly while dragging. A release hands off to the Scroller, which works in pixels
 * (pos × itemHeight). The stepper Runnable replays the Scroller's values into pos on each
 * animation frame and ends by snapping to a whole item. The scrolling flag pairs the started and
 * finished callbacks, so each listener hears them once per turn.
 */
package com.evnotix.landresourcenewspaper.datapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that draws the adapter's item views, the current one between two lines in the
 * middle. Drag, fling or tap an item to turn it; it always settles on a whole item. Scroll
 * listeners hear onScrollingStarted when a turn begins and onScrollingFinished once it has
 * settled.
 */
public class WheelView extends View {

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /** Position in items; the item in the middle is round(pos). Kept in items so it works before layout. */
    private float pos;
    /**
     * Row height in pixels, set by onMeasure. It is zero until the first measure and again right
     * after an adapter change, and drawing, touch and the stepper all bail out while it is zero.
     */
    private int itemHeight;
    /**
     * Cache of adapter views by index, filled lazily by itemView and emptied only when the adapter
     * changes.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private float downY, lastY;
    private boolean dragging;
    /**
     * True from the first drag or tap turn until finishScrolling; it keeps listener callbacks
     * paired.
     */
    private boolean scrolling;

    private final Paint linePaint = new Paint();
    private final GradientDrawable topShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEFFFFFF, 0x55FFFFFF});
    private final GradientDrawable bottomShade = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEFFFFFF, 0x55FFFFFF});

    /** Steps a fling or a settle, one frame at a time. */
    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            // An adapter swap mid-animation zeroes itemHeight, so the pixel offset can no longer
            // be turned into items; stop and snap instead.
            if (itemHeight == 0) {
                finishScrolling();
                return;
            }
            if (scroller.computeScrollOffset()) {
                setPos(scroller.getCurrY() / (float) itemHeight);
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // A fling stops at any pixel, so a leftover fraction triggers a second, short settle;
            // the stepper runs again for that settle and only then finishes.
            if (Math.abs(pos - Math.round(pos)) > 0.001f) {
                smoothScrollTo(Math.round(pos));
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * A new adapter keeps the current item, limited to the new item count (day 31 becomes 30 in
     * a 30-day month).
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Read with the old adapter's count, before the swap changes what count() returns. With an
        // empty new adapter the clamp gives max(0, min(current, -1)) = 0.
        int current = getCurrentItem();
        adapter = viewAdapter;
        itemViews.clear();
        itemHeight = 0;
        pos = Math.max(0, Math.min(current, count() - 1));
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            return;
        }
        scroller.forceFinished(true);
        removeCallbacks(stepper);
        // Cyclic wheels wrap negatives too: index -1 with 12 items gives ((-1 % 12) + 12) % 12 =
        // 11; non-cyclic ones clamp to 0..n-1.
        pos = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
        invalidate();
    }

    public int getCurrentItem() {
        int n = count();
        if (n == 0) {
            return 0;
        }
        // pos can drift far outside 0..n-1 on a cyclic wheel, so the rounded value is wrapped back
        // here.
        int r = Math.round(pos);
        return cyclic ? ((r % n) + n) % n : Math.max(0, Math.min(r, n - 1));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private View itemView(int index) {
        View v = itemViews.get(index);
        if (v == null) {
            // The views are requested without a convertView or parent, so each index is built once
            // and then reused from the cache.
            v = adapter.getItem(index, null, null);
            if (v == null) {
                return null;
            }
            itemViews.put(index, v);
        }
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widest = 0;
        itemHeight = 0;
        for (int i = 0; i < count(); i++) {
            View v = itemView(i);
            if (v == null) {
                continue;
            }
            // Measuring with UNSPECIFIED gives each item its natural size, and the tallest one
            // sets the row height.
            v.measure(unspecified, unspecified);
            itemHeight = Math.max(itemHeight, v.getMeasuredHeight());
            widest = Math.max(widest, v.getMeasuredWidth());
            // With an exact width only the row height is needed, so only the first available item
            // is measured.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                break;
            }
        }
        if (itemHeight == 0) {
            // Fallback row height of 40dp when no item could be measured.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        // Height asks for visibleItems rows, e.g. 5 × 40px = 200px, and resolveSize may cut it
        // down.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        int w = getWidth(), h = getHeight();
        if (n == 0 || itemHeight == 0) {
            return;
        }
        float center = h / 2f;
        // Rows drawn each side of the middle: with h = 200 and itemHeight = 40, center is 100 and
        // half = ceil(2.5) + 1 = 4, so items middle-4 to middle+4 are drawn, enough to cover
        // partly visible rows while moving.
        int half = (int) Math.ceil(center / itemHeight) + 1;
        int middle = Math.round(pos);
        for (int k = middle - half; k <= middle + half; k++) {
            int index = k;
            if (cyclic) {
                index = ((k % n) + n) % n;
            } else if (k < 0 || k >= n) {
                continue;
            }
            View v = itemView(index);
            if (v == null) {
                continue;
            }
            // Items measured at their natural size in onMeasure are re-measured to exactly the
            // view width and the row height, so each fills its row.
            if (v.getMeasuredWidth() != w || v.getMeasuredHeight() != itemHeight) {
                v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                v.layout(0, 0, w, itemHeight);
            }
            canvas.save();
            // Puts item k's top edge half a row above its centre line; when k equals pos the row
            // spans 80..120 in a 200px view.
            canvas.translate(0, center + (k - pos) * itemHeight - itemHeight / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        // The two lines and the shades frame the middle row: the shades fade the rows above and
        // below, and the lines are drawn last so they sit on top.
        int top = (int) (center - itemHeight / 2f), bottom = top + itemHeight;
        topShade.setBounds(0, 0, w, top);
        topShade.draw(canvas);
        bottomShade.setBounds(0, bottom, w, h);
        bottomShade.draw(canvas);
        canvas.drawLine(0, top, w, top, linePaint);
        canvas.drawLine(0, bottom, w, bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0 || itemHeight == 0) {
            // Consuming the event even with nothing to turn keeps the gesture from passing to
            // views underneath.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or settle where it is; scrolling stays true, so the turn
                // is finished later by the settle that UP or CANCEL starts.
                scroller.forceFinished(true);
                removeCallbacks(stepper);
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // Resetting lastY at the slop crossing keeps the slop distance from jumping
                    // the wheel.
                    lastY = y;
                    startScrolling();
                }
                if (dragging) {
                    // Moving the finger up (y decreasing) raises pos, so later items come into the
                    // middle; 20px on a 40px row moves half an item.
                    setPos(pos + (lastY - y) / itemHeight);
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    fling(velocityTracker.getYVelocity());
                } else {
                    // A tap turns the tapped item to the middle
                    int delta = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (delta != 0) {
                        startScrolling();
                        smoothScrollTo(Math.round(pos) + delta);
                    } else if (scrolling) {
                        smoothScrollTo(Math.round(pos));
                    }
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    smoothScrollTo(Math.round(pos));
                }
                recycleTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    private void setPos(float p) {
        // Only non-cyclic wheels clamp, to 0..count-1; cyclic ones let pos run free until
        // finishScrolling wraps it.
        pos = cyclic ? p : Math.max(0, Math.min(p, count() - 1));
        invalidate();
    }

    private void fling(float velocityY) {
        // Too slow to count as a fling: just settle on the nearest item.
        if (Math.abs(velocityY) < minFling) {
            smoothScrollTo(Math.round(pos));
            return;
        }
        // Cyclic flings get bounds a quarter of the int range away, so they never hit a stop and
        // the quarter leaves room before int overflow.
        int min = cyclic ? Integer.MIN_VALUE / 4 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 4 : (count() - 1) * itemHeight;
        // The velocity is negated because a downward finger (positive Y) must lower pos, matching
        // the drag direction.
        scroller.fling(0, Math.round(pos * itemHeight), 0, (int) -velocityY, 0, 0, min, max);
        removeCallbacks(stepper);
        postOnAnimation(stepper);
    }

    private void smoothScrollTo(int item) {
        if (!cyclic) {
            // Non-cyclic targets are clamped, so a tap past either end settles on the first or
            // last item.
            item = Math.max(0, Math.min(item, count() - 1));
        }
        int from = Math.round(pos * itemHeight);
        // A 200 ms scroll from the current pixel offset to the item's top offset; the stepper
        // reads it frame by frame.
        scroller.startScroll(0, from, 0, item * itemHeight - from, 200);
        removeCallbacks(stepper);
        postOnAnimation(stepper);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Snapping to getCurrentItem also wraps a cyclic pos back into 0..n-1, so it does not grow
        // without limit across turns.
        pos = getCurrentItem();
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }
}
