/*
 * Alert builder that wraps the context in the Holo theme on API 11 and later, and uses the plain
 * context on earlier versions.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

public final class ThemedAlertBuilder extends AlertDialog.Builder {
	public ThemedAlertBuilder(Context context) {
		super(Build.VERSION.SDK_INT >= 11 ? new ContextThemeWrapper(context, android.R.style.Theme_Holo) : context);
	}
}
