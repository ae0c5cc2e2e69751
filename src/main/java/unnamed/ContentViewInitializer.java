package unnamed;

import android.view.View;

import com.selrorix.FenrovelActivity;

public final class ContentViewInitializer implements Runnable {
  final FenrovelActivity activity;
  public ContentViewInitializer(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void run() {
     // An empty view replaces the content before the activity really finishes.
     activity.setContentView(new View(activity));
     FenrovelActivity.callSuperFinish(activity);
  }
}
