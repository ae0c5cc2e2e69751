/*
 * Coordinates one recording-and-recognition session through a lazily created singleton.
 * startRecording builds a RecordThread fed by an AudioBuffer and the RecognitionHandler and arms a
 * 15-second 1011 message; sendRecording and stopRecording end the session and disarm it. Results
 * come back through the handler, which fills resultText, resultArray, mp3Url and songName for
 * playResult and stopPlayback. Static helpers report results to ActionDispatcher as
 * "recorder"/"result" ActionMaps, classify the network as 3000, 3001 or 3002 (0 when unknown) and
 * fetch mp3 links over HTTP. The Context comes from the live wallpaper instance, else the root
 * activity.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.fenrovel.xml.protocol.action.BooleanAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class RecognitionManager {
    static final ILogger log = LoggerFactory.getLogger(RecognitionManager.class);

    private static RecognitionManager instance;
    public RecordThread recorder;
    private final ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();
    /**
     * Guards against starting twice; set by startRecording and cleared by sendRecording,
     * stopRecording and the handler's -3 case.
     */
    boolean recording = false;
    String resultText = "";
    JSONArray resultArray = null;
    String mp3Url = "";
    String songName = "";
    /**
     * Static and shared by all sessions; the handler raises it to 20 on slow networks, and nothing
     * here resets it.
     */
    static int timeoutSeconds = 10;
    /**
     * Created in the field initializer through Handler's no-Looper constructor, so the first
     * getInstance call must come from a thread that has a Looper, or construction throws.
     */
    protected Handler handler = new RecognitionHandler(this);

    public static RecognitionManager getInstance() {
        if (instance == null) {
            instance = new RecognitionManager();
        }
        return instance;
    }

    /**
     * Returns "" when the network is unavailable, when the body lacks ".mp3" in any letter case,
     * or on any exception; otherwise the raw body. The connection timeout is 5000 ms, and the
     * connection manager is shut down in finally on every path after the request is built.
     */
    static String fetchMp3Url(String url) {
        String result = "";
        if (!isNetworkAvailable()) {
            log.error("NetworkDisabled");
            return result;
        } else {

            HttpClient hc = new DefaultHttpClient();
            hc.getParams().setIntParameter("http.connection.timeout", 5000);

            HttpGet hg = new HttpGet(url);
            try {
                byte[] data = EntityUtils.toByteArray(hc.execute(hg).getEntity());
                // Decoded with the platform default charset.
                result = new String(data);
                if (!TextUtils.isEmpty(result)
                        && result.toLowerCase().contains(".mp3")) {
                    log.error("result:" + result);
                } else {
                    return "";
                }
                return result;
            } catch (Exception e1) {
                e1.printStackTrace();
                log.error("result = error");
            } finally {
                hc.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * A false result always sends a fresh map whose "result" is false and ignores actionMap; a
     * true result with a null map sends nothing.
     */
    static void sendResult(boolean result, ActionMap actionMap) {
        if (!result) {
            ActionMap action = new ActionMap();
            action.setEvent("recorder");
            action.setAction("result");
            action.put("result", new BooleanAction(false));
            ActionDispatcher.getInstance().callFlash(action);
        } else if (actionMap != null) {
            ActionDispatcher.getInstance().callFlash(actionMap);
        }
    }

    public static void play() {
        MusicPlayer.getInstance().release();
    }

    /**
     * Codes: 3000 Wi-Fi, 3001 GPRS/CDMA/EDGE, 3002 any other mobile subtype, 0 with no context or
     * no active network; RecognizeThread uses the same codes as its mode.
     */
    public static int getNetworkType() {
        int type = 0;
        if (getContext() == null) {

        } else {
            ConnectivityManager cm = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo == null) {

            } else {
                int netType = activeNetInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    type = 3000;
                } else {
                    int subtype = activeNetInfo.getSubtype();
                    // slow mobile networks
                    if (subtype == TelephonyManager.NETWORK_TYPE_GPRS
                            || subtype == TelephonyManager.NETWORK_TYPE_CDMA
                            || subtype == TelephonyManager.NETWORK_TYPE_EDGE) {
                        type = 3001;
                    } else {
                        type = 3002;
                    }
                }
            }
        }

        return type;
    }

    private static boolean isNetworkAvailable() {
        boolean result = false;
        if (getContext() == null) {
        } else {
            ConnectivityManager manager = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                result = networkInfo.isAvailable();
            }
        }
        return result;
    }

    private static Context getContext() {
        Context ctx = FenrovelLiveWallpaper.getInstance();
        if (ctx == null) {
            ctx = ActivityLifecycleMonitor.getInstance().getRootActivity();
        }
        return ctx;
    }

    /**
     * Parses the legacy string SDK field; true for API level 9 and above.
     */
    public static boolean isNewerSdk() {
        String SDK_version = Build.VERSION.SDK;
        return Integer.valueOf(Integer.parseInt(SDK_version)).intValue() >= 9;
    }

    /**
     * Without a network a "network_error" map goes out through sendResult(true, ...), which
     * forwards it unchanged; otherwise a new session starts only when none is running.
     */
    public final void startRecording() {
        log.error("startRecord");
        log.error("isRecording:" + this.recording);
        if (!isNetworkAvailable()) {
            ActionMap action = new ActionMap();
            action.setEvent("recorder");
            action.setAction("network_error");
            sendResult(true, action);
        } else if (!this.recording) {
            log.error("startRecord");
            this.recording = true;
            final AudioBuffer buffer = new AudioBuffer();
            this.recorder = new RecordThread(buffer, this.handler,
                    isNetworkAvailable(), getNetworkType());
            this.recorder.start();
            // Arms the first timeout stage, handled in RecognitionHandler case 1011.
            this.handler.sendEmptyMessageDelayed(1011, 15000L);
        }

    }

    public final void sendRecording() {
        log.error("sendRecord");
        log.error("isRecording:" + this.recording);
        if (this.recording) {
            log.error("sendRecord");
            this.recording = false;

            boolean recordingready = this.recorder.active;
            this.recorder.cancelRecording();
            if ((this.handler != null) && (this.handler.hasMessages(1011))) {
                this.handler.removeMessages(1011);
            }
            // Clears the previous song so playResult cannot reuse an old URL with a new session.
            this.songName = "";
            this.mp3Url = "";
            this.pcmBuffer.reset();
            try {
                // Closing a ByteArrayOutputStream has no effect, so the buffer stays usable for
                // the next session.
                this.pcmBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public final void stopRecording() {
        log.error("stopRecord");
        log.error("isRecording:" + this.recording);
        if (this.recording) {
            log.error("stopRecord");
            this.recording = false;
            this.recorder.stopRecording();
            if ((this.handler != null) && (this.handler.hasMessages(1011))) {
                this.handler.removeMessages(1011);
            }
            this.pcmBuffer.reset();
            try {
                this.pcmBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until the handler has stored a result text; on Wi-Fi or fast mobile
     * disableAutoPlay is called before play, while on slow (3001) or unknown (0) networks it is
     * not.
     */
    public final void playResult() {
        if (!TextUtils.isEmpty(this.resultText)) {
            log.error("playResult");
            final MusicPlayer player = MusicPlayer.getInstance();
            player.setDataSource(this.mp3Url);
            player.setSearchQuery(this.songName);
            final int nwType = getNetworkType();
            if ((nwType == 3000) || (nwType == 3002)) {
                player.disableAutoPlay();
            }
            log.error("url:" + this.mp3Url);
            player.play();
        }
    }

    public final void stopPlayback() {
        if (!TextUtils.isEmpty(this.resultText)) {
            final MusicPlayer player = MusicPlayer.getInstance();
            player.pause();
        }
    }

    /**
     * Returns the live buffer the session methods reset.
     */
    public final ByteArrayOutputStream getPcmBuffer() {
        return this.pcmBuffer;
    }
}
