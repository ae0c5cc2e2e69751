/*
 * Requests notes, either one note by id or all notes, and parses an items reply into NoteDatas for
 * the registered callback. It runs through BaseProtocol's newRequest and handleResponse.
 * parseResponse reports success as Boolean true or false rather than returning the data.
 */
package unnamed;

import com.fenrovel.common.data.simple.config.NoteDataItem;
import com.fenrovel.common.data.simple.config.NoteDatas;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IProtocolParameters;

import java.util.List;

public class NoteProtocol extends BaseProtocol {
	private static final ILogger noteLogger = LoggerFactory
			.getLogger(NoteProtocol.class);

	@SuppressWarnings("unchecked")
	protected final Object parseResponse(XmlParser connectionIn)
			throws XmlParseException {
		IProtocolCallBack callback = getCallback();
		NoteDatas noteDatas;
		NoteDataItem item;
		List list;
		boolean hasItem;
		// Each item carries id, message, isOfficial and time attributes, and reading continues
		// while hasAttribute("item") is true. isOfficial is true only for the text true in any
		// case. A missing or non-numeric time makes Long.valueOf throw, which handleResponse turns
		// into null.
		if (connectionIn.isElement("items")) {
			noteDatas = new NoteDatas();
			list = noteDatas.getNoteDataItemList();
			if (connectionIn.isElement("item")) {
				do {
					item = new NoteDataItem();
					String id = connectionIn.getAttribute("id");
					String message = connectionIn.getAttribute("message");
					boolean isOfficial = Boolean.valueOf(
							connectionIn.getAttribute("isOfficial"))
							.booleanValue();
					long time = Long.valueOf(
							connectionIn.getAttribute("time")).longValue();
					item.setId(id);
					item.setMessage(message);
					item.setOfficial(isOfficial);
					item.setTime(time);
					list.add(item);
					hasItem = connectionIn.hasAttribute("item");
				} while (hasItem);
			}
			if (callback != null) {
				callback.handleSimpleData(noteDatas);
			}
			return Boolean.valueOf(true);
		}

		// An error element and an unknown element both end in the callback's handleError and a
		// false result; only the log level differs.
		if (connectionIn.isElement("error")) {
			noteLogger
					.error("get note failed!,server return 'error' tag");
		} else {
			noteLogger
					.warn("server return unknown packet!(item tag not exist) get note failed!");
		}
		if (callback != null) {
			getCallback().handleError();
		}
		return Boolean.valueOf(false);
	}

	protected final XmlWriter createBody(IProtocolParameters parameters)
			throws XmlException {
		// Parameters must be set before newRequest, or this call throws on null and newRequest
		// returns null. With id 42 the body is an item element with id 42; with no id it is an
		// empty all element.
		String id = parameters.getValueByKey("id");
		XmlWriter body = new SafeXmlWriter();
		if (id != null) {
			body.startTag("item");
			body.attribute("id", id);
		} else {
			body.startTag("all");
		}
		body.end();
		return body;
	}
}
