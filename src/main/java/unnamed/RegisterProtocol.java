/*
 * Sends a register request whose body holds only device status fields, and parses the reply into a
 * RegisterBean with a uid and password. Like LoginProtocol, it replaces handleResponse, so
 * parseResponse is not used.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolParameters;
import com.fenrovel.xml.protocol.bean.login.RegisterBean;

public class RegisterProtocol extends SystemStatusProtocol {
	/**
	 * Returns null unless the root is iq with a query. A missing uid element, or a null uid or
	 * password text, throws inside and is logged, which also gives null. The result of looking for
	 * password is ignored, so only the text read afterwards decides.
	 */
	private RegisterBean parseRegister(XmlParser connectionIn) {
		RegisterBean bean = new RegisterBean();
		try {
			if (connectionIn.getNextText().equals("iq")) {
				if (connectionIn.isElement("query")) {
					if (!connectionIn.isElement("uid")) {
						throw new Exception("[Register] 解析失败,返回 :解析不到uid的值");
					}
					String uid = connectionIn.getText();
					if (uid == null) {
						throw new Exception("[Register] 解析失败,返回 :解析不到uid的值");
					}
					bean.setUid(uid);
					connectionIn.isEndElement();

					connectionIn.isElement("password");
					String password = connectionIn.getText();
					if (password == null) {
						throw new Exception(
								"[Register] 解析失败,返回 :解析不到password的值");
					}
					bean.setPassword(password);
					return bean;
				}
			}
		} catch (Exception e) {
			this.logger.error("", e);
		}

		return null;
	}

	protected final Object parseResponse(XmlParser connectionIn) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public final Object handleResponse(XmlParser connectionIn) {
		return parseRegister(connectionIn);
	}

	protected final XmlWriter createBody(IProtocolParameters parameters)
			throws XmlException {
		SafeXmlWriter body = new SafeXmlWriter();
		fillSystemInfo(body);
		return body;
	}
}
