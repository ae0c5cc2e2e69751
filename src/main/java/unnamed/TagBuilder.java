/*
 * Builds text followed by $[path:value] tags that ValueTagResolver reads back. Braces and brackets
 * in the value are escaped so a value cannot close its tag early: addTag("n", "a]b") appends
 * "$[n:a/zb]".
 */
package unnamed;

import java.util.regex.Pattern;

public final class TagBuilder {

    public final StringBuilder builder = new StringBuilder();

    public TagBuilder(String text) {
        builder.append(text);
    }
     /**  将变量转换为特殊符号
     *转换规则： {, ---> /w  ,}  ---> /x   , [ ---> /y  , ]   ---> /z   
     */
    public final TagBuilder addTag(String path, String value) {
        // The path is appended as given; returns this so calls chain.
        builder.append("$[").append(path).append(":");
        String escaped = value.replaceAll(Pattern.quote("{"), "/w");
        escaped = escaped.replaceAll(Pattern.quote("}"), "/x");
        escaped = escaped.replaceAll(Pattern.quote("["), "/y");
        escaped = escaped.replaceAll(Pattern.quote("]"), "/z");
        builder.append(escaped).append("]");
        return this;
    }
}
