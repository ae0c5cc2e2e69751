/*
 * Reports a protocol request's outcome back to the flash edit activity. Errors and simple-data
 * results each post a task to the activity's message handler, and both tasks dismiss the shared
 * progress dialog. The success task also shows an alert. The generic callback parameters are
 * ignored.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;

public final class DownloadProtocolCallback implements IProtocolCallBack {
    final FlashEditActivity activity;
    final VLProgressDialog task;

    public DownloadProtocolCallback(FlashEditActivity flashEditActivity, VLProgressDialog vLProgressDialog) {
        this.activity = flashEditActivity;
        this.task = vLProgressDialog;
    }

    @Override
    public final void handle(ICallbackParameters iCallbackParameters) {
    }

    @Override
    public final void handleError() {
        this.activity.messageHandler.post(new DownloadErrorTask(this));
    }

    @Override
    public final void handleSimpleData(SimpleData simpleData) {
        this.activity.messageHandler.post(new DownloadSuccessTask(this));
    }
}
