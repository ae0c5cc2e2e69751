/*
 * Contract for a swappable screen: initView builds it from an Intent, release tears it down, and
 * lifecycle and key events reach it in between.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;

public interface InnerView {

	@Deprecated
	public void setLastInnerView(InnerView lastView);

	public void initView(Intent intent);

	public String getName();

	public void release();

	public void onStart(Intent intent);

	public void onNewIntent(Intent intent);

	public boolean onKeyUp(int keyCode, KeyEvent event);

	public boolean onKeyDown(int keyCode, KeyEvent event);

}
