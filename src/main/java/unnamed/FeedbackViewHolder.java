package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovel.ui.FeedbackAdapter;

/**
 * Row holder kept as a view tag. FeedbackItemAction reads isOfficial, id and both text views from
 * it.
 */
public final class FeedbackViewHolder
{
  public View userLayout;
  public ImageView loadingImage;
  public ImageView failedImage;
  public ImageView userHideImage;
  public TextView officialText;
  public TextView userText;
  public ImageView officialHideImage;
  public boolean isOfficial;
  public View officialLayout;
  public String id;
  final FeedbackAdapter adapter;

  public FeedbackViewHolder(FeedbackAdapter paramFeedbackAdapter)
  {
    this.adapter = paramFeedbackAdapter;
  }
}
