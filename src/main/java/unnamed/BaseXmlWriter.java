/*
 * Builds an XML string in a StringBuilder one call at a time, tracking open elements on a stack
 * and a state byte that decides how the next call must close or continue the markup. startTag
 * leaves its start tag open so that attribute can add to it; text2, raw, append or a nested
 * startTag first write its '>', and end chooses between "/>" and a full closing tag. build closes
 * every open element and marks the writer finished, after which later calls are ignored or
 * rejected, while toString builds a copy without finishing. Tag names, keys, values and text are
 * escaped, but raw and appended segments are copied as given.
 */
package unnamed;

import com.fenrovel.common.utils.string.EncodingUtils;
import com.fenrovel.common.utils.string.StringUtils;

import java.util.Stack;

class BaseXmlWriter implements XmlWriter {

	private final char indentChar = ' ';
	protected StringBuilder buffer;
	/**
	 * Read only when pretty is true; the constructor leaves it null and pretty false.
	 */
	protected StringBuilder indent;
	protected String rootName;
	/**
	 * Holds the escaped names of open elements with the innermost on top, so end can write the
	 * matching closing tag.
	 */
	protected Stack tagStack;

    //是否缩进格式化输出
    protected boolean pretty = false;

    public final static byte TEXT_STATE = 0x1;//文本
    public final static byte TAG_STATE = 0x0; //开始标签未闭合,可追加属性
    public final static byte AFTER_TAG_STATE = 0x2; //已追加片段
    public final static byte INIT_STATE = 0x3; //初始状态或元素结束后
    public final static byte FINISH_STATE = 0x4;//build完成后状态
    /**
     * Checks compare states as numbers: attribute and text2 accept only TAG_STATE (0), which holds
     * only right after startTag, and build finishes any state below FINISH_STATE (4).
     */
    protected byte state = INIT_STATE;

    protected BaseXmlWriter(String rootName) {
        this(rootName, (byte) 0);
    }

    /**
     * The format byte is not read, so pretty printing stays off. A non-empty rootName opens the
     * root element at once, so such a writer starts in TAG_STATE.
     */
    private BaseXmlWriter(String rootName, byte format) {
        this.rootName = rootName;
        buffer = new StringBuilder();
        tagStack = new Stack();
        pretty = false;
        if (!StringUtils.isEmpty(rootName)) {
            startTag(rootName);
        }
    }

	@Override
	public void end() {
        if (isFinished()) {
            return;
        }
        if (pretty && indent.length() > 0) {
            indent.deleteCharAt(0);
        }
        // After text the closing tag follows directly, and after children or a segment an indent
        // comes first. An empty open start tag becomes "/>": startTag("a") then end() gives
        // "<a/>", while startTag("a"), text2("x"), end() gives "<a>x</a>".
        if (state == TEXT_STATE) {
            buffer.append("</").append(tagStack.pop()).append('>');
        } else if (state == AFTER_TAG_STATE) {
            writeIndent(true);
            buffer.append("</").append(tagStack.pop()).append('>');
        } else if (state == INIT_STATE) {
            writeIndent(true);
            buffer.append("</").append(tagStack.pop()).append('>');
        } else {
            buffer.append("/>");
            tagStack.pop();
        }
        // INIT_STATE makes the parent's later end() write a full closing tag rather than
        // self-closing it.
        state = INIT_STATE;
    }

    @Override
    public void startTag(String tag) {
        if (StringUtils.isEmpty(tag)) {
            throw new NullPointerException("Can't append an null tag");
        }
        // A finished writer ignores new tags without an error, unlike the other write calls, which
        // throw.
        if (isFinished()) {
            return;
        }
        // Closes the parent's pending start tag before the child opens.
        if (state == TAG_STATE) {
            buffer.append('>');
        }
        writeIndent(true);
        final String newTag = EncodingUtils.escapeForXML(tag);
        buffer.append('<').append(newTag);
        tagStack.push(newTag);
        if (pretty) {
            indent.append(indentChar);
        }
        state = TAG_STATE;
    }

    @Override
	public void attribute(String key, String value) throws XmlException {
        if ((state > TAG_STATE) || StringUtils.isEmpty(key) || value == null) {
            throw new XmlException("Can't append an attribute behind a closed tag or a text(cdata) or null key(value)");
        }
        if (isFinished()) {
            throw new XmlException("Can't operate a finished packet");
        }
        buffer.append(' ').append(EncodingUtils.escapeForXML(key)).append("=\"");
        buffer.append(EncodingUtils.escapeForXML(value)).append('"');
    }

    @Override
    public void append(XmlWriter segement) throws XmlException {
        if (segement == null) {
            throw new NullPointerException("Can't append an null segement");
        }
        if (isFinished()) {
            throw new XmlException("Can't operate a finished packet");
        }
        if (state == TAG_STATE) {
            buffer.append('>');
        }
        // Calling build() on the segment closes all its open tags and finishes it, so it takes no
        // further writes after this.
        buffer.append(segement.build());
        // AFTER_TAG_STATE blocks further attributes or text on this element and makes end() write
        // a full closing tag.
        state = AFTER_TAG_STATE;
    }

    public void writeIndent(boolean newLine) {
        if (!pretty) {
            return;
        }
        if (newLine) {
            if (buffer.length() > 0) {
                buffer.append('\n');
            }
        }
        buffer.append(indent.toString());
    }

    @Override
    public String build() {
        try {
            // Only the first build closes open elements; the finally marks the writer finished, so
            // later calls return the same buffer.
            if (state < FINISH_STATE) {
                if (tagStack.size() > 0)
                    endAll();
            }
            return buffer.toString();
        } finally {
            state = FINISH_STATE;
        }
    }

    public void text2(String text) throws XmlException {
        if (text == null) {
            throw new NullPointerException("Can't append an null text");
        }
        if (state > TAG_STATE) {
            throw new XmlException("Can't append a text behind a closed tag or a text(cdata)");
        }
        if (isFinished()) {
            throw new XmlException("Can't operate a finished packet");
        }
        // Writes the '>' itself, which is why text is allowed only while the start tag is still
        // open.
        buffer.append('>').append(EncodingUtils.escapeForXML(text));
        state = TEXT_STATE;
    }

    /**
     * Writes <name>text</name> as a single child; the name must be non-empty, and the element is
     * left closed.
     */
    public void element(String name, String text) throws XmlException {
        startTag(name);
        text2(text);
        end();
    }

    public void endAll() {
        while (tagStack.size() > 0) {
            end();
        }
    }

    /**
     * The segment goes in unescaped, so it must already be well-formed markup.
     */
    public void raw(String segment) throws XmlException {
        if (segment == null) {
            throw new NullPointerException("Can't append an null segement");
        }
        if (isFinished()) {
            throw new XmlException("Can't operate a finished packet");
        }
        if (state == TAG_STATE) {
            buffer.append('>');
        }
        buffer.append(segment);
        state = AFTER_TAG_STATE;
    }

    public boolean isFinished() {
        return state == FINISH_STATE;
    }

    @Override
    public String toString() {
        // Saves the buffer, stack, indent and state, builds, then restores them all, so toString
        // shows the closed-up XML without finishing the writer.
        StringBuilder savedBuffer = new StringBuilder(buffer);
        Stack savedStack = (Stack) tagStack.clone();
        StringBuilder savedIndent = indent == null ? null : new StringBuilder(indent);
        byte savedState = state;
        String result = build();
        buffer = savedBuffer;
        tagStack = savedStack;
        indent = savedIndent;
        state = savedState;
        return result;
    }
}
