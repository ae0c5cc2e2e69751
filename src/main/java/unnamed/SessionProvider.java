/*
 * Supplies the session that ServiceQueryHandler uses.
 */
package unnamed;

public interface SessionProvider
{
	/**
	 * 提供session instance
	 */
	Session getSession();

}
