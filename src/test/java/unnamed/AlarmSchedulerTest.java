package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.timer.TimerManagerBroadcastReceiver;
import com.selrorix.SelroRixService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void alarmWakesTheServiceThroughTheTimerReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarmManager);

        long before = System.currentTimeMillis();
        AlarmScheduler.getInstance().schedule(app, 60L);
        AlarmScheduler.getInstance().schedule(app, 15L);

        // The second schedule replaces the first.
        assertEquals(1, shadowAlarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 15000L && alarm.triggerAtTime < before + 60000L);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.fenrovel.component.timer", fired.getAction());
        assertEquals(TimerManagerBroadcastReceiver.class.getName(), fired.getComponent().getClassName());

        new TimerManagerBroadcastReceiver().onReceive(app, fired);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SelroRixService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.fenrovel.apd.connection.interval", started.getAction());
    }
}
