/*
 * An XML writer with no root element. Its attribute and element calls skip null values and turn
 * XmlException into an unchecked RuntimeException, so serializers can chain calls without checked
 * handling.
 */
package unnamed;

/**
 * <p>
 * 忽略空值的XML生成器
 * </p>
 *
 */
public final class SafeXmlWriter extends BaseXmlWriter {

    public SafeXmlWriter() {
        // The first startTag the caller makes becomes the root element.
        super(null);
    }

    @Override
    public final void attribute(String key, String value) {
        if (value != null) {
            try {
                super.attribute(key, value);
            } catch (XmlException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final void text2(String text) throws XmlException {
        // Null text is skipped, but a misplaced text still throws the checked XmlException.
        if (text != null) {
            super.text2(text);
        }
    }

    @Override
    public final void element(String name, String text) {
        if (name != null && text != null) {
            try {
                super.element(name, text);
            } catch (XmlException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
