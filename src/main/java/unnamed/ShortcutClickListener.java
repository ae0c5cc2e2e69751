/*
 * Reports shortcut clicks. getClickUAData builds a click_button entry with button set to shortcut,
 * ignoring the view, click info and position. click adds the given entry to the user statistics.
 */
package unnamed;

import android.view.View;

import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;
import com.selrorix.FenrovelActivity;

public final class ShortcutClickListener implements ClassifyChangeListener {
  final FenrovelActivity activity;
  public ShortcutClickListener(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void click(UAData data) {
    UAProvider.getProvider().addUserUA(data);
  }
  @Override
  public final UAData getClickUAData(View view, ClickInfo clickInfo, int pos) {
    UAData data = new UAData(ACTION.click_button);
    data.add("button", "shortcut");
    return data;
  }
}
