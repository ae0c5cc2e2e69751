/*
 * Handles the server's reply to the advertisement query sent by
 * AdvertiseManager.refreshAdvertises. Each advertisement is stored in the document provider and
 * saved to the database, the refresh settings are kept, and a download pass follows. The error and
 * generic callbacks do nothing.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.protocol.SimpleAdvertiseProtocol;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.List;

final class AdvertiseProtocolCallback implements IProtocolCallBack {
	final AdvertiseManager manager;

	AdvertiseProtocolCallback(AdvertiseManager manager) {
		this.manager = manager;
	}

	public final void handle(ICallbackParameters params) {
	}

	public final void handleError() {
	}

	public final void handleSimpleData(SimpleData data)
	{
		SimpleAdvertiseProtocol packet = (SimpleAdvertiseProtocol)data;
		List<WallpaperAdvertiseData> defaultData = packet.getAdvertiseList();
		defaultData.size();
		for (WallpaperAdvertiseData item : defaultData) {
			boolean updated = DocumentProvider
					.getProvider().putDocumentData(
							"advertise_item", item.getId(), item);
			// Only entries that the provider reports as updated are written to the database.
			if (updated) {
				DatabaseHelper.getInstance()
						.getAdvertiseDatabase().save(item);
			}
			// Any returned advertisement re-enables the download pass; an empty list leaves the
			// flag as it was.
			manager.allDownloaded = false;
		}
		// An unparseable interval is stored as "-1", which getNotReadAdvertises replaces with its
		// seven-day default.
		PetSetting.setSimpleKey("ad_expired_time",  
                String.valueOf(StringUtils.parseLong(packet.getRefreshTimeSpace(), 
                		-1L)));
		PetSetting.setSimpleKey("last_ad_time",  
                packet.getLastAdvertiseTime());
		manager.downloadAllAdvertises();
	}
}
