/*
 * Listens for telephony events and system broadcasts, and passes selected phone-state codes to
 * native code through Java2CFacade. One instance is created on first getInstance(Context) and
 * shared after that. startListen registers it with TelephonyManager and registers a
 * PhoneStateReceiver for battery, screen, SMS/MMS, ringer and airplane-mode broadcasts; stopListen
 * undoes both, but only after a successful startListen. Call-state handling uses incomingFlag so
 * that an offhook or idle state is reported only when a ringing state came before it. The class
 * also lists installed home-screen apps and starts or stops audio-capture threads, which call back
 * through VoiceStatusListener.
 */
package com.fenrovel.util.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.jni.Java2CFacade;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

import java.util.List;

import unnamed.PhoneStateReceiver;
import unnamed.SoundLevelMonitor;
import unnamed.VoiceRecorder;
import unnamed.VoiceStatusListener;

public class PhoneSysEngine extends PhoneStateListener implements VoiceStatusListener{

	public Context context = null;

	/**
	 * Reset to zero on construction and on every startListen.
	 */
	private short count;
	public final static ILogger logger = LoggerFactory
			.getLogger(PhoneSysEngine.class);

	private static PhoneSysEngine instance = null;
	/**
	 * Set on RINGING and cleared on IDLE. An outgoing call goes from idle straight to offhook
	 * without ringing, so it reports nothing.
	 */
	private boolean incomingFlag;
	/**
	 * Filled by getDesktopActivityList; checkLauncher iterates it, so getDesktopActivityList has
	 * to run first.
	 */
	private List desktopActivities;

	private SoundLevelMonitor soundLevelThread = null;
	private VoiceRecorder petTalkThread = null;

	/**
	 * Lets stopListen skip unregistering when nothing was registered. unregisterReceiver throws
	 * IllegalArgumentException for a receiver that was never registered, and this flag prevents
	 * that call.
	 */
	private boolean listening = false;

	public static int changeVoice(byte[] data, int sampleRate, int sampleSize) {
		return -1;
	}

	public static synchronized PhoneSysEngine getInstance() {
		return instance;
	}

	/**
	 * Returns the existing instance whatever context is passed. If there is no instance yet and
	 * context is null, it returns null and creates nothing. The method is synchronized, so
	 * concurrent first calls still produce a single instance.
	 */
	public static synchronized PhoneSysEngine getInstance(Context context) {
		if (instance != null)
			return instance;
		if (context == null) {
			return null;
		} else {
			instance = new PhoneSysEngine(context);
			return instance;
		}
	}

	/**
	 * Reads the "pdus" extra as raw PDU byte arrays and turns each one into an SmsMessage, keeping
	 * their order. A message split into three parts gives three entries. It returns null, not an
	 * empty array, when the extra is missing or empty.
	 */
	public static SmsMessage[] getMessagesFromIntent(Intent intent) {
		SmsMessage retMsgs[] = null;
		Object[] pdusObj = (Object[]) intent.getSerializableExtra("pdus");
		if (pdusObj != null && pdusObj.length > 0) {
			byte[][] pduMsg = new byte[pdusObj.length][];
			for (int i = 0; i < pdusObj.length; i++)
				pduMsg[i] = (byte[]) pdusObj[i];

			int pduCount = pduMsg.length;
			retMsgs = new SmsMessage[pduCount];
			for (int i = 0; i < pduCount; i++) {
				byte pdu[] = pduMsg[i];
				retMsgs[i] = SmsMessage.createFromPdu(pdu);
			}
		}
		return retMsgs;
	}

	/**
	 * Returns the same shared instance as getInstance() and never creates one.
	 */
	public static synchronized PhoneSysEngine getPhoneSysEngineFromC() {
		return instance;
	}

	public static void handleActivityChanged(String packageName) {

	}

	public static void handlePhoneRingEvent(String number) {

	}

	public static void handlePhoneSMSEvent(int action, String number,
			String smsString) {

	}

	/**
	 * Passes the state array unchanged to the native facade; the listener callbacks below send
	 * their event codes through here.
	 */
	public static void handlePhoneStateEvent(int state[]) {
		Java2CFacade.handlePhoneStateEvent(state);
	}

