/*
 * Handles the $[...] stage of TextFormatter.format: text passes through, value tags (inner text
 * with a colon) are dropped, and each reference $[name] becomes the unescaped value of the first
 * $[name: tag at or after the reference's closing bracket.
 */
package unnamed;

import java.util.regex.Pattern;

final class ValueTagResolver implements TokenHandler {

    final StringBuilder builder;
    final String source;

    // creates the object with a StringBuilder to contain the output.
    ValueTagResolver(StringBuilder b, String source) {
        this.builder = b;
        this.source = source;
    }

    public final void appendText(String text) {
        builder.append(text);
    }

    public final void resolveTag(String path, int position) {
        if (path.indexOf(":") == -1) { // only references are resolved, tags holding a value are dropped
            String tag = "$[" + path + ":";
            // position is the reference's closing "]" index, so only tags after the reference
            // match; for "$[n] x $[n:v]" the reference resolves to "v" and the tag is dropped,
            // giving "v x ".
            int start = source.indexOf( tag, position);
            if ( start == -1) {
                // An unmatched reference is written back unchanged.
                builder.append("$[").append(path).append("]");
            } else {
                // The value ends at the first "]" after the tag; values from TagBuilder hold "]"
                // only as /z, so this bracket closes the tag.
                int end = source.indexOf("]", start);
                if ( end == -1) {
                    builder.append("$[").append(path).append("]");
                } else  {
                    String value = source.substring(start + tag.length(),end);
                    value = value.replaceAll( Pattern.quote("/w"), "{");
                    value = value.replaceAll( Pattern.quote("/x"), "}");
                    value = value.replaceAll( Pattern.quote("/y"), "[");
                    value = value.replaceAll( Pattern.quote("/z"), "]");
                    builder.append(value);
                }
            }
    
        }
    }
}
