package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.component.timer.TimerManagerBroadcastReceiver;

/**
 * The app's one timer: an alarm that broadcasts com.fenrovel.component.timer to
 * TimerManagerBroadcastReceiver, which then starts SelroRixService for its periodic work. Each
 * schedule replaces the pending alarm.
 */
public final class AlarmScheduler {
    private static final ILogger logger = LoggerFactory.getLogger(AlarmScheduler.class);
    public static final String ACTION_TIMER = "com.fenrovel.component.timer";
    private static final AlarmScheduler instance = new AlarmScheduler();

    /**
     * When the pending alarm goes off (wall-clock milliseconds), 0 when none is pending.
     */
    private long nextTime = 0L;

    private AlarmScheduler() {
    }

    public static AlarmScheduler getInstance() {
        return instance;
    }

    private static PendingIntent createTimerIntent(Context context) {
        Intent intent = new Intent(ACTION_TIMER);
        intent.setClass(context, TimerManagerBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the alarm to go off the given number of seconds from now, replacing any pending one.
     */
    public synchronized void schedule(Context context, long seconds) {
        long triggerAt = System.currentTimeMillis() + seconds * 1000L;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, createTimerIntent(context));
        this.nextTime = triggerAt;
        logger.info("timer set in " + seconds + " s");
    }

    /**
     * Called by the receiver when the alarm has gone off: no alarm is pending any more.
     */
    public synchronized void handleTimer(Context context) {
        logger.info("timer arrived, " + (System.currentTimeMillis() - this.nextTime) + " ms after its time");
        this.nextTime = 0L;
    }
}
