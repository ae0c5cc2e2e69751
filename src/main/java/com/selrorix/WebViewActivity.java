/*
 * Shows a single web page: the activity loads the URL from the intent extra "url" into a WebView
 * with JavaScript enabled and both scroll bars hidden, and hands its page events to
 * WebViewClientImpl.
 */
package com.selrorix;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.WebViewClientImpl;

public class WebViewActivity  extends Activity {
	private static final ILogger logger = LoggerFactory.getLogger(WebViewActivity.class);
	private WebView webView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        String url = this.getIntent().getStringExtra("url");

        webView = (WebView) this.findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebViewClientImpl wb = new WebViewClientImpl(this, (byte) 0);

        webView.setWebViewClient(wb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.getSettings().setSavePassword(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	logger.debug("onKeyDown");

        // Only the back key gets an extra log line; no key is consumed here, so back keeps the
        // default Activity behaviour instead of moving back through the WebView history.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	logger.debug("KEYCODE_BACK");
            }
        return super.onKeyDown(keyCode, event);
    }

}
