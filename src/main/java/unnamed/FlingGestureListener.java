/*
 * Forwards gesture callbacks to a horizontal list view and updates its pressed child, scroll
 * offset and item listeners. onDown marks the touched child as pressed and then defers to the
 * list's own onDown. onScroll adds the drag distance to the shared currentX and requests layout.
 * onSingleTapConfirmed scrolls a partly hidden tapped child fully into view, then reports it to
 * the click and selection listeners.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.selrorix.controls.HorizontialListView;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontialListView listView;
	
	public FlingGestureListener(HorizontialListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		Rect viewRect = new Rect();
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			viewRect.set(left, child.getTop(), right, child.getBottom());
			// Any child that contains the touch becomes pressedView. A different child that was
			// pressed before is unpressed first, so only one child shows as pressed.
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				if (this.listView.pressedView != null && this.listView.pressedView != child) {
					this.listView.pressedView.setPressed(false);
				}
				this.listView.pressedView = child;
				this.listView.pressedView.setPressed(true);
			}
		}
		return this.listView.onDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return this.listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// currentX is shared with the list's layout code, so it is changed under the list's lock
		// before a new layout is requested.
		synchronized (this.listView) {
			this.listView.currentX += (int) distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		Rect viewRect = new Rect();
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			viewRect.set(left, child.getTop(), right, child.getBottom());
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				int dx = 0;
				// A child clipped on the left has a negative left edge, and currentX drops by that
				// overhang. For example, left = -30 gives dx = -30.
				if (left < 0) {
					dx = left;
					this.listView.currentX += dx;
					this.listView.requestLayout();
				} else if (right > this.listView.getWidth()) {
					dx = right - this.listView.getWidth();
					this.listView.currentX += dx;
					this.listView.requestLayout();
					String debugString = "touch half showed item, dx:";
					debugString += dx;
				}

				// Child index i maps to adapter position firstPosition + 1 + i. For example,
				// firstPosition 4 and i 2 give position 7 and that item's id.
				if (this.listView.onItemClickListener != null) {
					this.listView.onItemClickListener.onItemClick(this.listView, child,
							this.listView.firstPosition + 1 + i, this.listView.adapter
									.getItemId(this.listView.firstPosition + 1 + i));
				}

				if (this.listView.onItemSelectedListener != null) {
					this.listView.onItemSelectedListener.onItemSelected(this.listView, child,
							this.listView.firstPosition + 1 + i, this.listView.adapter
									.getItemId(this.listView.firstPosition + 1 + i));
				}
				// Only the first child containing the tap is scrolled and reported.
				break;
			}
		}
		// Returns true even when no child was hit, so the tap is always consumed.
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}
}
