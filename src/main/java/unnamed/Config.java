/*
 * Shared volatile settings; a non-null host replaces HttpConnection's default host.
 */
package unnamed;

public final class Config {
	public volatile static String host = null;
	public volatile static boolean enabled = false;
}
