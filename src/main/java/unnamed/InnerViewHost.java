/*
 * Installs an InnerView with its Intent, posts Runnables and finds views by name.
 */
package unnamed;

import android.content.Intent;

public interface InnerViewHost {
	public void setInnerView(InnerView view, Intent intent);

	public void postSetInnerView(InnerView view, Intent intent);

	public void post(Runnable runnable);

	public InnerView getInnerView(String aName);
}
