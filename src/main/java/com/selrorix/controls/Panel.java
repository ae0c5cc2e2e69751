package com.selrorix.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.selrorix.R;

import unnamed.DrawerState;
import unnamed.PanelClickListener;
import unnamed.PanelTouchListener;

/**
 * A sliding drawer: a handle view and a content view that opens and closes from one side of the
 * panel (position top 0, bottom 1, left 2, right 3). A click on the handle toggles it; a drag
 * moves the content with the finger and the panel then slides it open or shut.
 */
public class Panel extends LinearLayout {

    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    public DrawerState state = DrawerState.READY;
    public boolean bringToFrontEnabled = true;
    public View handle;
    public View content;
    /** 1 for a vertical panel (top, bottom), 0 for a horizontal one. */
    public int orientation;
    public int position;
    public int contentWidth;
    public int contentHeight;
    public final GestureHandler gestureHandler = new GestureHandler();
    public GestureDetector gestureDetector;
    public final Runnable animationRunnable = new AnimationRunnable();

    private final int handleId;
    private final int contentId;
    private final int duration;
    private final Drawable openedHandle;
    private final Drawable closedHandle;
    /** Offset of the content from its open place while it is dragged or flung. */
    private float trackX;
    private float trackY;
    private float velocity;
    /** Whether a click or tap that started the change opens the panel. */
    private boolean willOpen;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
        this.duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
        this.position = a.getInteger(R.styleable.Panel_position, BOTTOM);
        this.handleId = a.getResourceId(R.styleable.Panel_handle, 0);
        this.contentId = a.getResourceId(R.styleable.Panel_content, 0);
        this.openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
        this.closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
        a.recycle();
        this.orientation = (this.position == TOP || this.position == BOTTOM) ? 1 : 0;
        setOrientation(this.orientation == 1 ? VERTICAL : HORIZONTAL);
        this.gestureDetector = new GestureDetector(context, this.gestureHandler);
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.handle = findViewById(this.handleId);
        this.content = findViewById(this.contentId);
        if (this.handle == null || this.content == null) {
            throw new RuntimeException("Panel needs a handle and a content view");
        }
        this.handle.setOnTouchListener(new PanelTouchListener(this));
        this.handle.setOnClickListener(new PanelClickListener(this));
        // The handle sits on the side of the content that faces the panel's edge.
        removeView(this.handle);
        removeView(this.content);
        if (this.position == TOP || this.position == LEFT) {
            addView(this.content);
            addView(this.handle);
        } else {
            addView(this.handle);
            addView(this.content);
        }
        this.content.setVisibility(View.GONE);
        updateHandle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.contentWidth = this.content.getWidth();
        this.contentHeight = this.content.getHeight();
    }

    public boolean isOpen() {
        return this.content.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes the content ready to move. A closed panel shows its content off its place so that it
     * can slide in; returns false while the panel is busy.
     */
    public boolean initChange() {
        if (this.state != DrawerState.READY) {
            return false;
        }
        this.state = DrawerState.ABOUT_TO_ANIMATE;
        this.velocity = 0;
        this.willOpen = !isOpen();
        if (!this.willOpen) {
            this.trackX = 0;
            this.trackY = 0;
        } else {
            this.content.setVisibility(View.VISIBLE);
            this.trackX = this.orientation == 0 ? closedOffset() : 0;
            this.trackY = this.orientation == 1 ? closedOffset() : 0;
        }
        return true;
    }

    /** Where the content stands when shut: one content size towards the panel's edge. */
    private float closedOffset() {
        int size = this.orientation == 1 ? this.contentHeight : this.contentWidth;
        return (this.position == TOP || this.position == LEFT) ? -size : size;
    }

    private void updateHandle() {
        Drawable d = isOpen() ? this.openedHandle : this.closedHandle;
        if (d != null) {
            this.handle.setBackgroundDrawable(d);
        }
    }

    private void finishMove(boolean open) {
        this.content.clearAnimation();
        this.content.setVisibility(open ? View.VISIBLE : View.GONE);
        this.trackX = 0;
        this.trackY = 0;
        this.state = DrawerState.READY;
        updateHandle();
    }

    /** Slides the content from where it stands to open or shut, whichever is nearer or flung to. */
    final class AnimationRunnable implements Runnable, Animation.AnimationListener {
        private boolean opening;

        public void run() {
            float track = orientation == 1 ? trackY : trackX;
            float shut = closedOffset();
            if (state == DrawerState.FLYING) {
                this.opening = shut > 0 ? velocity < 0 : velocity > 0;
            } else if (state == DrawerState.TRACKING) {
                this.opening = Math.abs(track) < Math.abs(shut) / 2;
            } else {
                this.opening = willOpen;
            }
            float to = this.opening ? 0 : shut;
            int time = shut == 0 ? 0 : (int) (duration * Math.abs(to - track) / Math.abs(shut));
            state = DrawerState.ANIMATING;
            Animation animation = orientation == 1
                    ? new TranslateAnimation(0, 0, track, to)
                    : new TranslateAnimation(track, to, 0, 0);
            animation.setDuration(time);
            animation.setAnimationListener(this);
            content.startAnimation(animation);
        }

        public void onAnimationEnd(Animation animation) {
            finishMove(this.opening);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    /** Moves the content with the finger and records a fling. */
    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private float startX;
        private float startY;

        public void setStartOffset(int x, int y) {
            this.startX = x;
            this.startY = y;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            this.startX = 0;
            this.startY = 0;
            initChange();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            state = DrawerState.TRACKING;
            float shut = closedOffset();
            if (orientation == 1) {
                this.startY -= distanceY;
                trackY = clamp(this.startY, shut);
                content.startAnimation(still(0, trackY));
            } else {
                this.startX -= distanceX;
                trackX = clamp(this.startX, shut);
                content.startAnimation(still(trackX, 0));
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            state = DrawerState.FLYING;
            velocity = orientation == 1 ? velocityY : velocityX;
            post(animationRunnable);
            return true;
        }

        private float clamp(float value, float shut) {
            return shut < 0 ? Math.max(shut, Math.min(0, value)) : Math.min(shut, Math.max(0, value));
        }

        private Animation still(float x, float y) {
            Animation animation = new TranslateAnimation(x, x, y, y);
            animation.setDuration(0);
            animation.setFillAfter(true);
            return animation;
        }
    }
}
