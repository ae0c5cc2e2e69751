/*
 * Carries a generic payload. createBody serializes the SimpleProtocol held in
 * SimpleProtocolParameters to XML and writes it raw, and parseResponse parses the reply's content
 * back into SimpleData for the callback. The factory returns this class for simple: actions and
 * whenever no class is registered for the key.
 */
package unnamed;

import com.fenrovel.common.data.simple.DataHelper;
import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IProtocolParameters;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;

public final class SimpleDataProtocol extends BaseProtocol {
	protected final ILogger protocolLogger = LoggerFactory
			.getLogger(getClass());

	/**
	 * When an action is set, setParameters must have received a SimpleProtocolParameters before
	 * newRequest. A null or other type throws inside newRequest's try, giving a null request.
	 */
	protected final int getMethodVersion() {
		return ((SimpleProtocolParameters) parameters).getVersion();
	}

	protected final Object parseResponse(XmlParser connectionIn)
			throws XmlParseException {
		Object rs = null;

		// Takes one more step past the two that handleResponse already took; if this step fails,
		// the result is null and the callback is not called.
		if (connectionIn.moveNext()) {
			String xml = connectionIn.readContent();
			SimpleData simpleData = DataHelper.getHelper().parserXML(xml);
			
			IProtocolCallBack callBack = getCallback();

			if (callBack != null) {
				callBack.handleSimpleData(simpleData);
			}

			rs = simpleData;
		}

		return rs;
	}

	protected final XmlWriter createBody(IProtocolParameters parameters)
			throws XmlException {
		SafeXmlWriter body = null;

		SimpleProtocol simpleProtocol = ((SimpleProtocolParameters) parameters)
				.getSimpleProtocol();

		// Without a SimpleProtocol, the body stays null and is returned as null.
		if (simpleProtocol != null) {
			String xml = DataHelper.getHelper().formatXML(simpleProtocol);
			body = new SafeXmlWriter();
			body.raw(xml);
		}

		return body;
	}
}
