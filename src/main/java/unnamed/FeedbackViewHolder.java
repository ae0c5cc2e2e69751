package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovel.ui.FeedbackAdapter;

/**
 * Row holder kept as a view tag. FeedbackItemAction reads isSelf, text and both text views from
 * it.
 */
public final class FeedbackViewHolder
{
  public View bottomBar;
  public ImageView sendIcon;
  public ImageView statusIcon;
  public ImageView deleteIcon;
  public TextView contentText;
  public TextView timeText;
  public ImageView avatarView;
  public boolean isSelf;
  public View container;
  public String text;
  final FeedbackAdapter adapter;

  public FeedbackViewHolder(FeedbackAdapter paramFeedbackAdapter)
  {
    this.adapter = paramFeedbackAdapter;
  }
}
