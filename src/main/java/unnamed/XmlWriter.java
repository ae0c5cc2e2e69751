/*
 * Contract for writing XML step by step: open tags, add attributes, nest segments, close elements,
 * then build the text.
 */
package unnamed;

public interface XmlWriter {
	
	/**
	 * 结束元素(如果开始标签没有任何内容，则将产生一个空节点)
	 */
	void end() throws XmlException;
	
	/**
	 * 开始一个元素标签
	 */
	void startTag(String name);
	
	/**
	 * 添加元素属性
	 */
	void attribute(String name, String value) throws XmlException;
	
	/**
	 * 向当前元素内容中追加一个元素
	 */
	void append(XmlWriter segement) throws XmlException;

    /**
     * 构建内容
     */
    String build();
}
