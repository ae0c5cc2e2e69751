/*
 * A WebViewClient that keeps a reference to its WebViewActivity and overrides no callbacks, so
 * pages load with the default behavior.
 */
package unnamed;

import android.webkit.WebViewClient;

import com.selrorix.WebViewActivity;

public final class WebViewClientImpl extends WebViewClient {
	final WebViewActivity activity;

	private WebViewClientImpl(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored, and this constructor just delegates to the private one.
	 */
	public WebViewClientImpl(WebViewActivity activity, final byte marker) {
		this(activity);
	}
}
