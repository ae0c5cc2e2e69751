/*
 * Turns each FFT capture into a loudness level of 1 to 3 and posts it to the player's handler as
 * code 1000. It also posts 1001 when the player is no longer playing, which PlayerHandler turns
 * into onCompletion.
 */
package unnamed;

import android.media.audiofx.Visualizer;
import android.os.Message;

final class VisualizerListener implements Visualizer.OnDataCaptureListener
{
    final MusicPlayer player;

    VisualizerListener(MusicPlayer musicPlayer)
    {
        player = musicPlayer;
    }

    public final void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i)
    {
        if (!player.paused)
        {
            byte byteArray[] = new byte[(bytes.length / 2) + 1];
            byteArray[0] = (byte) Math.abs(bytes[0]);
            for (int j = 1; j < player.fftBins; j++)
            {
                // From bin 1 on, the bytes hold real and imaginary pairs, and hypot gives each
                // magnitude; the byte cast makes values over 127 negative, and the next loop
                // replaces them with 127.
                byteArray[j] = (byte) Math.hypot(bytes[(j * 2)], bytes[(j * 2 + 1)]);
            }
            int sum = 0;
            for (int k = 0; k < player.fftBins; k++)
            {
                if (byteArray[k] < 0)
                    byteArray[k] = 127;
                sum += byteArray[k];
            }
            // Example: a sum of 600 over 48 bins gives 600/96 = 6, level 2; lowVolume adds 2 for
            // 8, still level 2; 9 and above gives level 3.
            int l = sum / (player.fftBins * 2);
            if (player.lowVolume)
                l += 2;
            String volume = String.valueOf(l >= 9 ? 3 : (l >= 6 ? 2 : 1));
            Message msg = player.handler.obtainMessage(1000);
            msg.arg1 = Integer.valueOf(volume);
            player.handler.sendMessage(msg);
            if (null != player.mediaPlayer && !player.mediaPlayer.isPlaying())
                player.handler.sendEmptyMessage(1001);
        }
    }

    //未被使用
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i)
    {
    }
}
