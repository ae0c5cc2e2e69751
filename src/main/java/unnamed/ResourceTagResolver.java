/*
 * Resolves ${...} placeholders for DelimiterScanner: plain text is copied, and each placeholder is
 * replaced with a string resource through TextFormatter.getMessage. context is always null, so
 * getMessage falls back to the root activity or the wallpaper.
 */
package unnamed;

import android.content.Context;

final class ResourceTagResolver implements TokenHandler {

    final StringBuilder builder;
    final Context context;

    // creates the object with a StringBuilder to contain the output.
    ResourceTagResolver(StringBuilder b) {
        this.builder = b;
        context = null;
    }

    public final void appendText(String text) {
        builder.append(text);
    }

    /**
     * When the resource lookup fails, getMessage returns the transformed id, so "local.a.b"
     * appends "a_b".
     */
    public final void resolveTag(String path, int position) {
        String res = TextFormatter.getMessage(path, context);
        if (res == null) {
            builder.append("${").append(path).append("}");
        } else {
            builder.append(res);
        }
    }
}
