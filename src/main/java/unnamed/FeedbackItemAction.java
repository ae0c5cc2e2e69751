package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

/**
 * Long-press action for one feedback row. The row view's tag must be a FeedbackViewHolder.
 * onProgress codes select the action: 1 copies text to the clipboard, 4 deletes the row with the
 * holder's id, and any other code is ignored.
 */
final class FeedbackItemAction
  implements ProgressCallback
{
  final FeedbackPresenter presenter;
  final View view;

  FeedbackItemAction(FeedbackPresenter paramFeedbackPresenter, View paramView)
  {
    this.presenter = paramFeedbackPresenter;
    this.view = paramView;
  }

  @Override
  public final void onDone()
  {
  }

  @Override
  public final void onProgress(int paramInt)
  {
    FeedbackViewHolder localFeedbackViewHolder = (FeedbackViewHolder)this.view.getTag();
    switch (paramInt)
    {
    case 1:
      String str1;
      // Which text view is copied depends on isOfficial.
      if (!localFeedbackViewHolder.isOfficial)
        str1 = localFeedbackViewHolder.userText.getText().toString();
      else
        str1 = localFeedbackViewHolder.officialText.getText().toString();
      // The legacy clipboard API is the only one available before API level 11
      if (Build.VERSION.SDK_INT < 11)
      {
        ((ClipboardManager)this.presenter.context.getSystemService("clipboard")).setText(str1);
        return;
      }
      ((android.content.ClipboardManager)this.presenter.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("acme", str1));
      return;
    case 4:
      String str2 = localFeedbackViewHolder.id;
      // A null tag throws before reaching this point. The holder's id field may itself be null.
      this.presenter.adapter.feedbackDatabase.deleteById(str2);
      return;
    default:
      return;
    }
  }
}
