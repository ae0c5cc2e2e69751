package unnamed;

import com.fenrovel.common.utils.string.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Keeps the input bytes alongside the parsed document because readContent slices those bytes by
 * offset.
 */
public final class XmlParserImpl implements XmlParser {

    /**
     * Only the loader is set here. With document and data left null, this instance has nothing to
     * navigate.
     */
    public XmlParserImpl() {
        this.reader = new BinaryXmlLoader();
        this.document = null;
        this.data = null;
    }

    /**
     * The string is converted to UTF bytes, and those bytes are kept in data so document offsets
     * index the same bytes readBytes slices. Every loader failure surfaces as ParseException.
     */
    public XmlParserImpl(String value) throws ParseException {
        try {
            BinaryXmlLoader binaryXmlLoader = new BinaryXmlLoader();
            this.data = EncodingUtils.getUTFBytes(value);
            binaryXmlLoader.setInput(this.data);
            binaryXmlLoader.parse();
            this.document = binaryXmlLoader.getDocument();
        } catch (XmlSyntaxException ex) {
            throw new ParseException(ex);
        } catch (XmlEncodingException ex) {
            throw new ParseException(ex);
        } catch (XmlStructureException ex) {
            throw new ParseException(ex);
        } catch (XmlLimitException ex) {
            throw new ParseException(ex);
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }

    /**
     * Data is assigned only after parsing succeeds, and the caller's array is stored without being
     * copied.
     */
    public XmlParserImpl(byte[] data) throws ParseException {
        try {
            BinaryXmlLoader binaryXmlLoader = new BinaryXmlLoader();

            binaryXmlLoader.setInput(data);
            binaryXmlLoader.parse();
            
            this.document = binaryXmlLoader.getDocument();
            this.data = data;
        } catch (XmlSyntaxException ex) {
            throw new ParseException(ex);
        } catch (XmlEncodingException ex) {
            throw new ParseException(ex);
        } catch (XmlStructureException ex) {
            throw new ParseException(ex);
        } catch (XmlLimitException ex) {
            throw new ParseException(ex);
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }

    private BinaryXmlLoader reader = null;

    private BinaryXmlDocument document = null;

    private byte[] data = null;

    /**
     * A token index of -1 means no value and returns null. Types 4 and 5 are read as a raw
     * substring. Every other type is decoded character by character. XML entities are unescaped in
     * both paths.
     */
    private String readString(int type) throws XmlDocumentException {
        if (type == -1) {
            return null;
        }

        BinaryXmlDocument document = this.document;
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
            StringBuffer stringBuffer = new StringBuffer(length);
            int maxPos = pos + length;
            while (pos < maxPos) {
                // high 32 bits: bytes consumed, low bits: decoded char
                long current = document.readChar(pos);
                // The position advances by the bytes consumed, so length counts bytes, not
                // characters. The buffer capacity is an upper bound.
                pos += (int) (current >> 32);
                stringBuffer.append((char) (int) current);
            }
            value = stringBuffer.toString();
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
    private byte[] readBytes() throws ParseException {
        try {
            // low 32 bits: offset, high 32 bits: length
            long r = this.document.getContentFragment();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // (int) r keeps the low 32 bits as the offset. For example, r = 0x0000000500000010
            // copies 5 bytes starting at offset 16.
            output.write(this.data, (int) r, (int) (r >> 32));
            return output.toByteArray();
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final boolean enterDocument() throws ParseException {
        try {
            return document.toElement(0);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final boolean isElement(String elementName) throws ParseException {
        try {
            return document.toElement(2, elementName);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final boolean moveNext() throws ParseException {
        try {
            return document.toElement(2);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final boolean hasAttribute(String attributeName) throws ParseException {
        try {
            return document.toElement(4, attributeName);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final String getAttribute(String attributeName) throws ParseException {
        try {
            // An attribute index of -1 makes readString return null.
            return readString(document.getAttributeValueIndex(attributeName));
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        } catch (Exception ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final boolean isEndElement() throws ParseException {
        try {
            return document.toElement(1);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    /**
     * Returns null when the current element is not elementName. Otherwise it reads the text and
     * then steps past the end element, ignoring the result of that step.
     */
    @Override
    public final String readText(String elementName) throws ParseException {
        String text = null;
        if (isElement(elementName)) {
            text = getText();
            isEndElement();
        }
        return text;
    }

    @Override
    public final boolean isTextNode() throws ParseException {
        try {
            return document.toElement(4);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final String getText() throws ParseException {
        int type = document.getTextIndex();
        try {
            return readString(type);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final boolean isTag(String tag) throws ParseException {
        try {
            return document.matchElement(tag);
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final String getNextText() throws ParseException {
        try {
            return readString(document.getCurrentIndex());
        } catch (XmlDocumentException ex) {
            throw new ParseException(ex);
        }
    }

    /**
     * Returns the xmlns attribute of elementName, or null when the current element is not that
     * element.
     */
    public final String getNamespace(String elementName) throws ParseException {
        try {
            return isElement(elementName) ? getAttribute("xmlns") : null;
        } catch (ParseException ex) {
            throw new ParseException(ex);
        }
    }

    @Override
    public final String getDefaultNamespace() throws ParseException {
        return this.getAttribute("xmlns");
    }

    /**
     * Returns the fragment's raw source as a UTF string. Unlike getAttribute and getText, entities
     * are left escaped.
     */
    @Override
    public final String readContent() throws ParseException {
        try {
            return EncodingUtils.getUTFString(readBytes());
        } catch (UnsupportedEncodingException ex) {
            throw new ParseException(ex);
        } catch (ParseException ex) {
            throw new ParseException(ex);
        }
    }

}
