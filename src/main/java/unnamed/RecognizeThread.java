/*
 * Runs one recognition pass on its own thread: resolves the service host, initializes the shared
 * native client with the preset for the network mode, then feeds it chunks taken from the
 * AudioBuffer until the client reports completion, or a stop is requested and no chunks are
 * pending. The outcome goes to the handler as 1010 when init fails, 1005 with the result text, or
 * 1 when the result is empty; cancel suppresses the last two. client is static, so
 * RecognitionHandler cancels it through the class.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.voicedragon.musicclient.nativemethod.NativeMusichunterClient;

import java.net.InetAddress;

public class RecognizeThread extends Thread {

	/**
	 * Volatile so that requestStop and cancel, called from other threads, are seen by the running
	 * loop.
	 */
	private volatile boolean stopRequested;
	private volatile boolean cancelled;

	public boolean finished = false;
	private final AudioBuffer audioSource;
	private final Handler handler;
	private static final ILogger log = LoggerFactory
			.getLogger(RecognizeThread.class);

	public static NativeMusichunterClient client = new NativeMusichunterClient();
	/**
	 * Static and assigned only for modes 3000 to 3002; for any other mode no init runs and the
	 * value left by an earlier run is tested.
	 */
	private static int initResult = 0;
	// The system property "fenrovel.music.host" points the client at another recognition host.
	private static String host = System.getProperty("fenrovel.music.host", "service.doreso.com");
	/**
	 * Only indexes 1 to 3 are read (port and two byte arguments); the address always comes from
	 * resolveHost.
	 */
	private static final String[] presetWifi = { "service.doreso.com", "80",
			"10", "0" };
	private static final String[] presetSlow = { "service.doreso.com", "80",
			"10", "0" };
	private static final String[] presetFast = { "service.doreso.com", "80",
			"10", "0" };

	private int mode;

	public RecognizeThread(final AudioBuffer source, final Handler handler,
			int mode) {
		this.audioSource = source;
		this.handler = handler;
		this.mode = mode;
	}

	/**
	 * DNS lookup of the host; any failure falls back to a fixed IPv4 literal instead of failing
	 * the run.
	 */
	private static String resolveHost(String host) {
		InetAddress netAddr = null;
		try {
			netAddr = InetAddress.getByName(host);
		} catch (Exception e) {
		}
		String address = null;
		if (netAddr != null) {
			address = netAddr.getHostAddress();
			log.debug("[get address] [" + netAddr + "]");
		} else {
			address = "113.11.198.167";
			log.debug("[get address] (113.11.198.167)");
		}
		return address;
	}

	public final void requestStop() {
		stopRequested = true;
	}

	public final void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {

		String address = resolveHost(host);

		switch (this.mode) {
		case 3000:
			initResult = client.init(address,
					Short.parseShort(presetWifi[1]),
					Byte.parseByte(presetWifi[2]),
					Byte.parseByte(presetWifi[3]));
			break;
		case 3001:
			initResult = client.init(address,
					Short.parseShort(presetSlow[1]),
					Byte.parseByte(presetSlow[2]),
					Byte.parseByte(presetSlow[3]));
			break;
		case 3002:
			initResult = client.init(address,
					Short.parseShort(presetFast[1]),
					Byte.parseByte(presetFast[2]),
					Byte.parseByte(presetFast[3]));
			break;
		default:
			break;
		}

		if (initResult != 0) {
			Message msg1 = new Message();
			msg1.what = 1010;
			handler.sendMessage(msg1);
			return;
		}

		client.start();
		// After a stop request the loop keeps draining until pendingCount reaches 0, unless
		// recognize returns 0 first.
		while (!stopRequested) {
			
			byte[] data = audioSource.take();
			if (data != null) {
				int nRet = client.recognize(data, data.length);
				if (nRet == 0) {
					break;
				}
			}
			
			if (stopRequested) {
				int len = audioSource.pendingCount();
				if (len == 0) {
					log.debug("finished");
					break;
				}
			}
		}

		// The result text is read only when stop returns 0; release runs in either case, before
		// any message is posted.
		int nRet = client.stop();
		log.debug("stop:" + nRet);

		String result = "";
		if (nRet == 0) {
			result = client.getResult();
		}
		client.release();

		log.info("result ==" + result);

		// The service's "asrService is NULL" text is treated as an empty result, which reports as
		// code 1.
		if (TextUtils.isEmpty(result)
				|| (result == "asrService is NULL" || result
						.equals("asrService is NULL")))
			result = "";

		if (!cancelled) {
			if (result.length() > 0) {

				Message msgResult = new Message();
				msgResult.what = 1005;
				msgResult.obj = result;
				handler.sendMessage(msgResult);
				return;
			} else {
				Message msgResult = new Message();
				msgResult.what = 1;
				handler.sendMessage(msgResult);
				return;
			}
		}
	}
}
