package com.fenrovel.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.SmoothProgressHandler;
import unnamed.SmoothProgressListener;

/**
 * A progress bar that walks to a new progress one step per message instead of jumping, telling
 * its listener the percent shown after each step.
 */
public class SmoothProgressBar extends ProgressBar {

    private static final int MSG_STEP = 1;
    private static final long STEP_DELAY = 10L;

    private SmoothProgressHandler handler;
    private SmoothProgressListener listener;
    private int target;

    public SmoothProgressBar(Context context) {
        super(context);
        this.handler = new SmoothProgressHandler(this);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new SmoothProgressHandler(this);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handler = new SmoothProgressHandler(this);
    }

    public void setSmoothProgressListener(SmoothProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // ProgressBar's own constructor sets the progress before the handler exists.
        if (this.handler == null || progress <= getProgress()) {
            this.target = progress;
            super.setProgress(progress);
            notifyListener();
            return;
        }
        this.target = progress;
        if (!this.handler.hasMessages(MSG_STEP)) {
            this.handler.sendEmptyMessage(MSG_STEP);
        }
    }

    public void doHandleMessageMain(Message message) {
        if (message.what != MSG_STEP) {
            return;
        }
        int current = getProgress();
        if (current < this.target) {
            super.setProgress(current + 1);
            notifyListener();
        }
        if (getProgress() < this.target) {
            this.handler.sendEmptyMessageDelayed(MSG_STEP, STEP_DELAY);
        }
    }

    private void notifyListener() {
        if (this.listener != null && getMax() > 0) {
            this.listener.onSmoothProgress(getProgress() * 100 / getMax());
        }
    }
}
