/*
 * Appends the device and client status fields that the login and register requests share to a
 * request body. The values are read from PhoneSystemStatus and DocumentProvider at call time. They
 * are written in a fixed order: resource, platform and product, then the network, locale and mode
 * fields.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.xml.document.DocumentProvider;

public abstract class SystemStatusProtocol extends BaseProtocol {
	protected static void fillSystemInfo(SafeXmlWriter connection)
			throws XmlException {
		connection.element("resource", PhoneSystemStatus.getResource());
		// platform carries its version as an attribute and the platform name as text; product does
		// the same with the soft and file versions.
		connection.startTag("platform");
		connection.attribute("version", PhoneSystemStatus
				.getPlatformVersion());
		connection.text2(PhoneSystemStatus.getPlatform());
		connection.end();

		connection.startTag("product");
		connection.attribute("soft", PhoneSystemStatus.getSoftVersion());
		connection.attribute("file", DocumentProvider.getProvider()
				.getFileVersion());
		connection.text2(PhoneSystemStatus.getProductName());
		connection.end();

		connection.element("promotion", PhoneSystemStatus.getChannelId());
		connection.element("branch", PhoneSystemStatus.getBranch());
		connection.element("growth", PhoneSystemStatus.getGrowth());
		connection.element("imei", PhoneSystemStatus.getImei());
		connection.element("device", PhoneSystemStatus.getModel());
		connection.element("mnc", PhoneSystemStatus.getMnc());
		connection.element("mcc", PhoneSystemStatus.getMcc());
		connection.element("lac", PhoneSystemStatus.getLac());
		connection.element("cellid", PhoneSystemStatus.getCellId());
		// The APN is written by its enum constant name, so getCurrentAPN must not return null
		// here, or this line throws.
		connection.element("apn", PhoneSystemStatus.getCurrentAPN().name());
		connection.element("timezone", PhoneSystemStatus.getTimezone());

		connection.element("language", PhoneSystemStatus.getLocale());
		// Concatenating with an empty string writes the boolean as true or false.
		connection.element("background", PhoneSystemStatus
				.isBackgroundMode()
				+ "");

		connection.element("smscenter", PhoneSystemStatus.getSMSCenter());
	}
}
