package unnamed;

import android.content.Context;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.statistics.UADataStatistics;

/**
 * Counts the taps on the live wallpaper and hands the count to the statistics: prepare() counts
 * a tap that the launcher passed on, sendClick counts a tap that reached the engine and reports
 * at once, and report hands over what is counted (the service also does so on each periodic
 * run).
 */
public final class ClickReporter {
    private static final ILogger logger = LoggerFactory.getLogger(ClickReporter.class);
    private static final ClickReporter instance = new ClickReporter();
    private static int clicks = 0;

    private ClickReporter() {
    }

    public static ClickReporter getInstance() {
        return instance;
    }

    public static synchronized void prepare() {
        clicks++;
    }

    public static synchronized void sendClick(Context context) {
        clicks++;
        report(context);
    }

    /**
     * Appends the counted taps to the statistics and starts counting again; nothing is appended
     * when there were none.
     */
    public static synchronized void report(Context context) {
        if (clicks <= 0) {
            return;
        }
        logger.debug("report wallpaper clicks: " + clicks);
        UADataStatistics.getInstance().append("click_wallpaper", String.valueOf(clicks), null);
        clicks = 0;
    }
}
