/*
 * A checked XML error; since it extends IOException, IOException handlers catch it too.
 */
package unnamed;

import java.io.IOException;

/**
 * 自定义的IO Exception
 */
public final class XmlException extends IOException {

    private static final long serialVersionUID = 5688274878755654335L;

    public XmlException(String msg) {
        super(msg);
    }
}
