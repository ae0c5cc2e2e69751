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
    // onStart and onStop both only show the Facebook error toast.
    Toast.makeText(outer.context,
    outer.context.getResources().getString(R.string.facebook_error),
    1).show();
  }
  @Override
  public final void onRestoreState(Bundle args) {
    // Sets the returned token, fetches the profile and only then clears the session.
    String token = args.getString("access_token");
    outer.facebook.setAccessToken(token);
    // Every field read must exist. A missing one throws, so the session is not cleared and the
    // error is only printed.
    try {
      String userInfo = outer.facebook.getMe();
      JSONObject userInfoJson = new JSONObject(userInfo);
      String id = userInfoJson.getString("id");
      String email = userInfoJson.getString("email");
      String name = userInfoJson.getString("name");
      String firstName = userInfoJson.getString("first_name");
      String lastName = userInfoJson.getString("last_name");
      String link = userInfoJson.getString("link");
      String gender = userInfoJson.getString("gender");
      String timezone = userInfoJson.getString("timezone");
      String locale = userInfoJson.getString("locale");
      String update = userInfoJson.getString("updated_time");
      outer.facebook.clearSession();
      if (outer.debug) FacebookSession.logger.info("LoginInnerView");
      // Of the parsed fields only the id is logged.
      FacebookSession.logger.info(id);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @Override
  public final void onStop() {
    Toast.makeText(outer.context,
    outer.context.getResources().getString(R.string.facebook_error),
    1).show();
  }
}
