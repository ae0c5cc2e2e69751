/*
 * Sends a note and reads the server's acknowledgement. createBody writes one item element carrying
 * the message parameter. parseResponse turns a reply item that has both id and time attributes
 * into a NoteStubBean. Any other reply is logged and yields null: an item missing an attribute, an
 * error element, or another element.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.IProtocolParameters;
import com.fenrovel.xml.protocol.bean.note.NoteStubBean;

public class NoteSendCommand extends BaseProtocol {

    private static final ILogger noteLogger = LoggerFactory.getLogger(NoteSendCommand.class);

    @Override
    protected final Object parseResponse(XmlParser parser) throws XmlParseException {
        if (parser.isElement("item")) {
            NoteStubBean noteStubBean = new NoteStubBean();
            String id = parser.getAttribute("id");
            String time = parser.getAttribute("time");
            // Both attributes are required; if either is missing, nothing is set on the bean and
            // the method falls through to the warning and null.
            if (id != null && time != null) {
                noteStubBean.setId(id);
                noteStubBean.setTime(time);
                return noteStubBean;
            }
            noteLogger.warn("server return unknown packet! send note failed!");
        } else if (parser.isElement("error")) {
            noteLogger.error("send note failed!,server return 'error' tag");
        } else {
            noteLogger.warn("server return unknown packet!(item tag not exist) send note failed!");
        }
        return null;
    }

    @Override
    protected final XmlWriter createBody(IProtocolParameters parameters) throws XmlException {
        String message = parameters.getValueByKey("message");

        XmlWriter xmlWriter = new SafeXmlWriter();
        xmlWriter.startTag("item");

        xmlWriter.attribute("message", message);

        // Closes the item element opened by startTag.
        xmlWriter.end();
        return xmlWriter;
    }

}
