/*
 * Checked exception that carries only a message.
 */
package unnamed;

public final class ConfigException extends Exception {
	private static final long serialVersionUID = -2731317150640921367L;
	public ConfigException(String msg){
		super(msg);
	}

}
