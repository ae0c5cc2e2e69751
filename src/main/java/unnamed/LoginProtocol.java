/*
 * Builds a login request that carries either a bound app name and value or a uid and password,
 * each followed by device status fields. It parses the login reply into a LoginBean. The class
 * replaces handleResponse so the reply goes straight to parseLogin, and its own flow never uses
 * parseResponse. Call setBindedApp or setCredentials before newRequest, because createBody refuses
 * to build a body when neither is set.
 */
package unnamed;

import com.fenrovel.common.utils.time.ServerTimeSynchronizer;
import com.fenrovel.xml.protocol.IProtocolParameters;
import com.fenrovel.xml.protocol.bean.login.LoginBean;

public class LoginProtocol extends SystemStatusProtocol {
	private String uid;
	private String password;
	private String bindName;
	private String bindValue;

	/**
	 * Accepts the reply only when the root is iq, a query follows and the query's default
	 * namespace equals this protocol's namespace. Any other shape, or any exception such as a
	 * non-numeric time, gives null. Inside, jid, time, address, uid, password and app are each
	 * optional and are checked in that order.
	 */
	private LoginBean parseLogin(XmlParser connectionIn) {
		try {
			LoginBean loginBean = new LoginBean();
			if (connectionIn.getNextText().equals("iq")) {
				if (connectionIn.isElement("query")) {
					if (this.namespace.equals(connectionIn.getDefaultNamespace())) {
						if (connectionIn.isElement("jid")) {
							String jid = connectionIn.getText();

							loginBean.setJid(jid);
							// Success is set here from whether jid is present, and set true again
							// below when a uid element is present.
							loginBean.setSuccessful(jid == null ? false : true);

							connectionIn.isEndElement();
						}

						if (connectionIn.isElement("time")) {
							long serverTime = Long.parseLong(connectionIn.getText());

							loginBean.setLoginTime(serverTime);
							ServerTimeSynchronizer synchronizer = ServerTimeSynchronizer.getInstance();
							// The server clock is recorded only when the synchronizer reports its
							// preferences initialised; the login time is stored on the bean either
							// way.
							if (synchronizer.hasInitPreferences()) {
								synchronizer.initBootTime();
								synchronizer.setServerTime(serverTime);
							}
							connectionIn.isEndElement();
						}

						if (connectionIn.isElement("address")) {
							loginBean.setAddress(connectionIn.getText());
							connectionIn.isEndElement();
						}

						if (connectionIn.isElement("uid")) {
							loginBean.setUid(connectionIn.getText());
							connectionIn.isEndElement();
							loginBean.setSuccessful(true);
						}

						if (connectionIn.isElement("password")) {
							loginBean.setPassword(connectionIn.getText());
							connectionIn.isEndElement();
						}

						// Each child of app is read as a key from getNextText and a value from
						// getText, looping while the parser is on a text node. The bind attribute
						// counts as true only for the text true in any case, so a missing
						// attribute gives false.
						if (connectionIn.isElement("app")) {
							String bind = connectionIn.getAttribute("bind");
							if (connectionIn.moveNext())
								do {
									String key = connectionIn.getNextText();
									String value = connectionIn.getText();
									loginBean.addBindedApp(key, value);
								} while (connectionIn.isTextNode());
							connectionIn.isEndElement();
							loginBean.setBind("true".equalsIgnoreCase(bind));
						}
						return loginBean;
					}
				}
			}
		} catch (Exception e) {
			this.logger.error("", e);
		}

		return null;
	}

	/**
	 * Returns null; handleResponse below never calls it.
	 */
	protected final Object parseResponse(XmlParser connectionIn) {
		return null;
	}

	public final void setCredentials(String usr, String pwd) {
		this.uid = usr;
		this.password = pwd;
	}

	@SuppressWarnings("unchecked")
	public final Object handleResponse(XmlParser connectionIn) {
		return parseLogin(connectionIn);
	}

	protected final XmlWriter createBody(IProtocolParameters parameters)
			throws XmlException {
		try {
			SafeXmlWriter body = null;

			// The bind pair takes precedence: when both it and the credentials are set, only app
			// is written.
			if ((this.bindValue != null) && (this.bindName != null)) {
				body = new SafeXmlWriter();
				body.startTag("app");
				body.element(this.bindName, this.bindValue);
				body.end();
			} else if ((this.uid != null) && (this.password != null)) {
				body = new SafeXmlWriter();
				body.element("uid", this.uid);
				body.element("password", this.password);
			} else {
				// With neither pair set this throws, and newRequest catches the exception and
				// returns null.
				throw new Exception("设置参数存在问题!!!判断异常");
			}
			fillSystemInfo(body);
			return body;
		} catch (Throwable t) {
			// sneakyThrow always throws, so this return only satisfies the compiler. The checked
			// Exception from above leaves unchanged despite the narrower throws clause.
			throw sneakyThrow(t);
		}
	}

	public final void setBindedApp(String bindname, String value) {
		this.bindValue = value;
		this.bindName = bindname;
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
