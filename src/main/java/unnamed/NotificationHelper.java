/*
 * Holds one notification and its manager in static fields set by the constructor. The notification
 * uses a custom RemoteViews layout and the ongoing, no-clear and auto-cancel flags.
 * hideNotification cancels by the layout resource id, so the constructor must have run first or
 * the manager is null.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.wallpaper.resource.number462.R;

public class NotificationHelper {
	
	private static Context context;
	private static Notification notification;
	private static int layout = R.layout.pet_notification;
	private static NotificationManager	notificationManager;

	/**
	 * Each construction replaces the shared context, manager and notification for every caller.
	 */
	public NotificationHelper(Context context) {
		NotificationHelper.context = context;
		NotificationHelper.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, NotificationHelper.context.getResources().getText(R.string.system_prompt),
				System.currentTimeMillis());

		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(NotificationHelper.context.getPackageName(), layout);
	}

	public static void hideNotification() {
		LoggerFactory.getLogger(NotificationHelper.class).info("hideNotification");
		notificationManager.cancel(layout);

	}

}
