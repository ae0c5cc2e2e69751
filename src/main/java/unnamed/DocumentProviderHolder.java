/*
 * Holds one DocumentProvider created when the class loads and returns that same instance on every
 * call.
 */
package unnamed;

import com.fenrovel.xml.document.DocumentProvider;

public final class DocumentProviderHolder {
    private static DocumentProvider provider = new DocumentProvider();

    public static DocumentProvider getProvider() {
        return provider;
    }
}
