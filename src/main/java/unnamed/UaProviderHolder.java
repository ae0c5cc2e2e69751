/*
 * Keeps one UAProvider, created with a zero byte, behind a static getter.
 */
package unnamed;

import com.fenrovel.connection.stat.UAProvider;

public final class UaProviderHolder {
	private static UAProvider uaProvider=new UAProvider((byte) 0);

	public static UAProvider getUaProvider() {
		return uaProvider;
	}
}
