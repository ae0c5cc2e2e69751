package unnamed;

import com.fenrovel.common.utils.string.EncodingUtils;
import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Keeps the input bytes alongside the parsed document because readContent slices those bytes by
 * offset.
 */
public final class BinaryXmlParser implements XmlParser {

    /**
     * Only the loader is set here. With document and data left null, this instance has nothing to
     * navigate.
     */
    public BinaryXmlParser() {
        this.reader = new VTDGen();
        this.document = null;
        this.data = null;
    }

    /**
     * The string is converted to UTF bytes, and those bytes are kept in data so document offsets
     * index the same bytes readBytes slices. Every loader failure surfaces as XmlParseException.
     */
    public BinaryXmlParser(String value) throws XmlParseException {
        try {
            VTDGen binaryXmlLoader = new VTDGen();
            this.data = EncodingUtils.getUTFBytes(value);
            binaryXmlLoader.setDoc(this.data);
            binaryXmlLoader.parse(false);
            this.document = binaryXmlLoader.getNav();
        } catch (EncodingException ex) {
            throw new XmlParseException(ex);
        } catch (EOFException ex) {
            throw new XmlParseException(ex);
        } catch (EntityException ex) {
            throw new XmlParseException(ex);
        } catch (com.ximpleware.ParseException ex) {
            throw new XmlParseException(ex);
        } catch (Exception ex) {
            throw new XmlParseException(ex);
        }
    }

    /**
     * Data is assigned only after parsing succeeds, and the caller's array is stored without being
     * copied.
     */
    public BinaryXmlParser(byte[] data) throws XmlParseException {
        try {
            VTDGen binaryXmlLoader = new VTDGen();

            binaryXmlLoader.setDoc(data);
            binaryXmlLoader.parse(false);
            
            this.document = binaryXmlLoader.getNav();
            this.data = data;
        } catch (EncodingException ex) {
            throw new XmlParseException(ex);
        } catch (EOFException ex) {
            throw new XmlParseException(ex);
        } catch (EntityException ex) {
            throw new XmlParseException(ex);
        } catch (com.ximpleware.ParseException ex) {
            throw new XmlParseException(ex);
        } catch (Exception ex) {
            throw new XmlParseException(ex);
        }
    }

    private VTDGen reader = null;

    private VTDNav document = null;

    private byte[] data = null;

    /**
     * A token index of -1 means no value and returns null. Types 4 and 5 are read as a raw
     * substring. Every other type is decoded character by character. XML entities are unescaped in
     * both paths.
     */
    private String readString(int type) throws NavException {
        if (type == -1) {
            return null;
        }

        VTDNav document = this.document;
        String value = null;
        int valueType = document.getTokenType(type);

        if (valueType == 5 || valueType == 4) {
            int size = (valueType == 0 || valueType == 2 || valueType == 3) ? document.getTokenLength(type)
                    & 0xFFFF : document.getTokenLength(type);
            value = document.toRawString(document.getTokenOffset(type), size);
        } else {
            int lengthType = document.getTokenType(type);
            // For token types 0, 2 and 3, only the low 16 bits of the length count. For example,
            // 0x12345 becomes 0x2345.
            int length = (lengthType == 0 || lengthType == 2 || lengthType == 3) ? document.getTokenLength(type)
                    & 0xFFFF : document.getTokenLength(type);
            int pos = document.getTokenOffset(type);
            // Offset and length count the document's encoding units; the navigator decodes them.
            value = document.toRawString(pos, length);
        }

        if (value != null) {
            value = EncodingUtils.unescapeFromXML(value);
        }

        return value;
    }

    /**
     * Returns a copy of the current fragment's bytes from the original input, so data must be
     * non-null.
     */
    private byte[] readBytes() throws XmlParseException {
        try {
            // low 32 bits: offset, high 32 bits: length
            long r = this.document.getElementFragment();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // (int) r keeps the low 32 bits as the offset. For example, r = 0x0000000500000010
            // copies 5 bytes starting at offset 16.
            output.write(this.data, (int) r, (int) (r >> 32));
            return output.toByteArray();
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final boolean enterDocument() throws XmlParseException {
        try {
            return document.toElement(0);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    /**
     * VTD (without namespaces) matches a prefixed name such as stream:stream by its local part
     * only, so such a name is matched here against each element's raw name.
     */
    private boolean toElement(int direction, String name) throws NavException {
        if (name.indexOf(':') < 0)
            return document.toElement(direction, name);
        int index = document.getCurrentIndex();
        if (document.toElement(direction)) {
            do {
                if (document.matchRawTokenString(document.getCurrentIndex(), name))
                    return true;
            } while (document.toElement(4));
        }
        document.recoverNode(index);
        return false;
    }

    @Override
    public final boolean isElement(String elementName) throws XmlParseException {
        try {
            return toElement(2, elementName);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final boolean moveNext() throws XmlParseException {
        try {
            return document.toElement(2);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final boolean hasAttribute(String attributeName) throws XmlParseException {
        try {
            return toElement(4, attributeName);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final String getAttribute(String attributeName) throws XmlParseException {
        try {
            // An attribute index of -1 makes readString return null.
            return readString(document.getAttrVal(attributeName));
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        } catch (Exception ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final boolean isEndElement() throws XmlParseException {
        try {
            return document.toElement(1);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    /**
     * Returns null when the current element is not elementName. Otherwise it reads the text and
     * then steps past the end element, ignoring the result of that step.
     */
    @Override
    public final String readText(String elementName) throws XmlParseException {
        String text = null;
        if (isElement(elementName)) {
            text = getText();
            isEndElement();
        }
        return text;
    }

    @Override
    public final boolean isTextNode() throws XmlParseException {
        try {
            return document.toElement(4);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final String getText() throws XmlParseException {
        int type = document.getText();
        try {
            return readString(type);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final boolean isTag(String tag) throws XmlParseException {
        try {
            return document.matchElement(tag);
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final String getNextText() throws XmlParseException {
        try {
            return readString(document.getCurrentIndex());
        } catch (NavException ex) {
            throw new XmlParseException(ex);
        }
    }

    /**
     * Returns the xmlns attribute of elementName, or null when the current element is not that
     * element.
     */
    public final String getNamespace(String elementName) throws XmlParseException {
        try {
            return isElement(elementName) ? getAttribute("xmlns") : null;
        } catch (XmlParseException ex) {
            throw new XmlParseException(ex);
        }
    }

    @Override
    public final String getDefaultNamespace() throws XmlParseException {
        return this.getAttribute("xmlns");
    }

    /**
     * Returns the fragment's raw source as a UTF string. Unlike getAttribute and getText, entities
     * are left escaped.
     */
    @Override
    public final String readContent() throws XmlParseException {
        try {
            return EncodingUtils.getUTFString(readBytes());
        } catch (UnsupportedEncodingException ex) {
            throw new XmlParseException(ex);
        } catch (XmlParseException ex) {
            throw new XmlParseException(ex);
        }
    }

}
