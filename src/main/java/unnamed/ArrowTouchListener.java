/*
 * Swaps the item_arrow background between the pressed and normal drawables as a touch goes down,
 * ends, is cancelled, or drifts outside the touched view. It always returns false, so the event is
 * not consumed and the view's own touch and click handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenrovel.ui.MoreInnerView;
import com.selrorix.wallpaper.resource.number462.R;

public final class ArrowTouchListener implements View.OnTouchListener {
	final MoreInnerView view;
	
	public ArrowTouchListener(MoreInnerView view) {
		this.view = view;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.findViewById(R.id.item_arrow)
					.setBackgroundResource(
							R.drawable.more_arrow_pressed);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.findViewById(R.id.item_arrow)
					.setBackgroundResource(
							R.drawable.more_arrow);
			break;

		case MotionEvent.ACTION_MOVE:
			// The bounds are the view's size offset by its scroll; with scroll 0 and width 200, x
			// = 210 counts as outside.
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			int height = v.getHeight();
			int width = v.getWidth();

			// reset the arrow once the touch leaves the item
			if (event.getX() < scrollX
					|| event.getX() > scrollX + width
					|| event.getY() < scrollY
					|| event.getY() > scrollY + height) {
				v.findViewById(R.id.item_arrow)
						.setBackgroundResource(
								R.drawable.more_arrow);
			}
			break;
		}
		return false;
	}
}
