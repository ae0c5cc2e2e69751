/*
 * Stand-in for the Facebook-style sign-in SDK session that LoginInnerView and LoginButtonListener
 * start (the SDK is not served and its sign-in service cannot be had here). It signs nobody in:
 * login() ends in the app's own failure path, FacebookLoginListener.onStop (facebook_error).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.io.IOException;

public class FacebookSession {
    static final ILogger logger = LoggerFactory.getLogger(FacebookSession.class);

    final Context context;
    final boolean debug = false;
    final Facebook facebook = new Facebook();

    public FacebookSession(Activity activity, InnerViewHost host) {
        this.context = activity;
    }

    /** No sign-in service answers, so the listener is told the sign-in stopped. */
    public void login() {
        new FacebookLoginListener(this).onStop();
    }

    /** The signed-in account; there is never one here. */
    static final class Facebook {
        void setAccessToken(String token) {
        }

        String getMe() throws IOException {
            throw new IOException("not signed in");
        }

        void clearSession() {
        }
    }
}
