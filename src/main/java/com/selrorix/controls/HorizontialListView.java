/*
 * Horizontally scrolling adapter view that holds only the items overlapping its width and reuses
 * views scrolled out of sight. currentX is the logical scroll position and previousX the one last
 * laid out; each onLayout turns their difference into dx, drops children that fall off either
 * side, fills gaps on both sides from the adapter, and shifts all children by dx. A Scroller
 * drives flings and programmatic scrolls, letting content go up to overscrollDistance past 0 or
 * maxScrollX, after which recoverPositions flings it back into range. maxScrollX assumes every
 * item is as wide as item 0.
 */
package com.selrorix.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.AdapterDataObserver;
import unnamed.FlingGestureListener;
import unnamed.LeftRecoverRunnable;
import unnamed.ResetRunnable;
import unnamed.RightRecoverRunnable;
import unnamed.ScrollRunnable;

public class HorizontialListView extends AdapterView {
  public boolean enabled = true;
  /**
   * Adapter index of the next item to add on the left; -1 when item 0 is already the first child.
   */
  public int firstPosition = -1;
  /**
   * Adapter index of the next item to add on the right.
   */
  private int rightPosition = 0;
  public int currentX;
  public ListAdapter adapter;
  public Scroller scroller;
  private GestureDetector gestureDetector;
  public AdapterView.OnItemSelectedListener onItemSelectedListener;
  public AdapterView.OnItemClickListener onItemClickListener;
  /**
   * Upper scroll bound; this large start value holds only until an adapter item has been measured.
   */
  private int maxScrollX = 200000;
  /**
   * Left coordinate of the first child before the current dx is applied.
   */
  private int leftOffset = 0;
  /**
   * Views removed from either end, handed back to the adapter as convertView.
   */
  private Queue recycledViews = new LinkedList();
  public boolean reinitPending = false;
  public boolean touchActive = false;
  int flingVelocity = 0;
  int overscrollDistance = 0;
  boolean recovering = false;
  public View pressedView = null;
  int selectedIndex = -1;
  public boolean scrollEndPending = false;
  int jumpPosition = 0;
  boolean firstLayout = true;
  /**
   * Static, so these values are shared by every instance of this view.
   */
  public static int lastChildCount = 0;
  static int itemWidth = 0;
  private DataSetObserver dataSetObserver = new AdapterDataObserver(this);
  private GestureDetector.OnGestureListener gestureListener = new FlingGestureListener(this);

