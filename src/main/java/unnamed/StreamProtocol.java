/*
 * Opens a session stream and reads the server's stream features into a StreamBean. newRequest
 * returns a fresh StreamStanza whatever hostname it gets, and the configuration and callback
 * methods do nothing. The only working path is newRequest followed by handleResponse.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IProtocolParameters;
import com.fenrovel.xml.protocol.bean.login.StreamBean;

public final class StreamProtocol implements Protocol {
	public final Stanza newRequest(String hostname) {
		return new StreamStanza();
	}

	public final void registerCallback(IProtocolCallBack callBack) {
	}

	public final void setParameters(IProtocolParameters parameters) {
	}

	/**
	 * Needs a body root with sid and domain attributes, then stream:stream and stream:features,
	 * then the default namespaces of auth, register, session, bind and protocol, in that order.
	 * Whether each feature element was found is not checked; a null namespace is what throws. Any
	 * failure prints the stack trace and returns null.
	 */
	public final Object handleResponse(XmlParser in) {
		StreamBean streamBean;
		try {
			streamBean = new StreamBean();
			String str;
			if (in.getNextText().equals("body")) {
				String sid = in.getAttribute("sid");
				String domain = in.getAttribute("domain");
				if ((sid != null) && (domain != null)) {
					streamBean.setSid(sid);
					streamBean.setDomain(domain);

					if (in.isElement("stream:stream") && in.isElement("stream:features")) {
						in.isElement("auth");
						str = in.getDefaultNamespace();
						if (str == null) {
							throw new Exception("[stream] 解析失败,返回 :解析不到auth的命名空间");
						}
						streamBean.setAuth(str);
						in.isEndElement();

						in.isElement("register");
						str = in.getDefaultNamespace();
						if (str == null) {
							throw new Exception("[stream] 解析失败,返回 :解析不到register的命名空间");
						}
						streamBean.setRegister(str);
						in.isEndElement();

						in.isElement("session");
						str = in.getDefaultNamespace();
						if (str == null) {
							throw new Exception("[stream] 解析失败,返回 :解析不到session的命名空间");
						}
						streamBean.setSession(str);
						in.isEndElement();

						in.isElement("bind");
						str = in.getDefaultNamespace();
						if (str == null) {
							throw new Exception("[stream] 解析失败,返回 :解析不到bind的命名空间");
						}
						streamBean.setBind(str);
						in.isEndElement();

						in.isElement("protocol");
						str = in.getDefaultNamespace();
						if (str == null) {
							throw new Exception("[stream] 解析失败,返回 :解析不到protocol的命名空间");
						}
						streamBean.setProtocol(str);
						return streamBean;
					}
				}
			}
			// Reached when any structural check above fails; the catch turns this into a null
			// result.
			throw new Exception("[stream] 解析失败,返回 :解析结构错误");
		} catch (Exception e) {
			e.printStackTrace();
			streamBean = null;
		}

		return streamBean;
	}

	public final void setPrefix(String str) {
	}

	/**
	 * No id is kept, so this always returns null.
	 */
	public final String getId() {
		return null;
	}

	public final void setNamespace(String str) {
	}

	public final void setAction(String str) {
	}
}