	public static void notifySMSReceived(String message[]) {

	}

	public static void sendRecord(int dataType) {

	}

	public static void setDesktopActivityList(String activityList) {

	}

	public static void setIncomingFlag(boolean incomingFlag) {

	}

	public static void setSampleRate(int sampleRate) {

	}

	private PhoneSysEngine(Context context) {
		logger.debug("PhoneSysEngine create");
		this.context = context;
		count = 0;
	}

	/**
	 * Compares package names case-insensitively against the cached home-activity list and stops at
	 * the first match.
	 */
	public boolean checkLauncher(String packageName) {
		boolean isLauncher = false;
		for (int i = 0; i < desktopActivities.size(); i++) {
			ResolveInfo reso = (ResolveInfo) desktopActivities.get(i);
			if (reso.activityInfo.applicationInfo.packageName
					.equalsIgnoreCase(packageName)) {
				isLauncher = true;
				break;
			}
		}
		return isLauncher;
	}

	/**
	 * Finds the activities that answer MAIN with both the HOME and DEFAULT categories, which are
	 * the installed launchers, and caches them. It then joins their package names with a trailing
	 * ';' each, so two launchers give "a.b;c.d;".
	 */
	public void getDesktopActivityList(PackageManager packageManage) {
		String desktopActivityList = "";
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.HOME");
		intent.addCategory("android.intent.category.DEFAULT");
		this.desktopActivities = packageManage.queryIntentActivities(intent, 0);
		for (int i = 0; i < desktopActivities.size(); i++) {
			ResolveInfo reso = (ResolveInfo) desktopActivities.get(i);
			desktopActivityList = desktopActivityList
					+ reso.activityInfo.applicationInfo.packageName + ";";
		}
		PhoneSysEngine.setDesktopActivityList(desktopActivityList);
	}

	/**
	 * Reads the ring stream's volume, not the media volume, as an index on the device's own scale
	 * for that stream.
	 */
	public int getSystemVoiceLever() {
		AudioManager audioMgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int voiceLever = audioMgr.getStreamVolume(AudioManager.STREAM_RING);
		return voiceLever;
	}

	/**
	 * Treats the existence of the IPC service singleton as the sign that the wallpaper is showing.
	 */
	public boolean isFenrovelLiveWallpaperShowedNow() {
		FenrovelIPCServiceImpl impl = FenrovelIPCServiceImpl.getInstance();
		return impl != null;
	}

	@Override
	public void onCallForwardingIndicatorChanged(boolean flag) {

	}

