package com.fenrovel.ui.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import unnamed.NoOpWallpaperListScrollListener;
import unnamed.WallpaperListScrollListener;

/**
 * The wallpaper list. It reports touches and pulls past its top or bottom to its scroll-over
 * listener (the WallpaperView that holds it, once its data is in); until then, to a listener that
 * does nothing.
 */
public class WallpaperListView extends ListView {

    private WallpaperListScrollListener listener;
    /**
     * A pull up counts as a pull at the bottom once the last visible row is within this many rows
     * of the end.
     */
    private int bottomPosition;
    private float lastY = -1f;

    public WallpaperListView(Context context) {
        super(context);
    }

    public WallpaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
        this.listener = new NoOpWallpaperListScrollListener(this);
        this.lastY = -1f;
    }

    public void setOnScrollOverListener(WallpaperListScrollListener listener) {
        this.listener = listener;
    }

    public void setBottomPosition(int position) {
        this.bottomPosition = position;
    }

    private WallpaperListScrollListener getScrollListener() {
        if (this.listener == null) {
            init();
        }
        return this.listener;
    }

    /**
     * Called by the holding view while it intercepts touches and no gesture is under way: a down
     * starts one here.
     */
    public void onMotionDownInInterceptEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastY = event.getRawY();
            getScrollListener().onMotionDown(event);
        }
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getListPaddingTop();
    }

    private boolean isAtBottom() {
        return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1 - this.bottomPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WallpaperListScrollListener listener = getScrollListener();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.lastY < 0) {
                    this.lastY = event.getRawY();
                }
                int delta = (int) (event.getRawY() - this.lastY);
                this.lastY = event.getRawY();
                if (listener.onMotionMove(event, delta)) {
                    return true;
                }
                if (listener.enableScrollOverListener() && delta > 0 && isAtTop()
                        && listener.onListViewTopAndPullDown(delta)) {
                    return true;
                }
                if (delta < 0 && isAtBottom()) {
                    listener.onListViewBottomAndPullUp(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.lastY = -1f;
                if (listener.onMotionUp(event)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
