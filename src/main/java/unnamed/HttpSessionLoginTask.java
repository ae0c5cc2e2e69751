/*
 * Callable run by HttpSession.init that connects the session's connection. It reports TRUE on
 * success and FALSE on any exception, never null.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * 初始化连接
 * 
 * 
 */

final class HttpSessionLoginTask implements Callable
{
	final HttpSession session;

	HttpSessionLoginTask(HttpSession session)
	{
		this.session = session;
	}

	private Boolean login()
	{
		Boolean result = null;
		try
		{
			this.session.connection.connect();
			result = Boolean.TRUE;
		}
		catch (Exception e)
		{
			HttpSession.LOG.warn("login failed");
			result = Boolean.FALSE;
		}
		return result;
	}

	/**
	 * 登陆
	 */
	@Override
	public final Object call()
	{
		return login();
	}
}
