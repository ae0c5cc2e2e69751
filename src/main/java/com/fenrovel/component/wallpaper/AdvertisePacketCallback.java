/*
 * Stores each advertise entry from a protocol response. Each entry is first written into the
 * document provider under "advertise_item", keyed by its id. Only when that write reports success
 * is the entry also saved to the advertise database. A null or empty list only logs a debug line.
 * handle and handleError do nothing, so handleSimpleData is the only callback that acts.
 */
package com.fenrovel.component.wallpaper;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.protocol.SimpleAdvertiseProtocol;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.List;

public class AdvertisePacketCallback implements IProtocolCallBack {

    @Override
    public void handle(ICallbackParameters callbackparameters) {

    }

    @Override
    public void handleError() {

    }

    @Override
    public void handleSimpleData(SimpleData simpledata) {
        // The cast assumes this callback is registered only for advertise responses; any other
        // SimpleData type throws ClassCastException here.
        SimpleAdvertiseProtocol advertiseProtocol = (SimpleAdvertiseProtocol) simpledata;
        List<WallpaperAdvertiseData> advertiseList = advertiseProtocol.getAdvertiseList();
        if (advertiseList != null && advertiseList.size() > 0) {
            for (WallpaperAdvertiseData advertiseData : advertiseList) {
                boolean result = DocumentProvider.getProvider().putDocumentData("advertise_item",
                        advertiseData.getId(), advertiseData);
                // The database save depends on the document write succeeding. The debug line below
                // is logged for every entry, saved or not.
                if (result) {
                    DatabaseHelper.getInstance().getAdvertiseDatabase().save(
                            advertiseData);
                }
                LoggerFactory.getLogger(AdvertisePacketCallback.class).debug(
                        "[advertise][savexml][{}]", advertiseData.getId());
            }
        } else {
            LoggerFactory.getLogger(AdvertisePacketCallback.class).debug(
                    "[advertise][no result]");
        }
    }

}
