/*
 * Builds an iq stanza: a root iq element with from, to, id and type attributes, an optional query
 * element with a namespace and a nested method element, then either the payload writer or the raw
 * body text. startTag, attribute and end are forwarded to the payload writer, and the first
 * startTag creates that writer as a NamedXmlWriter; append comes as a final method from Stanza.
 * build writes all of this once into the inherited xml writer, after which that writer is
 * finished, so setters no longer change the output and later builds return the same string.
 * toString calls build, so printing a packet freezes it.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;

public class IqPacket extends Stanza implements XmlWriter {

    private static final ILogger LOG = LoggerFactory.getLogger(IqPacket.class);

    private IqType iqType;
    // xmlns namespace
    private String namespace;

    private String methodName;
    private int methodVersion;

    private IqPacket() {
        super(StanzaType.iq.name());
    }

    public IqPacket(String to, IqType type) {
        super(StanzaType.iq.name());
        // from stays null here, so writeHeader writes no from attribute for packets made this way.
        this.from = null;
        this.to = to;
        this.iqType = type;
    }

    @Override
    public final void end() throws XmlException {
        // end and attribute need a payload writer to exist first, created by startTag or append.
        if (content == null) {
            throw new XmlException("Can't append an attribute before append a segment tag");
        }
        content.end();
    }

    @Override
    public final void startTag(String name) {
        if (content == null) {
            // The first tag becomes the payload's root element, and later tags nest inside it.
            content = new NamedXmlWriter(name);
        } else {
            content.startTag(name);
        }
    }

    public final void setMethod(String methodName, int version) {
        this.methodName = methodName;
        this.methodVersion = version;
    }

    @Override
    public final void attribute(String key, String val) throws XmlException {
        if (content == null) {
            throw new XmlException("Can't append an attribute before append a segment tag");
        }
        content.attribute(key, val);
    }

    public final void setType(IqType type) {
        this.iqType = type;
    }

    @Override
    public final String build() {
        if (isClosed()) {
            return xml.build();
        } else {
            // Attribute order is from, to, id, then type, each added to the still-open iq start
            // tag.
            writeHeader();
            if (iqType != null) {
                try {
                    xml.attribute("type", iqType.name());
                } catch (XmlException e) {
                    LOG.error("", e);
                }
            }
            String xmlns = namespace;
            if (!StringUtils.isEmpty(xmlns)) {
                try {
                    // query and method are left open, so a payload lands inside method when there
                    // is one and otherwise inside query; build closes them.
                    xml.startTag("query");
                    xml.attribute("xmlns", xmlns);
                } catch (XmlException e) {
                    LOG.error("", e);
                }
                if (!StringUtils.isEmpty(methodName)) {
                    try {
                        String name = methodName;
                        int ver = methodVersion;
                        xml.startTag("method");
                        xml.attribute("name",name);
                        // A version of zero or below is left out.
                        if (ver > 0) {
                            xml.attribute("version", String.valueOf(ver));
                        }
                    } catch (XmlException e) {
                        LOG.error("", e);
                    }
                }
            }
            // The raw body is used only when there is no payload writer.
            if (!appendPayload()) {
                if (!StringUtils.isEmpty(body)) {
                    try {
                        xml.raw(body);
                    } catch (XmlException e) {
                        LOG.error("", e);
                    }
                }
            }
        }
        // With to "t", type get, query "ns", method "m" version 2 and no payload, this gives <iq
        // to="t" id="…" type="get"><query xmlns="ns"><method name="m" version="2"/></query></iq>.
        return xml.build();
    }

    public final void setQuery(String xmlns) {
        this.namespace = xmlns;
    }

    public final void setMethodName(String name) {
        this.methodName = name;
    }

    @Override
    public String toString() {
        return build();
    }
}
