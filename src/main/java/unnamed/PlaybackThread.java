/*
 * Carries out one play request off the caller's thread. It either resumes a paused player, or
 * resets the player, loads dataSource and prepares it after posting a 40-second timeout message to
 * the player's handler. Any exception is printed and ends the request.
 */
package unnamed;

import android.os.Looper;

import com.fenrovel.xml.protocol.action.ActionMap;

final class PlaybackThread extends Thread
{
    final MusicPlayer player;

    PlaybackThread(MusicPlayer musicPlayer)
    {
        super();
        player = musicPlayer;
    }

    public final void run()
    {
        Looper.prepare();
        try
        {
            if (null != player.mediaPlayer)
            {
                // A paused player has its visualizer re-enabled and resumes from its position
                // without reloading.
                if (player.paused)
                {
                    player.paused = false;
                    if (player.visualizerSupported && player.visualizer != null)
                        player.visualizer.setEnabled(true);
                    player.mediaPlayer.start();
                }
                else
                {
                    player.paused = false;
                    player.mediaPlayer.reset();
                    ActionMap actionMap = new ActionMap();
                    actionMap.setEvent("music");
                    actionMap.setAction("download");
                    ActionDispatcher.getInstance();
                    ActionDispatcher.callFlash(actionMap);
                    // If the player is still neither playing nor paused after 40 s, PlayerHandler
                    // treats code 1002 as a load timeout and calls onError with 0, 0.
                    player.handler.sendEmptyMessageDelayed(1002, 40000L);
                    player.mediaPlayer.setDataSource(player.dataSource);
                    // prepareAsync returns at once and onPrepared starts playback; prepare blocks
                    // this thread until the player is ready, and playback starts here.
                    if (player.autoPlay)
                    {
                        player.mediaPlayer.prepareAsync();
                    }
                    else
                    {
                        player.mediaPlayer.prepare();
                        if (player.visualizerSupported && player.visualizer != null)
                            player.visualizer.setEnabled(true);
                        player.mediaPlayer.start();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
