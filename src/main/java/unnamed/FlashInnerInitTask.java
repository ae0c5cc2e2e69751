/*
 * Does the same start-up work as FlashInitTask, but for FlashInnerView, on the plain thread that
 * initSurfaceView starts. It makes the view the manager's host, then opens the movie named by the
 * intent's "uikey", with dash-separated jump parameters. Otherwise it pushes the env_key/env_value
 * pair and opens the main view. Event 1 is sent to FenrovelFrame on both paths.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.util.function.FenrovelFrame;

final class FlashInnerInitTask
  implements Runnable
{
  final Intent intent;
  final FlashInnerView owner;

  FlashInnerInitTask(FlashInnerView paramFlashInnerView, Intent paramIntent)
  {
    this.owner = paramFlashInnerView;
    this.intent = paramIntent;
  }

  @Override
  public final void run()
  {
    String str4 = null;
    // Setting the host first is required, because openFlash does nothing while the host is null.
    this.owner.flashViewManager.setHost(this.owner);
    FlashInnerView.LOG.info("initView() game1");
    String str1;
    if (this.intent != null)
      str1 = this.intent.getStringExtra("uikey");
    else
      str1 = null;
    if (str1 != null)
    {
      FlashInnerView.LOG.info("uikey" + str1);
      // For "n_swf_games-2", i is 11, so "n_swf_games" opens and jump_param1 is 2. A key with no
      // dash opens unchanged.
      int i = str1.indexOf("-");
      String str2 = this.intent.getStringExtra("paper_id");
      FlashInnerView.LOG.debug("start flash1 paperId=" + str2);
      if (str2 != null)
        FlashInnerView.addFlashEnv("androidset", str2);
      // A key of the form "name-params" carries jump parameters after the first dash
      if (i > 0)
      {
        String str3 = str1.substring(0, i);
        FlashViewManager.setJumpParams(str1.substring(i + 1));
        this.owner.flashViewManager.openFlash(str3);
      }
      else
      {
        this.owner.flashViewManager.openFlash(str1);
      }
      FenrovelFrame.handleEvent(1);
    }
    else
    {
      if (this.intent != null)
        str4 = this.intent.getStringExtra("env_key");
      if (str4 != null)
      {
        String str5 = this.intent.getStringExtra("env_value");
        String str6 = this.intent.getStringExtra("paper_id");
        FlashInnerView.LOG.debug("start flash paperId=" + str6);
        FlashInnerView.addFlashEnv("androidset", str6);
        // The main view opens only when env_value is present; the environment key is then set
        // before the load reads it.
        if (str5 != null)
        {
          FlashInnerView.addFlashEnv(str4, str5);
          this.owner.flashViewManager.openFlash("n_swf_mainview");
        }
      }
      else
      {
        FlashInnerView.LOG.error("ILLEGAL ENVKEY");
      }
      FenrovelFrame.handleEvent(1);
    }
  }
}
