/*
 * Singleton provider that creates one HttpSession on the first getSession call and returns that
 * same session afterwards.
 */
package unnamed;

public final class SessionProviderImpl implements SessionProvider
{

	private static SessionProvider INSTANCE = new SessionProviderImpl();

	private Session session;

	private SessionProviderImpl()
	{

	}

	public static SessionProvider getInstance()
	{
		return INSTANCE;
	}

	/**
	 * 创建session
	 */
	@Override
	public final Session getSession()
	{
		if (session == null)
		{
			session = new HttpSession();
		}
		return session;
	}
}
