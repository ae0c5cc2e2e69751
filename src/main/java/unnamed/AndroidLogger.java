/*
 * Forwards the level methods that AbstractLogger declares to android.util.Log, one Log method per
 * level (d, e, i, v, w). Each method uses the three-argument Log call when a throwable is given,
 * so its stack trace is logged, and the two-argument call otherwise.
 */
package unnamed;

import android.util.Log;

import com.fenrovel.common.utils.log.AbstractLogger;

public final class AndroidLogger extends AbstractLogger
{
  public AndroidLogger(String name)
  {
    super(name);
  }

  protected final void d(String tag, String message, Throwable throwable)
  {
    // The early return keeps a message that carries a throwable from being logged a second time
    // without it.
    if (throwable != null)
    {
      Log.d(tag, message, throwable);
      return;
    }
    Log.d(tag, message);
  }

  protected final void e(String tag, String message, Throwable throwable)
  {
    if (throwable != null)
    {
      Log.e(tag, message, throwable);
      return;
    }
    Log.e(tag, message);
  }

  protected final void i(String tag, String message, Throwable throwable)
  {
    if (throwable != null)
    {
      Log.i(tag, message, throwable);
      return;
    }
    Log.i(tag, message);
  }

  protected final void v(String tag, String message, Throwable throwable)
  {
    if (throwable != null)
    {
      Log.v(tag, message, throwable);
      return;
    }
    Log.v(tag, message);
  }

  protected final void w(String tag, String message, Throwable throwable)
  {
    if (throwable != null)
    {
      Log.w(tag, message, throwable);
      return;
    }
    Log.w(tag, message);
  }
}
