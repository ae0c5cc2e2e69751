/*
 * Handles login callbacks for the outer session. Start and stop both show the same error toast.
 * Restoring state sets the access token, fetches the user's profile JSON and reads its fields,
 * then clears the session and logs the id.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.selrorix.wallpaper.resource.number462.R;

import org.json.JSONObject;

final class FacebookLoginListener implements BundleListener {
  final FacebookSession outer;
  FacebookLoginListener(FacebookSession outer) {
    super();
    this.outer = outer;
  }
  @Override
  public final void onStart() {
    Toast.makeText(outer.context,
    outer.context.getResources().getString(R.string.facebook_error),
    Toast.LENGTH_LONG).show();
  }
  @Override
  public final void onRestoreState(Bundle args) {
    String token = args.getString("access_token");
    // The token is set before getMe, so the profile request is made with it.
    outer.facebook.setAccessToken(token);
    // Only the id must exist; the other fields are optional and read as empty when missing.
    try {
      String userInfo = outer.facebook.getMe();
      JSONObject userInfoJson = new JSONObject(userInfo);
      // A missing id or invalid JSON throws here, which skips the session clear and the log below;
      // the exception is only printed.
      String id = userInfoJson.getString("id");
      String email = userInfoJson.optString("email");
      String name = userInfoJson.optString("name");
      String firstName = userInfoJson.optString("first_name");
      String lastName = userInfoJson.optString("last_name");
      String link = userInfoJson.optString("link");
      String gender = userInfoJson.optString("gender");
      String timezone = userInfoJson.optString("timezone");
      String locale = userInfoJson.optString("locale");
      String update = userInfoJson.optString("updated_time");
      // The session is cleared only after the profile has been read successfully.
      outer.facebook.clearSession();
      if (outer.debug) FacebookSession.logger.info("LoginInnerView");
      FacebookSession.logger.info(id);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @Override
  public final void onStop() {
    Toast.makeText(outer.context,
    outer.context.getResources().getString(R.string.facebook_error),
    Toast.LENGTH_LONG).show();
  }
}
