/*
 * A BaseXmlWriter that opens the given root element on construction.
 */
package unnamed;

public final class NamedXmlWriter extends BaseXmlWriter {

    public NamedXmlWriter(String name) {
        super(name);
    }
}
