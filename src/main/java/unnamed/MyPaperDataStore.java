/*
 * Stores wallpaper entries as a mypaper root with one self-closed paper element per entry,
 * carrying id, unread, exist and staticbg. It reads them back into a ListMap keyed by id. Null
 * values are dropped on writing, because SafeXmlWriter skips them.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.MyPaperData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.util.ListMap;

public final class MyPaperDataStore extends AbstractDataStore {

	@Override
	protected final String serialize(SimpleData data) {
		// An unchecked cast, so only MyPaperData may be passed in.
		MyPaperData myPaperData = (MyPaperData) data;
		SafeXmlWriter xml = new SafeXmlWriter();
		xml.startTag("mypaper");
		ListMap localMap = myPaperData.getLocalMap();
		// Walks the keys in the ListMap's key order, so entries are written in that order.
		for (Object key : localMap.getKeyList()) {
			WallpaperLocalData wallpaperLocalData =
				(WallpaperLocalData) localMap.getValue((String) key);

			xml.startTag("paper");
			xml.attribute("id", wallpaperLocalData.getId());
			xml.attribute("unread", wallpaperLocalData.getUnread());
			xml.attribute("exist", wallpaperLocalData.getExist());
			xml.attribute("staticbg", wallpaperLocalData.getStaticbg());
			xml.end();
		}
		return xml.build();
	}

	@Override
	protected final SimpleData parse(byte[] data) throws XmlParseException {
		MyPaperData myPaperData = new MyPaperData();
		ListMap localMap = myPaperData.getLocalMap();
		if (data != null) {
			final BinaryXmlParser reader = createReader(data);
			// Entries are read only if the reader reports a paper element; otherwise an empty
			// MyPaperData is returned.
			if (reader.isElement("paper")) {
				do {
					WallpaperLocalData resources = new WallpaperLocalData();
					resources.setId(reader.getAttribute("id"));
					resources.setUnread(reader.getAttribute("unread"));
					resources.setExist(reader.getAttribute("exist"));
					resources.setStaticbg(reader.getAttribute("staticbg"));
					localMap.add(resources.getId(), resources);
				} while (reader.hasAttribute("paper"));
				reader.isEndElement();
			}
		}
		return myPaperData;
	}
}
