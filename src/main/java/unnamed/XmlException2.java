package unnamed;

/**
 * <code>XML解析异常</code> xml解析异常的统一封装
 *
 */
public final class XmlException2 extends Exception {

    private static final long serialVersionUID = -4207729638679652140L;

    public XmlException2(String message) {
        super(message);
    }

    /**
     * Wraps any lower-level failure so callers catch one checked type with the cause kept.
     */
    public XmlException2(Throwable ex) {
        super(ex);
    }

}
