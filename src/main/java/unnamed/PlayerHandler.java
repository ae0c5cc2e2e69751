/*
 * Runs MusicPlayer reports on the main looper, chosen by message code: 1000 sends a visualizer
 * level, 1001 a completion, 1002 a load timeout as onError(0, 0), and 1003 a buffering percentage.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlayerHandler extends Handler
{
    final MusicPlayer player;

    PlayerHandler(MusicPlayer musicPlayer, Looper looper)
    {
        super(looper);
        player = musicPlayer;
    }

    public final void handleMessage(Message msg)
    {
        // Codes 1000 to 1002 act only while a media player exists, is not playing and is not
        // paused; 1003 needs only a player and no pause.
        if (msg != null && msg.what == 1000 && null != player.mediaPlayer && !player.mediaPlayer.isPlaying() && !player.paused)
        {
            player.sendVisualizerData(msg.arg1);
        }
        else if (msg != null && msg.what == 1001 && null != player.mediaPlayer && !player.mediaPlayer.isPlaying() && !player.paused)
        {
            player.onCompletion(player.mediaPlayer);
        }
        else if (msg != null && msg.what == 1002 && null != player.mediaPlayer && !player.mediaPlayer.isPlaying() && !player.paused)
        {
            player.onError(player.mediaPlayer, 0, 0);
        }
        else if (msg != null && msg.what == 1003 && null != player.mediaPlayer && !player.paused)
        {
            player.sendDownloadData(msg.arg1);
        }
    }
}
