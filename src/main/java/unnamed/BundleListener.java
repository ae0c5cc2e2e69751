/*
 * Callbacks for start, for restoring state from a Bundle, and for stop.
 */
package unnamed;

import android.os.Bundle;

/**
 * 定义Bundle生命周期事件回调接口.
 */
public interface BundleListener {

    void onStart();

    void onRestoreState(Bundle savedInstanceState);

    void onStop();
}
