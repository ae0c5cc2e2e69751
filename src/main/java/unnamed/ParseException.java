package unnamed;

/**
 * <code>XML解析异常</code> xml解析异常的统一封装
 *
 */
public final class ParseException extends Exception {

    private static final long serialVersionUID = -4207729638679652140L;

    public ParseException(String message) {
        super(message);
    }

    /**
     * Wraps any lower-level failure so callers catch one checked type with the cause kept.
     */
    public ParseException(Throwable ex) {
        super(ex);
    }

}
