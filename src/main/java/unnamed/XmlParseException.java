package unnamed;

/**
 * <code>XML解析异常</code> xml解析异常的统一封装
 *
 */
public final class XmlParseException extends Exception {

    private static final long serialVersionUID = -4207729638679652140L;

    public XmlParseException(String message) {
        super(message);
    }

    /**
     * Wraps any lower-level failure so callers catch one checked type with the cause kept.
     */
    public XmlParseException(Throwable ex) {
        super(ex);
    }

}
