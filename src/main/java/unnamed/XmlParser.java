package unnamed;

/**
 * A cursor over one parsed document. Each method tests or moves the current position and reports
 * failure as XmlException2.
 */
public interface XmlParser {

    /**
     * Moves to the document root. WallpaperCommand calls it before walking elements with moveNext
     * and isTag.
     */
    public abstract boolean enterDocument() throws XmlException2;

    /**
     * 是否XML元素(当前元素)
     *
     */
    public abstract boolean isElement(String elementName) throws XmlException2;

    /**
     * 移至下一个元素
     */
    public abstract boolean moveNext() throws XmlException2;

    /**
     * 是否具有指定的元素属性
     *
     */
    public abstract boolean hasAttribute(String attributeName) throws XmlException2;

    /**
     * 获取元素属性
     *
     */
    public abstract String getAttribute(String attributeName) throws XmlException2;

    /**
     * 是否XML结束元素
     *
     */
    public abstract boolean isEndElement() throws XmlException2;

    /**
     * 读取当前元素文本
     *
     */
    public abstract String readText(String elementName) throws XmlException2;

    /**
     * 是否XML文本值(当前元素文本值)
     */
    public abstract boolean isTextNode() throws XmlException2;

    /**
     * 获取当前元素文本
     *
     */
    public abstract String getText() throws XmlException2;

    /**
     * 是否下一个XML元素名
     */
    public abstract boolean isTag(String tag) throws XmlException2;

    /**
     * 获取下一个元素文本
     *
     */
    public abstract String getNextText() throws XmlException2;

    /**
     * 获取XML节点的命名空间
     */
    public abstract String getDefaultNamespace() throws XmlException2;

    /**
     * 读取当前节点的原始内容
     */
    public abstract String readContent() throws XmlException2;

}
