package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.ui.FlashSurfaceView;

/**
 * Every message, whatever its content, invalidates the surface view on this handler's looper
 * thread.
 */
public final class FlashSurfaceHandler extends Handler
{
  final FlashSurfaceView surfaceView;

  public FlashSurfaceHandler(FlashSurfaceView paramFlashSurfaceView, Looper paramLooper)
  {
    super(paramLooper);
    this.surfaceView = paramFlashSurfaceView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    this.surfaceView.invalidate();
  }
}
