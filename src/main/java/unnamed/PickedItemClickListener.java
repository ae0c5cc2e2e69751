package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PickedItemClickListener implements AdapterView.OnItemClickListener {

	final PickedImageBar owner;

	PickedItemClickListener(PickedImageBar pickedImageBar) {
		owner = pickedImageBar;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Tapping a picked image drops its path from PickedImageCache. refresh then rebuilds the
		// items, the count and the layout.
		String dataString = owner.adapter.getItem(position);
		PickedImageCache.getInstance().removePath(dataString);
		owner.refresh();
	}
}
