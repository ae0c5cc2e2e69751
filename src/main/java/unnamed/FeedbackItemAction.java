package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

/**
 * Long-press action for one feedback row. The row view's tag must be a FeedbackViewHolder.
 * onProgress codes select the action: 1 copies text to the clipboard, 4 passes the holder's text
 * on, and any other code is ignored.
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
      // Which text view is copied depends on isSelf.
      if (localFeedbackViewHolder.isSelf)
        str1 = localFeedbackViewHolder.timeText.getText().toString();
      else
        str1 = localFeedbackViewHolder.contentText.getText().toString();
      // The legacy clipboard API is the only one available before API level 11
      if (Build.VERSION.SDK_INT < 11)
      {
        ((ClipboardManager)this.presenter.context.getSystemService("clipboard")).setText(str1);
        return;
      }
      ((android.content.ClipboardManager)this.presenter.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("acme", str1));
      return;
    case 4:
      String str2 = localFeedbackViewHolder.text;
      // A null tag throws before reaching this point. The holder's text field may itself be null.
      this.presenter.owner.handler.handleItem(str2);
      return;
    default:
      return;
    }
  }
}
