package unnamed;

import android.content.Context;
import android.view.View;

import com.fenrovel.ui.FeedbackAdapter;
import com.selrorix.wallpaper.resource.number462.R;

public final class FeedbackPresenter implements View.OnLongClickListener {
    final FeedbackAdapter adapter;
    final Context context;

    public FeedbackPresenter(FeedbackAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Shows a "feedback_edit" alert with extras 1 (copy) and 4 (delete). FeedbackItemAction
        // receives the pressed view.
        AlertInfo info = new AlertInfo();
        info.title = context.getString(R.string.feedbacktitle);
        info.content = context.getString(R.string.feedback_ask);
        info.cancelable = true;
        info.level = 5;
        info.putExtra(1, context.getString(R.string.copy));
        info.putExtra(4, context.getString(R.string.delete));
        info.url = "feedback_edit";
        AlertManager.getInstance().showAlert(0,info,false, new FeedbackItemAction(this, view));
        // Returns false, so the long click is not marked as consumed.
        return false;
    }
}
