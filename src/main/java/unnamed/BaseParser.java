/*
 * Holds the text that subclasses put in front of every JSON key they read.
 */
package unnamed;

public abstract class BaseParser {
    protected String prefix = "";
}
