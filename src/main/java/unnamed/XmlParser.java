package unnamed;

/**
 * A cursor over one parsed document. Each method tests or moves the current position and reports
 * failure as XmlParseException.
 */
public interface XmlParser {

    /**
     * Moves to the document root. WallpaperCommand calls it before walking elements with moveNext
     * and isTag.
     */
    public abstract boolean enterDocument() throws XmlParseException;

    /**
     * 是否XML元素(当前元素)
     *
     */
    public abstract boolean isElement(String elementName) throws XmlParseException;

    /**
     * 移至下一个元素
     */
    public abstract boolean moveNext() throws XmlParseException;

    /**
     * 是否具有指定的元素属性
     *
     */
    public abstract boolean hasAttribute(String attributeName) throws XmlParseException;

    /**
     * 获取元素属性
     *
     */
    public abstract String getAttribute(String attributeName) throws XmlParseException;

    /**
     * 是否XML结束元素
     *
     */
    public abstract boolean isEndElement() throws XmlParseException;

    /**
     * 读取当前元素文本
     *
     */
    public abstract String readText(String elementName) throws XmlParseException;

    /**
     * 是否XML文本值(当前元素文本值)
     */
    public abstract boolean isTextNode() throws XmlParseException;

    /**
     * 获取当前元素文本
     *
     */
    public abstract String getText() throws XmlParseException;

    /**
     * 是否下一个XML元素名
     */
    public abstract boolean isTag(String tag) throws XmlParseException;

    /**
     * 获取下一个元素文本
     *
     */
    public abstract String getNextText() throws XmlParseException;

    /**
     * 获取XML节点的命名空间
     */
    public abstract String getDefaultNamespace() throws XmlParseException;

    /**
     * 读取当前节点的原始内容
     */
    public abstract String readContent() throws XmlParseException;

}
