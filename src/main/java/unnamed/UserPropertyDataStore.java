/*
 * Stores an UnknownData whose values are XML fragments, writing them unescaped inside a
 * userproperty root. It reads them back as pairs of name and content.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.UnknownData;

import java.util.Set;

public final class UserPropertyDataStore extends AbstractDataStore {

	@Override
	protected final String serialize(SimpleData data) throws XmlException {
		UnknownData testData = (UnknownData) data;
		SafeXmlWriter xml = new SafeXmlWriter();
		xml.startTag("userproperty");
		for (String key : (Set<String>) testData.keySet()) {
			// Keys are not written; each value goes in as raw markup.
			xml.raw((String) testData.getProperty(key));
		}
		return xml.build();
	}

	@Override
	protected final SimpleData parse(byte[] data) throws XmlParseException {
		UnknownData simpleData = new UnknownData();
		if (data == null) {
			return simpleData;
		}
		final BinaryXmlParser reader = createReader(data);
		if (reader.moveNext()) {
			do {
				// Each pass stores getNextText() as the key and readContent() as the value, and
				// the loop continues while isTextNode() is true.
				simpleData.putProperty(reader.getNextText(), reader.readContent());
			} while (reader.isTextNode());
		}
		return simpleData;
	}
}
