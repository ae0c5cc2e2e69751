/*
 * Asks the server for updates by sending the client's soft version and local file version. It
 * parses the reply into a GetUpdateProtocol that holds software update data and a map of content
 * packages. The class runs through BaseProtocol's handleResponse, so parseUpdate starts after the
 * two moveNext steps there. An XmlParseException thrown here becomes a null result in
 * handleResponse.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.UpdateContentData;
import com.fenrovel.common.data.simple.local.UpdateItemData;
import com.fenrovel.common.data.simple.local.UpdateSoftData;
import com.fenrovel.common.data.simple.protocol.GetUpdateProtocol;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.exception.FenrovelException;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.IProtocolParameters;

import java.util.Map;

public class UpdateProtocol extends BaseProtocol {
	private GetUpdateProtocol parseUpdate(XmlParser connectionIn)
			throws XmlParseException {
		GetUpdateProtocol update = new GetUpdateProtocol();

		// An unknown or missing type attribute falls back to none: valueOf throws on null or
		// unmatched text, and the exception is only logged.
		if (connectionIn.isElement("soft")) {
			UpdateSoftData softData = new UpdateSoftData();
			String string = connectionIn.getAttribute("type");

			UpdateSoftData.UPDATE_TYPE type = UpdateSoftData.UPDATE_TYPE.none;
			try {
				type = UpdateSoftData.UPDATE_TYPE.valueOf(string);
			} catch (Exception e) {
				this.logger.info("error", e);
			}
			softData.setType(type);
			softData.setUrl(connectionIn.getAttribute("url"));
			softData.setDescribe(connectionIn.getAttribute("describe"));
			softData.setLink(connectionIn.getAttribute("link"));

			update.setUpdateSoftData(softData);
			connectionIn.isEndElement();
		}

		// Each content element is read while hasAttribute("content") is true. Contents are keyed
		// by pet, so a later content with the same pet replaces an earlier one.
		if (connectionIn.isElement("content")) {
			boolean hasContent;
			do {
				UpdateContentData content = new UpdateContentData();
				String petName = connectionIn.getAttribute("pet");
				String version = connectionIn.getAttribute("version");

				// Pet and version are both needed before items are read; without them the content
				// is still stored, with no version or items set.
				if ((petName != null) && (version != null)) {
					content.setVersion(version);
					content.setPet(petName);

					if (connectionIn.isElement("item")) {
						Map itemMap = content.getItemMap();
						do {
							String path = connectionIn.getAttribute("localpath");
							String url = connectionIn.getAttribute("url");
							String length = connectionIn.getAttribute("length");
							String hash = connectionIn.getAttribute("hash");
							String operateType = connectionIn
									.getAttribute("type");

							// An invalid operation type defaults to none, as the soft type does,
							// but is logged at error level.
							UpdateItemData.OPERATE_TYPE operate = UpdateItemData.OPERATE_TYPE.none;
							try {
								operate = UpdateItemData.OPERATE_TYPE.valueOf(operateType);
							} catch (Exception e) {
								this.logger.error("", e);
							}

							UpdateItemData item = new UpdateItemData();
							item.getFileData().setPath(path);
							item.getFileData().setUrl(url);
							item.getFileData().setLength(length);
							item.getFileData().setHash(hash);
							item.setType(operate);
							// Items are keyed by localpath, so when two items share a path only
							// the last is kept.
							itemMap.put(path, item);
							hasContent = connectionIn
									.hasAttribute("item");
						} while (hasContent);
						connectionIn.isEndElement();
					}
				}
				update.getContentMap().put(content.getPet(), content);
				hasContent = connectionIn.hasAttribute("content");
			} while (hasContent);
		}
		return update;
	}

	protected final Object parseResponse(XmlParser connectionIn)
			throws XmlParseException {
		return parseUpdate(connectionIn);
	}

	/**
	 * Throws FenrovelException with bad_request when there is no soft version; newRequest catches
	 * it and returns null.
	 */
	public final XmlWriter createBody(IProtocolParameters parameters)
			throws FenrovelException {
		SafeXmlWriter body = null;

		String soft = PhoneSystemStatus.getSoftVersion();
		if (soft == null) {
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
					"bad_request");
		}
		String file = DocumentProvider.getProvider().getFileVersion();

		body = new SafeXmlWriter();
		body.startTag("soft");
		body.attribute("version", soft);
		body.end();

		// The content entry is always named local and carries the document provider's file
		// version.
		body.startTag("content");
		body.attribute("name", "local");
		body.attribute("version", file);
		body.end();

		return body;
	}
}
