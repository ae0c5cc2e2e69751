/*
 * Passes the document IPC key to the base class; onSyncNeeded refreshes the document named by the
 * given string through the shared provider.
 */
package unnamed;

import com.fenrovel.common.ipc.FenrovelIPCSync;
import com.fenrovel.xml.document.DocumentProvider;

public final class DocumentSyncIPC extends FenrovelIPCSync {
    public DocumentSyncIPC() {
        super(FenrovelIPCSync.IPC_KEY.document);
    }

    public final void onSyncNeeded(String str) {
        DocumentProvider.getProvider().refresh(str);
    }
}
