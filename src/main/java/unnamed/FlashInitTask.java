/*
 * Runs on FlashViewWrapper's "FlashInit" looper thread and opens the first flash movie, chosen
 * from the launch intent. A "uikey" extra takes priority: the movie name comes from the key, and
 * any text after the first dash becomes jump parameters. Without a uikey, an "env_key"/"env_value"
 * pair is pushed into the engine environment and the main view is opened. Both branches end by
 * sending event 1 to FenrovelFrame, even when nothing was opened.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.util.function.FlashEngine;
import com.fenrovel.util.function.FenrovelFrame;

final class FlashInitTask
  implements Runnable
{
  final Intent intent;
  final FlashViewWrapper wrapper;

  FlashInitTask(FlashViewWrapper paramFlashViewWrapper, Intent paramIntent)
  {
    this.wrapper = paramFlashViewWrapper;
    this.intent = paramIntent;
  }

  @Override
  public final void run()
  {
    String str4 = null;
    // This must come first, because openFlash logs an error and returns without loading while the
    // manager has no host.
    this.wrapper.manager.setHost(this.wrapper);
    FlashViewWrapper.LOG.info("FlashInit run() start. ");
    String str1;
    if (this.intent != null)
      str1 = this.intent.getStringExtra("uikey");
    else
      str1 = null;
    if (str1 != null)
    {
      FlashViewWrapper.LOG.info("uikey" + str1);
      // Example: "n_swf_games-3-7" gives dash index 11, opens "n_swf_games" and stores
      // jump_param1=3 and jump_param2=7. With no dash (-1) or a leading dash (0), the whole key is
      // opened as is.
      int i = str1.indexOf("-");
      String str2 = this.intent.getStringExtra("paper_id");
      FlashViewWrapper.LOG.debug("start flash1 paperId=" + str2);
      if (str2 != null)
        FlashEngine.getInstance().addEnv("androidset", str2);
      // A key of the form "name-params" carries jump parameters after the first dash
      if (i > 0)
      {
        String str3 = str1.substring(0, i);
        FlashViewManager.setJumpParams(str1.substring(i + 1));
        this.wrapper.manager.openFlash(str3);
      }
      else
      {
        this.wrapper.manager.openFlash(str1);
      }
      FenrovelFrame.handleEvent(1);
      FlashViewWrapper.LOG.info("FlashInit run() end1. ");
    }
    else
    {
      if (this.intent != null)
        str4 = this.intent.getStringExtra("env_key");
      if (str4 != null)
      {
        String str5 = this.intent.getStringExtra("env_value");
        String str6 = this.intent.getStringExtra("paper_id");
        FlashViewWrapper.LOG.debug("start flash paperId=" + str6);
        FlashEngine.getInstance().addEnv("androidset", str6);
        // Without env_value, no movie is opened, but env_key still counts as legal and event 1 is
        // still sent.
        if (str5 != null)
        {
          FlashEngine.getInstance().addEnv(str4, str5);
          this.wrapper.manager.openFlash("n_swf_mainview");
        }
      }
      else
      {
        FlashViewWrapper.LOG.error("ILLEGAL ENVKEY");
      }
      FenrovelFrame.handleEvent(1);
      FlashViewWrapper.LOG.info("FlashInit run() end2. ");
    }
  }
}
