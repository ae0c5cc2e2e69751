/*
 * Streams a song from a URL with MediaPlayer and reports its progress as "music" actions through
 * ActionDispatcher. If no URL is set but a search query is, play opens a web music search instead;
 * otherwise it starts a PlaybackThread that prepares and starts the player. MediaPlayer callbacks
 * and the FFT listener post coded messages to a PlayerHandler on the main looper, which calls the
 * static senders, onCompletion or onError. Fields are package-private because PlaybackThread,
 * PlayerHandler and VisualizerListener read and write them directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.fenrovel.xml.protocol.action.StringAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private static MusicPlayer instance = null;      //自己的实例
    MediaPlayer mediaPlayer;                //播放器媒体对象
    Visualizer visualizer;                  //可视化效果
    String dataSource = null;               //播放地址
    /**
     * VisualizerListener sums this many FFT bins per capture to compute the level.
     */
    int fftBins = 48;                       //每次声音采样的段数
    boolean paused = false;                 //播放暂停状态
    boolean visualizerSupported;            //可视化状态
    boolean autoPlay;                       //自动播放状态
    private String searchQuery = null;      //搜索字符串
    private AudioManager audioManager;      //音频管理器
    boolean lowVolume;                      //音量很低状态
    Handler handler;                        //自己的句柄

    public MusicPlayer() {
        RecognitionManager.getInstance();
        visualizerSupported = RecognitionManager.isNewerSdk();
        audioManager = null;
        lowVolume = false;
        handler = null;
        autoPlay = true;
        // The player reports prepare, completion, error and buffering to this object; onError
        // repeats these four registrations on its replacement player.
        mediaPlayer = new MediaPlayer();               //创建出播放器
        mediaPlayer.setOnPreparedListener(this);       //设置自身为准备播放的监听器
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        Context context = resolveContext();                //获得上下文
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService("audio");
        }
        handler = new PlayerHandler(this, Looper.getMainLooper());         /*仅仅是为了运行在主界面*/

        if (audioManager != null) {
            int i = audioManager.getStreamMaxVolume(3);
            int j = audioManager.getStreamVolume(3);
            // Stream 3 is the music stream. The ratio uses integer division: with max 15 and
            // current 4 it gives 3, so lowVolume is set; with current 7 it gives 2, so it is not.
            // A muted stream (0) is skipped, which avoids dividing by zero.
            if ((j != 0) && (i / j) > 2)
                lowVolume = true;
        }
    }

    /**
     * release clears instance, so the next call here builds a fresh MediaPlayer.
     */
    public static MusicPlayer getInstance() {
        if (instance == null)
            instance = new MusicPlayer();
        return instance;
    }

    /**
     * 发送音量等级
     */
    static void sendVisualizerData(int level) {
        ActionMap actionMap = new ActionMap();
        actionMap.setEvent("music");
        actionMap.setAction("level");
        actionMap.put("result", new StringAction(String.valueOf(level)));
        ActionDispatcher.getInstance();
        ActionDispatcher.callFlash(actionMap);
    }

    /**
     * 发送缓冲进度
     */
    static void sendDownloadData(int percent) {
        // Receives the buffering percentage from onBufferingUpdate, delivered on the main thread
        // through PlayerHandler code 1003.
        ActionMap actionMap = new ActionMap();
        actionMap.setEvent("music");
        actionMap.setAction("download_precent");
        actionMap.put("result", new StringAction(String.valueOf(percent)));
        ActionDispatcher.getInstance();
        ActionDispatcher.callFlash(actionMap);
    }

    public final void setDataSource(String url) {
        dataSource = url;
    }

    /**
     * With autoplay off, PlaybackThread prepares synchronously and starts at once instead of
     * waiting for onPrepared.
     */
    public final void disableAutoPlay() {
        autoPlay = false;
    }

    public final void setSearchQuery(String query) {
        searchQuery = query;
    }

    public final void play() {
        // With no URL, play falls back to a web search for searchQuery; with neither set it does
        // nothing.
        if (TextUtils.isEmpty(dataSource)) {
            if (TextUtils.isEmpty(searchQuery))
                return;
            Context context = resolveContext();
            if (context == null)
                return;
            String url;
            try {
                url = "http://music.baidu.com/search?key=" + URLEncoder.encode(this.searchQuery, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url = "http://music.baidu.com/search?key=" + this.searchQuery;
            }
            Uri bfMusicUri = Uri.parse(url);
            Intent bfMusicIntent = new Intent("android.intent.action.VIEW", bfMusicUri);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the context may be the
            // wallpaper service rather than an activity.
            bfMusicIntent.setFlags(268435456);
            context.startActivity(bfMusicIntent);
            return;
        }
        // Loading runs off the caller's thread; PlaybackThread either resumes a paused player or
        // loads dataSource anew.
        new PlaybackThread(this).start();
    }

    public final void pause() {
        // paused=true makes the next play resume instead of reloading, and it also stops
        // VisualizerListener and PlayerHandler from reporting.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (visualizerSupported && visualizer != null)
                visualizer.setEnabled(false);
            mediaPlayer.pause();
            paused = true;
        }
    }

    public final void release() {
        if (mediaPlayer != null) {
            paused = false;
            if (visualizerSupported && this.visualizer != null) {
                this.visualizer.setEnabled(false);
                this.visualizer = null;
            }
            // stop throws when the player is in a state where stopping is not allowed; the error
            // is printed so that release still runs.
            try {
                this.mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            // After this, mediaPlayer is null, so this object no longer plays; getInstance builds
            // a new player, and play returns without action while both strings are empty.
            instance = null;
            this.dataSource = "";
            this.searchQuery = "";
        }
    }

    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        // Buffering callbacks are posted as code 1003, so the report is sent from the main looper.
        if (handler != null) {
            Message msg = handler.obtainMessage(1003);
            msg.arg1 = percent;
            handler.sendMessage(msg);
        }
    }

    /**
     * 播放完成
     */
    public final void onCompletion(MediaPlayer player) {
        release();
        ActionMap actionMap = new ActionMap();
        actionMap.setEvent("music");
        actionMap.setAction("end");
        ActionDispatcher.getInstance();
        ActionDispatcher.callFlash(actionMap);
    }

    public final boolean onError(MediaPlayer player, int what, int error) {
        // Only what=0, error=0 is handled, the pair PlayerHandler passes when the 40-second load
        // timeout fires. The player is replaced by a fresh one with the same listeners, and
        // returning true marks the error as consumed. Any other error returns false, and
        // MediaPlayer then calls onCompletion.
        if ((player != null) && (what == 0) && (error == 0)) {
            if ((visualizerSupported) && (visualizer != null))
                visualizer.setEnabled(false);
            player.release();
            player = mediaPlayer = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            paused = false;
            ActionMap actionMap = new ActionMap();
            actionMap.setEvent("music");
            actionMap.setAction("download_timeout");
            ActionDispatcher.getInstance();
            ActionDispatcher.callFlash(actionMap);
            return true;
        }
        return false;
    }

    public final void onPrepared(MediaPlayer player) {
        ActionMap actionMap = new ActionMap();
        actionMap.setEvent("music");
        actionMap.setAction("start");
        ActionDispatcher.getInstance();
        ActionDispatcher.callFlash(actionMap);
        if ((handler != null) && (handler.hasMessages(40)))
            handler.removeMessages(40);
        // With autoplay on, playback starts here once prepareAsync completes. The Visualizer on
        // the player's audio session delivers FFT data only, at 1000 milliHertz, which is once per
        // second.
        if (autoPlay) {
            if (visualizerSupported) {
                visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
                visualizer.setDataCaptureListener(new VisualizerListener(this), 1000, false, true);
                visualizer.setEnabled(true);
            }
            player.start();
        }
    }

    /**
     * Prefers the live wallpaper instance and falls back to the root activity tracked by
     * ActivityLifecycleMonitor; the result may be null, which callers check.
     */
    private static Context resolveContext() {
        Context context = FenrovelLiveWallpaper.getInstance();
        if (null == context) {
            context = ActivityLifecycleMonitor.getInstance().getRootActivity();
        }
        return context;
    }

}
