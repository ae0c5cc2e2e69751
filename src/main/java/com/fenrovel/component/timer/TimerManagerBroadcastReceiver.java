/*
 * On the timer action, lets AlarmScheduler handle the timer and then starts SelroRixService with
 * the interval action; other actions are only logged.
 */
package com.fenrovel.component.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.SelroRixService;

import unnamed.AlarmScheduler;

public class TimerManagerBroadcastReceiver extends BroadcastReceiver {
	private static final ILogger log = LoggerFactory.getLogger(TimerManagerBroadcastReceiver.class);
 
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
		{
			// A null intent is logged and ignored.
			log.info("intent is null");
			return;
		}
		log.info("recevie a broatcast,action of intent is " + intent.getAction());
		if("com.fenrovel.component.timer".equals(intent.getAction()))
		{
			log.info("recevie a broatcast,action of intent is11111 " + intent.getAction());
			AlarmScheduler alarmScheduler=AlarmScheduler.getInstance();
			// If no scheduler instance is returned, neither the timer handling nor the service
			// start happens.
			if(alarmScheduler!=null)
			{
				alarmScheduler.handleTimer(context);
				// Once the timer is handled, SelroRixService is started with the interval action.
				Intent intent2=new Intent(context, SelroRixService.class);
				intent2.setAction("com.fenrovel.apd.connection.interval");
				context.startService(intent2);
			}
		}
	}
}
