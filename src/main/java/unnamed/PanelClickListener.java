/*
 * On a click, raises the panel above its siblings when bringToFrontEnabled is set. It posts the
 * panel's animation runnable only if initChange returns true.
 */
package unnamed;

import android.view.View;

import com.selrorix.controls.Panel;

public final class PanelClickListener implements View.OnClickListener {
	final Panel panel;
	
	public PanelClickListener(Panel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view) {
		if (this.panel.bringToFrontEnabled) {
			this.panel.bringToFront();
		}
		if (this.panel.initChange()) {
			this.panel.post(this.panel.animationRunnable);
		}
	}
}
