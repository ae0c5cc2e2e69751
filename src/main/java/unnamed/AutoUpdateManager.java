/*
 * A lazily created singleton that sends both kinds of update check to one ManualUpdater, passing
 * true for automatic checks and false for manual ones. An automatic check first adds an
 * auto_update UAData entry through UAProvider.
 */
package unnamed;

import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;

public final class AutoUpdateManager implements UpdateChecker {

    private static UpdateChecker instance = null;
    private ManualUpdater updater = null;

    private AutoUpdateManager() {
        this.updater = new ManualUpdater();
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new AutoUpdateManager();
        }
        return instance;
    }

    @Override
    public final void checkAutoUpdate() {
        UAData uaData = new UAData(ACTION.auto_update);
        UAProvider.getProvider().addBackgroundUA(uaData);
        this.updater.update(true);
    }

    @Override
    public final void checkManualUpdate() {
        this.updater.update(false);
    }
}