  public HorizontialListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView(true);
    // Both are in dp: at density 2.0 the recovery fling starts at 600 px/s and the overscroll
    // limit is 40 px.
    this.flingVelocity = ((int) (300.0F * context.getResources().getDisplayMetrics().density));
    this.overscrollDistance = ((int) (20.0F * context.getResources().getDisplayMetrics().density));
  }

  private void addAndMeasureChild(View child, int viewPos) {
    ViewGroup.LayoutParams params = child.getLayoutParams();
    if (params == null) {
      // -2 is WRAP_CONTENT for both sides.
      params = new ViewGroup.LayoutParams(-2, -2);
    }
    addViewInLayout(child, viewPos, params, true);
    // -2147483648 is MeasureSpec.AT_MOST, so a child may be at most as large as this view.
    child.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), -2147483648), View.MeasureSpec.makeMeasureSpec(getHeight(), -2147483648));
  }

  private void fillList(int dx) {
    View firstView = getChildAt(0);
    int edge = 0;
    if (firstView != null) {
      edge = firstView.getLeft();
    }
    // Left side first, from the first child's left edge; with no children both sides start from 0.
    fillListLeft(edge, dx);

    View lastView = getChildAt(getChildCount() - 1);
    edge = 0;
    if (lastView != null) {
      edge = lastView.getRight();
    }
    fillListRight(edge, dx);
  }

  private void fillListLeft(int leftEdge, int dx) {
    // Items are added in front while the gap left of the first child is still visible after the
    // shift and earlier items remain.
    while ((leftEdge + dx > 0) && (this.firstPosition >= 0)) {
      View child = this.adapter.getView(this.firstPosition, (View) this.recycledViews.poll(), this);
      addAndMeasureChild(child, 0);
      leftEdge -= child.getMeasuredWidth();
      this.firstPosition -= 1;
      this.leftOffset -= child.getMeasuredWidth();
    }
  }

  private void fillListRight(int rightEdge, int dx) {
    while ((rightEdge + dx < getWidth()) && (this.rightPosition < this.adapter.getCount())) {
      int insertIndex = -1;
      View child = this.adapter.getView(this.rightPosition, (View) this.recycledViews.poll(), this);
      child.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), -2147483648), View.MeasureSpec.makeMeasureSpec(getHeight(), -2147483648));
      rightEdge += child.getMeasuredWidth();

      // An item still wholly left of the view after the shift is measured but not added and
      // becomes the new left boundary; with 100 px items and dx -520, items 0 to 4 are skipped,
      // firstPosition ends at 4 and leftOffset at 500.
      if (rightEdge + dx > 0) {
        addAndMeasureChild(child, insertIndex);
      } else {
        this.firstPosition = this.rightPosition;
        this.leftOffset = rightEdge;
      }

      this.rightPosition += 1;
    }
  }

  private synchronized void initView(boolean resetScroll) {
    this.firstPosition = -1;
    this.rightPosition = 0;
    this.leftOffset = 0;

    // previousX goes to 0 even when currentX is kept, so the next layout shifts by -currentX and
    // fillListRight walks forward from item 0 to the visible items.
    this.previousX = 0;

    if (resetScroll) {
      this.currentX = 0;
    }

    if (this.adapter != null) {
      View view = this.adapter.getView(0, null, this);
      if (view != null) {
        view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), -2147483648), View.MeasureSpec.makeMeasureSpec(getHeight(), -2147483648));

        int childWidth = view.getMeasuredWidth();
        int count = this.adapter.getCount();
        int totalWidth = count * childWidth;
        // Example: 10 items of 100 px in a 480 px view give totalWidth 1000 and maxScrollX 520; a
        // jumpPosition of 7 first gives currentX 700, which is then clamped to 520.
        if (this.jumpPosition > 0) {
          this.currentX = (this.jumpPosition * childWidth);
        }

        if (totalWidth > getWidth()) {
          this.maxScrollX = (totalWidth - getWidth());
        } else {
          this.maxScrollX = 0;
        }

        if (this.currentX > this.maxScrollX) {
          this.currentX = this.maxScrollX;
        }
      }
    }

    // A fresh Scroller drops any fling in progress.
    this.scroller = new Scroller(getContext());
    this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
  }

  private void positionItems(int dx) {
    int childCount = getChildCount();
    lastChildCount = childCount;
    if (lastChildCount > 0) {
      this.leftOffset += dx;

      int left = this.leftOffset;
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        int childWidth = child.getMeasuredWidth();
        // itemWidth keeps only the first width ever measured here.
        if (itemWidth <= 0) {
          itemWidth = childWidth;
        }
        child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
        left += childWidth;
      }
    }
  }

  private void recoverPositions() {
    if (this.currentX < 0) {
      this.recovering = true;
      // Starting left of 0, a positive velocity bounded by -overscrollDistance and 0 brings the
      // position back to at most 0.
      this.scroller.fling(this.currentX, 0, this.flingVelocity, 0, -this.overscrollDistance, 0, 0, 0);
      post(new LeftRecoverRunnable(this));
    } else if (this.currentX > this.maxScrollX) {
      this.recovering = true;
      // Past maxScrollX, a negative velocity bounded by maxScrollX and maxScrollX plus
      // overscrollDistance brings it back down to at least maxScrollX.
      this.scroller.fling(this.currentX, 0, -this.flingVelocity, 0, this.maxScrollX, this.maxScrollX + this.overscrollDistance, 0, 0);
      post(new RightRecoverRunnable(this));
    }
  }

  private void removeNonVisibleItems(int dx) {
    View child = getChildAt(0);
    // A child whose right edge would sit at or left of 0 after the shift is recycled, and
    // leftOffset moves past its width.
    while ((child != null) && (child.getRight() + dx <= 0)) {
      this.leftOffset += child.getMeasuredWidth();
      this.recycledViews.offer(child);
      removeViewInLayout(child);
      this.firstPosition += 1;
      child = getChildAt(0);
    }

    child = getChildAt(getChildCount() - 1);
    // Removing from the right leaves leftOffset unchanged, because the first child does not move.
    while ((child != null) && (child.getLeft() + dx >= getWidth())) {
      this.recycledViews.offer(child);
      removeViewInLayout(child);
      this.rightPosition -= 1;

      child = getChildAt(getChildCount() - 1);
    }
  }

  public final synchronized void reset() {
    initView(true);
    removeAllViewsInLayout();
    requestLayout();
  }

  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean handled = this.gestureDetector.onTouchEvent(ev);

    // Action 1 is ACTION_UP: the touch ends, an out-of-range position starts recovering, and a
    // pending scroll end turns into a full rebuild at the next layout.
    if (ev.getAction() == 1) {
      this.touchActive = false;

      recoverPositions();
      if (this.pressedView != null) {
        this.pressedView.setPressed(false);
      }

      if ((this.scrollEndPending) && (this.scroller.isFinished())) {
        this.scrollEndPending = false;
        this.reinitPending = true;
        invalidate();
        requestLayout();
      }
    }

    return handled;
  }

  public ListAdapter getAdapter() {
    return this.adapter;
  }

  public View getSelectedView() {
    return null;
  }

  boolean needRecover() {
    return (this.currentX < 0) || (this.currentX > this.maxScrollX);
  }

  public boolean onDown(MotionEvent e) {
    this.touchActive = true;
    this.scroller.forceFinished(true);
    return true;
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    synchronized (this) {
      // The fling may reach twice overscrollDistance past either end, but onLayout clamps currentX
      // to one overscrollDistance and stops the scroller there.
      this.scroller.fling(this.currentX, 0, (int) -velocityX, 0, 0 - this.overscrollDistance - this.overscrollDistance, this.maxScrollX + this.overscrollDistance + this.overscrollDistance, 0, 0);
    }
    requestLayout();

    return true;
  }

  protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (this.adapter != null) {
      // Same width calculation as initView, run on the first layout with an adapter or after
      // setSelection; jumpPosition is cleared afterwards so the jump happens only once.
      if ((this.jumpPosition > 0) || (this.firstLayout)) {
        View view = this.adapter.getView(0, null, this);
        if (view != null) {
          this.firstLayout = false;
          view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), -2147483648), View.MeasureSpec.makeMeasureSpec(getHeight(), -2147483648));

          int childWidth = view.getMeasuredWidth();
          int count = this.adapter.getCount();
          int totalWidth = count * childWidth;
          if (this.jumpPosition > 0) {
            this.currentX = (this.jumpPosition * childWidth);
          }

          if (totalWidth > getWidth()) {
            this.maxScrollX = (totalWidth - getWidth());
          } else {
            this.maxScrollX = 0;
          }

          if (this.currentX > this.maxScrollX) {
            this.currentX = this.maxScrollX;
          }

          this.jumpPosition = 0;
        }
      }
      // initView(false) keeps currentX while all children are dropped, so they are rebuilt below
      // at that position.
      if (this.reinitPending) {
        initView(false);
        removeAllViewsInLayout();
        this.reinitPending = false;
      }

      if (this.scroller.computeScrollOffset()) {
        this.currentX = this.scroller.getCurrX();
      }

      boolean needRecover = false;

      if (this.currentX < -this.overscrollDistance) {
        this.currentX = (-this.overscrollDistance);
        // Recovery is wanted only when no finger is down and no recovery fling is already running.
        needRecover = this.recovering;
        needRecover = !touchActive && !needRecover;
        this.scroller.forceFinished(true);
      }

      if (this.currentX > this.maxScrollX + this.overscrollDistance) {
        this.currentX = (this.maxScrollX + this.overscrollDistance);
        needRecover = this.recovering;
        needRecover = !touchActive && !needRecover;
        this.scroller.forceFinished(true);
      }

      // A positive dx moves content right, as when scrolling back toward the start.
      int dx = this.previousX - this.currentX;
      removeNonVisibleItems(dx);
      fillList(dx);
      positionItems(dx);
      this.previousX = this.currentX;

      // While the scroller runs, another pass is posted through ScrollRunnable; once it stops, an
      // out-of-range position starts recovery, and recovering is cleared only when no recovery was
      // needed.
      if (!this.scroller.isFinished()) {
        post(new ScrollRunnable(this));
      } else if (needRecover) {
        if ((!this.recovering) && (!touchActive)) {
          recoverPositions();
        }
      } else {
        this.recovering = false;
      }

      // A pending scroll end becomes a rebuild only after scrolling and touching have both
      // stopped.
      if ((this.scrollEndPending) && (this.scroller.isFinished()) && (!touchActive)) {
        this.scrollEndPending = false;
        this.reinitPending = true;
        post(new ResetRunnable(this));
      }
    }
  }

  public synchronized void scrollTo(int x) {
    // Scrolls from the current position to x over the Scroller's default duration; the layout
    // passes pick up the new offsets.
    this.scroller.startScroll(this.currentX, 0, x - this.currentX, 0);
    requestLayout();
  }

  public void setAdapter(Adapter adapter) {
    // The adapter must be a ListAdapter, or the cast throws ClassCastException.
    setAdapter((ListAdapter) adapter);
  }

  public void setAdapter(ListAdapter adapter) {
    // The observer moves from the old adapter to the new one; reset runs only for a non-null
    // adapter.
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(this.dataSetObserver);
    }
    this.adapter = adapter;

    if (this.adapter != null) {
      this.adapter.registerDataSetObserver(this.dataSetObserver);
      reset();
    }
  }

  public void setJumpItem(int jumpPosition) {
    this.jumpPosition = jumpPosition;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
    this.onItemSelectedListener = listener;
  }

  public void setSelection(int position) {
    // When content is wider than the view, the list is rebuilt at the requested position.
    if (this.maxScrollX > 0) {
      this.jumpPosition = position;
      // initView(true) turns jumpPosition into currentX; jumpPosition stays set, so the next
      // onLayout repeats the calculation with final sizes and then clears it.
      initView(true);
      removeAllViewsInLayout();
      requestLayout();
    }
  }

  /**
   * Scroll position used in the last layout pass; only its difference to currentX moves the
   * children.
   */
  protected int previousX;
}
