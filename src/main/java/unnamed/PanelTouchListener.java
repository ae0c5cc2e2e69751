/*
 * Feeds touches on the panel to its gesture detector, shifting event coordinates when the content
 * is hidden so a drag starts from the panel's edge.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selrorix.controls.Panel;

public final class PanelTouchListener implements android.view.View.OnTouchListener {
	final Panel panel;
	boolean dragging;
	int offsetX;
	int offsetY;
	
	public PanelTouchListener(Panel panel) {
		this.panel = panel;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Touches are ignored while the panel is animating.
		if (this.panel.state == DrawerState.ANIMATING) {
			return false;
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (this.panel.bringToFrontEnabled) {
				this.panel.bringToFront();
			}
			this.offsetX = 0;
			this.offsetY = 0;
			if (this.panel.content.getVisibility() == View.GONE) {
				// pre-shift the touch so the hidden content is dragged in from the panel's edge
				if (this.panel.orientation == 1) {
					this.offsetY = this.panel.position == 0 ? -1 : 1;
				} else {
					this.offsetX = this.panel.position == 2 ? -1 : 1;
				}
			}
			this.dragging = true;
		} else {
			if (this.dragging) {
				// On the first event after a down, the ±1 direction becomes a pixel offset and is
				// given to the gesture handler as its start offset. It is then negated and used to
				// shift this event and every later one. For example, orientation 1, position 0 and
				// contentHeight 300 give a start offset of -300, and events are shifted by +300.
				this.offsetX *= this.panel.contentWidth;
				this.offsetY *= this.panel.contentHeight;
				this.panel.gestureHandler.setStartOffset(this.offsetX, this.offsetY);
				this.dragging = false;
				this.offsetX = -this.offsetX;
				this.offsetY = -this.offsetY;
			}
			event.offsetLocation(this.offsetX, this.offsetY);
		}

		// An ACTION_UP that the detector does not consume posts the panel's animation runnable.
		if (!this.panel.gestureDetector.onTouchEvent(event) && action == MotionEvent.ACTION_UP) {
			this.panel.post(this.panel.animationRunnable);
		}

		// Returns false so the view's own touch handling also runs.
		return false;
	}
}
