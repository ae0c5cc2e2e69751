/*
 * Stores one wallpaper source as XML. A resource root carries the item's details, thumbnail and
 * search tag as attributes, and one self-closed item element per resource carries its image and
 * placement attributes. serialize writes through SafeXmlWriter, so a null value just leaves an
 * attribute out. parse reads the same attribute names back with the binary parser into a new
 * WallpaperSourceData, so the names on both sides must match for a value to survive a save and
 * load.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperItemData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;

import java.util.List;

public final class WallpaperSourceDataStore extends AbstractDataStore {

	@Override
	protected final String serialize(SimpleData data) {
		// An unchecked cast, so only WallpaperSourceData may be passed in.
		WallpaperSourceData resourceData = (WallpaperSourceData) data;
		SafeXmlWriter xml = new SafeXmlWriter();
		xml.startTag("resource");
		WallpaperItemData itemData = resourceData.getItemData();
		// Item attributes go on the resource start tag, which is open only until the first child,
		// so they must come before any item.
		if (itemData != null) {
			xml.attribute("id", itemData.getId());
			xml.attribute("type", itemData.getType());
			xml.attribute("name", itemData.getName());
			xml.attribute("download", itemData.getDownload());
			xml.attribute("custom", itemData.getCustom());
			xml.attribute("slide", itemData.getSlide());
			xml.attribute("time", itemData.getTime());
			xml.attribute("silver", itemData.getSilver());
			xml.attribute("gold", itemData.getGold());
			xml.attribute("index", itemData.getIndex());
			// getThumbnail() must be non-null whenever item data is present; otherwise this throws
			// and save returns false.
			xml.attribute("url", itemData.getThumbnail().getUrl());
			xml.attribute("localpath", itemData.getThumbnail().getPath());
			xml.attribute("description", itemData.getDescription());
			xml.attribute("vip_type", itemData.getVip_type());
			xml.attribute("update_wallpaper_id", itemData.getUpdate_wallpaper_id());
			xml.attribute("liked", itemData.getLiked());
			xml.attribute("length", itemData.getThumbnail().getLength());
			// buy is always written as "1" whenever item data is present.
			xml.attribute("buy", "1");
		}

		if (resourceData.getSearch() != null) {
			// Written after the item attributes, but still on the root start tag.
			xml.attribute("tag", resourceData.getSearch());
		}
		List itemList = resourceData.getResourceList();
		// getResourceList() must be non-null; its size is logged before the items are written.
		logger.debug("resource format itemList size={}", itemList.size());

		for (Object item : itemList) {
			WallpaperResourceData resourcesData = (WallpaperResourceData) item;
			// Each item is a child element, and its startTag closes the root's pending start tag.
			xml.startTag("item");
			// getImage() must be non-null for every resource.
			xml.attribute("length", resourcesData.getImage().getLength());
			xml.attribute("interact", resourcesData.getInteract());
			xml.attribute("localpath", resourcesData.getImage().getPath());
			xml.attribute("type", resourcesData.getType());
			xml.attribute("posx", resourcesData.getPosx());
			xml.attribute("posy", resourcesData.getPosy());
			xml.attribute("id", resourcesData.getId());
			xml.attribute("layer", resourcesData.getLayer());
			xml.attribute("url", resourcesData.getImage().getUrl());
			xml.attribute("screen", resourcesData.getScreen());
			xml.attribute("covered", resourcesData.getCovered());
			xml.attribute("iscale", resourcesData.getIscale());
			xml.attribute("key", resourcesData.getKey());
			xml.attribute("edit", resourcesData.getEdit());
			xml.attribute("app_url", resourcesData.getApp_url());
			xml.attribute("app_package", resourcesData.getApp_package());
			xml.attribute("resid", resourcesData.getResid());				
			xml.attribute("limit", resourcesData.getLimit());
			xml.attribute("param_type", resourcesData.getParam_type());
			xml.attribute("param_value", resourcesData.getParam_value());
			// With no content, each item self-closes, for example as <item id="7" layer="1"/>.
			xml.end();
		}
		// build closes the resource root; with no items the root self-closes as <resource .../>.
		String ss = xml.build();
		logger.debug("resource format toXml={}", ss);
		return ss;
	}

	@Override
	protected final SimpleData parse(byte[] data) throws XmlParseException {
		// Null input gives null, not an empty object.
		WallpaperSourceData resourceData = null;
		if (data != null) {
			resourceData = new WallpaperSourceData();
			final BinaryXmlParser reader = createReader(data);
			// Root attributes are read only when the reader's first text is "resource".
			// getItemData() is filled in place, so a new WallpaperSourceData must already supply
			// that object.
			if ("resource".equals(reader.getNextText())) {
				WallpaperItemData itemData = resourceData.getItemData();
				itemData.setId(reader.getAttribute("id"));
				itemData.setType(reader.getAttribute("type"));
				itemData.setName(reader.getAttribute("name"));
				itemData.setDownload(reader.getAttribute("download"));
				itemData.setCustom(reader.getAttribute("custom"));
				itemData.setSlide(reader.getAttribute("slide"));
				itemData.setTime(reader.getAttribute("time"));
				itemData.setSlide(reader.getAttribute("slide"));
				itemData.setSilver(reader.getAttribute("silver"));
				itemData.setGold(reader.getAttribute("gold"));
				itemData.setIndex(reader.getAttribute("index"));
				// Thumbnail values go into the existing thumbnail object, which must therefore
				// exist.
				itemData.getThumbnail().setUrl(reader.getAttribute("url"));
				itemData.getThumbnail().setPath(reader.getAttribute("localpath"));
				itemData.setDescription(reader.getAttribute("description"));
				itemData.setVip_type(reader.getAttribute("vip_type"));
				itemData.setUpdate_wallpaper_id(reader.getAttribute("update_wallpaper_id"));
				itemData.setLiked(reader.getAttribute("liked"));
				itemData.getThumbnail().setLength(reader.getAttribute("length"));
			}

			// Items are read whether or not the resource element matched.
			if (reader.isElement("item")) {
				do {
					WallpaperResourceData resources = new WallpaperResourceData();
					resources.getImage().setLength(reader.getAttribute("length"));
					resources.setInteract(reader.getAttribute("interact"));
					resources.getImage().setPath(reader.getAttribute("localpath"));
					resources.setType(reader.getAttribute("type"));
					resources.setPosx(reader.getAttribute("posx"));
					resources.setPosy(reader.getAttribute("posy"));
					resources.setId(reader.getAttribute("id"));
					resources.setLayer(reader.getAttribute("layer"));
					resources.getImage().setUrl(reader.getAttribute("url"));
					resources.setScreen(reader.getAttribute("screen"));
					resources.setCovered(reader.getAttribute("covered"));
					resources.setIscale(reader.getAttribute("iscale"));
					resources.setKey(reader.getAttribute("key"));
					resources.setEdit(reader.getAttribute("edit"));
					resources.setApp_package(reader.getAttribute("app_package"));
					resources.setApp_url(reader.getAttribute("app_url"));
					resources.setResid(reader.getAttribute("resid"));
					resources.setLimit(reader.getAttribute("limit"));
					resources.setParam_type(reader.getAttribute("param_type"));
					resources.setParam_value(reader.getAttribute("param_value"));
					resourceData.getResourceList().add(resources);
				} while (reader.hasAttribute("item"));
			}
		}
		return resourceData;
	}
}
