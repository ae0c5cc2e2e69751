/*
 * Checked exception for URL building failures, with or without a cause.
 */
package unnamed;

public final class UrlException extends Exception {
	private static final long serialVersionUID = -100080442422467278L;
	public UrlException(String msg){
		super(msg);
	}
	public UrlException(String msg,Throwable ex){
		super(msg,ex);
	}

}
