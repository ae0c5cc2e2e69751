/*
 * CursorAdapter that renders feedback rows. newView inflates the item layout and caches its
 * subviews in a FeedbackViewHolder stored as the view's tag. bindView reads the _isofficial, _id,
 * _message, _waiting and _success columns and shows either the official bubble or the user bubble.
 * A user message shows a loading animation, a failure icon or neither. Each bind attaches a
 * FeedbackPresenter for long clicks and a HideListener that covers the text with a hide image and
 * posts a delayed message to a FeedbackHideHandler on the main looper.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovel.database.DatabaseHelper;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.FeedbackPresenter;
import unnamed.FeedbackTable;
import unnamed.FeedbackViewHolder;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import unnamed.FeedbackHideHandler;

public class FeedbackAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    /**
     * Used only to resolve column indices by name.
     */
    public FeedbackTable feedbackDatabase;

    public FeedbackAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);

        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.feedbackDatabase = DatabaseHelper.getInstance().getFeedbackDatabase();
    }

    private void startAnim(View paramView) {

        // The view's background must be an AnimationDrawable, since it is cast before starting.
        if (paramView != null) {
            ((AnimationDrawable) paramView.getBackground()).start();
        }
    }

    @Override
    public void bindView(View paramView, Context paramContext, Cursor paramCursor) {

        FeedbackViewHolder holder = (FeedbackViewHolder) paramView.getTag();

        if (holder != null) {
            // _isofficial, _id and _message are resolved through the table's indexOfColumn, while
            // _waiting and _success use the cursor's getColumnIndex.
            String str1 = paramCursor.getString(this.feedbackDatabase.indexOfColumn("_isofficial"));
            holder.id = paramCursor.getString(this.feedbackDatabase.indexOfColumn("_id"));
            // "1" marks an official reply and "0" a user message. Any other value, or null, leaves
            // visibility and isOfficial as the recycled view last had them.
            if ((str1 != null) && (str1.equals("1"))) {
                holder.isOfficial = true;
                holder.userLayout.setVisibility(View.GONE);
                holder.officialLayout.setVisibility(View.VISIBLE);
                holder.officialText.setText(paramCursor.getString(this.feedbackDatabase.indexOfColumn("_message")));
            } else if ((str1 != null) && (str1.equals("0"))) {
                holder.isOfficial = false;
                holder.officialLayout.setVisibility(View.GONE);
                holder.userLayout.setVisibility(View.VISIBLE);

                String str2 = paramCursor.getString(paramCursor.getColumnIndex("_waiting"));
                String str3 = paramCursor.getString(paramCursor.getColumnIndex("_success"));

                // Waiting "0" with success "1" hides both icons. Waiting "0" with any other
                // success value shows the failure icon. A waiting value other than "0", or null,
                // shows the loading animation.
                if ((holder.loadingImage != null) && (str2 != null) && (str2.equals("0"))) {
                    if ("1".equals(str3)) {
                        holder.loadingImage.setVisibility(View.GONE);
                        holder.failedImage.setVisibility(View.GONE);
                    } else {
                        holder.loadingImage.setVisibility(View.GONE);
                        holder.failedImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.loadingImage != null) {
                        holder.loadingImage.setVisibility(View.VISIBLE);
                        holder.failedImage.setVisibility(View.GONE);
                    }
                    // Runs even when loadingImage is null, because startAnim checks for null
                    // itself.
                    startAnim(holder.loadingImage);
                }
                holder.userText.setText(paramCursor.getString(this.feedbackDatabase.indexOfColumn("_message")));
            }
            paramView.setClickable(true);
            // New listeners are created on every bind and replace the ones left on a recycled
            // view.
            paramView.setOnLongClickListener(new FeedbackPresenter(this, paramContext));
            paramView.setOnClickListener(new FeedbackAdapter.HideListener(this, paramView));
        }
    }

    @Override
    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
        View convertView = this.inflater.inflate(R.layout.feedback_item, null);
        FeedbackViewHolder holder = new FeedbackViewHolder(this);
        holder.userLayout = convertView.findViewById(R.id.feedback_user_id);
        holder.officialLayout = convertView.findViewById(R.id.feedback_official_id);
        holder.loadingImage = ((ImageView) convertView.findViewById(R.id.feedback_loading_image));
        holder.failedImage = ((ImageView) convertView.findViewById(R.id.feedback_failed_image));
        holder.officialText = ((TextView) convertView.findViewById(R.id.official_text));
        holder.userText = ((TextView) convertView.findViewById(R.id.user_text));
        holder.userHideImage = ((ImageView) convertView.findViewById(R.id.user_hide_image));
        holder.officialHideImage = ((ImageView) convertView.findViewById(R.id.official_hide_image));

        convertView.setTag(holder);
        return convertView;
    }

	public static class HideListener implements View.OnClickListener {

		final FeedbackAdapter adapter;

		public ImageView hideImage;

		private Handler handler;

		private TextView hideText;

		/**
		 * Reads isOfficial at construction, which bindView has already set, so the hide image and
		 * text match the visible bubble.
		 */
		public HideListener(FeedbackAdapter adapter, View hovow) {
			this.adapter = adapter;
			FeedbackViewHolder holder = (FeedbackViewHolder) hovow.getTag();
			if (holder.isOfficial) {
				hideImage = holder.officialHideImage;
				hideText = holder.officialText;
			} else {
				hideImage = holder.userHideImage;
				hideText = holder.userText;
			}

			// Bound to the main looper, so message 0 is always handled on the UI thread.
			handler = new FeedbackHideHandler(this,Looper.getMainLooper(),adapter);

		}

		@Override
		public void onClick(View arg0) {

			// Uses the text's last laid-out size, which is 0 before the first layout pass.
			int textHeith = hideText.getHeight();

			RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) hideImage
					.getLayoutParams();
			containerParams.height = textHeith;
			containerParams.width = hideText.getWidth();
			hideImage.setLayoutParams(containerParams);
			hideImage.setVisibility(View.VISIBLE);
			// The 150 ms delay lets the overlay show briefly before the handler receives message
			// 0.
			handler.sendEmptyMessageDelayed(0, 150);

		}

	}
}
