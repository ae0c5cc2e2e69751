/*
 * Protocol callback bound to one advertise record: when simple data arrives it takes the
 * application analysis id and passes it with that record to AdvertiseManager.updateSid; handle and
 * handleError do nothing.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.protocol.SimpleApplicationAnalysisProtocol;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;

final class AdvertiseAnalysisCallback implements IProtocolCallBack {
    final WallpaperAdvertiseData advertiseData;

    AdvertiseAnalysisCallback(WallpaperAdvertiseData wallpaperAdvertiseData) {
        this.advertiseData = wallpaperAdvertiseData;
    }

    public final void handle(ICallbackParameters iCallbackParameters) {
    }

    public final void handleError() {
    }

    public final void handleSimpleData(SimpleData simpleData) {
        // Assumes the data is a SimpleApplicationAnalysisProtocol; any other type throws
        // ClassCastException.
        String id = ((SimpleApplicationAnalysisProtocol) simpleData).getApplicationAnalysisData().getId();
        AdvertiseManager.getInstance();
        AdvertiseManager.updateSid(this.advertiseData, id);
    }
}