	/**
	 * RINGING marks the call as incoming, reports the number and broadcasts the hide-menu intent.
	 * A ring, answer and hang-up therefore report {7,2,0} on offhook and then {7,1,0} on idle. A
	 * missed call (ring, then idle) reports only {7,1,0]. The flag stays set through offhook so
	 * that the later idle is still reported.
	 */
	@Override
	public void onCallStateChanged(int newState, String incomingNumber) {
		logger.info("onCallStateChanged state=" + newState);
		switch (newState) {
		case TelephonyManager.CALL_STATE_IDLE:
			logger.info("CALL_STATE_IDLE mIncomingFlag=" + this.incomingFlag);
			if (this.incomingFlag) {
				int[] state = { 7, 1, 0 };
				handlePhoneStateEvent(state);
				PhoneSysEngine.setIncomingFlag(false);
				this.incomingFlag = false;
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			this.incomingFlag = true;
			PhoneSysEngine.setIncomingFlag(true);
			handlePhoneRingEvent(incomingNumber);
			context.sendBroadcast(new Intent("com.selrorix.hidemenu"));
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			logger.info("CALL_STATE_OFFHOOK mIncomingFlag="
					+ this.incomingFlag);
			if (this.incomingFlag) {
				int[] state = { 7, 2, 0 };
				handlePhoneStateEvent(state);
			}
			break;
		default:
			super.onCallStateChanged(newState, incomingNumber);
		}
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
	}

	/**
	 * Sends the same code whenever the indicator changes, whether mwi is true or false.
	 */
	@Override
	public void onMessageWaitingIndicatorChanged(boolean mwi) {
		logger.debug("message waiting = " + String.valueOf(mwi));
		int[] state = { 8, 0, 0 };
		handlePhoneStateEvent(state);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {

	}

	@Override
	public void onSignalStrengthChanged(int asu) {
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {

	}

	/**
	 * Goes straight to the native facade with a two-element array, unlike the three-element arrays
	 * the call handlers send.
	 */
	public void performScreenOff() {
		int[] state = { 11, 1 };
		Java2CFacade.handlePhoneStateEvent(state);
	}

	/**
	 * The paramBoolean argument is not read. Resetting incomingFlag clears any ring left over from
	 * an earlier listening session.
	 */
	public void startListen(boolean paramBoolean) {
		logger.info("startListen");
		if (context != null) {
			incomingFlag = false;
			count = 0;
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(this, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR
					| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.BATTERY_CHANGED");
			filter.addAction("android.intent.action.USER_PRESENT");
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
			filter.addAction("android.provider.Telephony.MMS_RECEIVED");
			filter.addAction("android.media.RINGER_MODE_CHANGED");
			filter.addAction("android.intent.action.SCREEN_OFF");
			filter.addAction("android.intent.action.SCREEN_ON");
			filter.addAction("android.intent.action.AIRPLANE_MODE");
			// Keep the registration in step with the listening flag: stopListen unregisters this
			// receiver only while listening is true.
			context.registerReceiver(receiver, filter);
			listening = true;
		}
	}

	/**
	 * Built when the instance is created and given this engine. It is kept in a field because
	 * unregisterReceiver needs the same object that was registered.
	 */
	BroadcastReceiver receiver = new PhoneStateReceiver(this);

	public void stopListen() {
		logger.info("stopListen");
		if (context != null) {
			if (listening) {
				listening = false;
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// A mask of 0 (LISTEN_NONE) stops all telephony callbacks to this listener.
				tm.listen(this, 0);
				context.unregisterReceiver(receiver);
			}
		}
	}

	@Override
	public void recordSample(int volumn) {

	}

	@Override
	public void setTalkStatus(int talk) {

	}

	/**
	 * start to voice record. for pet blow breath game
	 */
	@Deprecated
	public void startStopRecord(boolean isToBegin) {
		// Releases any running monitor before creating a new one, so only one captures sound at a
		// time. Exceptions from prepare or start are logged and not rethrown.
		if (isToBegin) {
			logger.info("begin to record. for blow skill");
			if (soundLevelThread != null) {
				logger.info("SoundLevel thead exist now!");
				soundLevelThread.release();
			}
			soundLevelThread = new SoundLevelMonitor();
			try {
				// prepare runs before the listener is attached and the thread started, so
				// callbacks go only to a prepared monitor.
				soundLevelThread.prepare();
				soundLevelThread.setListener(this);
				soundLevelThread.start();
			} catch (Exception e) {
				logger.error("", e);
			}
		} else {
			logger.info("stop record. for blow skill");
			if (soundLevelThread == null)
				logger.info("SoundLevel thead doesnot exist.");
			else {
				// Clearing the field after release means the next start does not release the same
				// monitor again.
				soundLevelThread.release();
				soundLevelThread = null;
			}
		}
	}

	public void startStopTalk(boolean isToBegin) {
		// A previous recorder is paused, not released, before being replaced.
		if (isToBegin) {
			logger.info("begin to talk. for pet talking skill");
			if (petTalkThread != null) {
				logger.info("ERROR!!　mPetTalk thead exist now!");
				petTalkThread.pause();
			}
			petTalkThread = new VoiceRecorder();
			try {
				// The recorder is started only when initAudio returns 0. Otherwise it stays in the
				// field unstarted, and a later stop pauses it.
				if (petTalkThread.initAudio() == 0) {
					petTalkThread.setListener(this);
					petTalkThread.start();
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		} else {
			logger.info("stop talk. for pet talking skill");
			if (petTalkThread == null)
				logger.info("ERROR!! mPetTalk thead doesnot exist.");
			else {
				// Pauses the recorder and drops the reference; the next start always builds a new
				// recorder.
				petTalkThread.pause();
				petTalkThread = null;
			}
		}
	}
}
