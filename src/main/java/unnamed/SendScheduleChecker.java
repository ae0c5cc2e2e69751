/*
 * Decides whether a package type is due to be sent: the schedules document gives an interval per
 * type, PetSetting stores the last send time under "last_send_package_" plus the type's value, and
 * shouldSend compares their sum with the clock. shouldSend records nothing; markSent stores the
 * current time and resetSent stores 0.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;

public final class SendScheduleChecker {
    private final String keyPrefix = "last_send_package_";
    private ILogger logger = LoggerFactory.getLogger(getClass());

    /**
     * A trailing h, m or s scales the number: "2h" gives 2 × 3,600,000 = 7,200,000 ms and "30s"
     * gives 30,000. Any other ending, or an exception, gives 21,600,000 ms.
     */
    private long parseIntervalMillis(String scheduleStr) {
        try {
            if (scheduleStr.endsWith("h")) {
                return StringUtils.parseInt(scheduleStr.substring(0, scheduleStr.length() - 1), 0) * 60 * 60 * 1000;
            } else if (scheduleStr.endsWith("m")) {
                return StringUtils.parseInt(scheduleStr.substring(0, scheduleStr.length() - 1), 0) * 60 * 1000;
            } else if (scheduleStr.endsWith("s")) {
                return StringUtils.parseInt(scheduleStr.substring(0, scheduleStr.length() - 1), 0) * 1000;
            } else {
                return 21600000;
            }
        } catch (Exception e) {
            this.logger.error("", e);
            return 21600000;
        }
    }

    public static void markSent(SendPackageType packageType) {
        PetSetting.setSimpleKey("last_send_package_" + packageType.getValue(), String.valueOf(System.currentTimeMillis()));
    }

    public static void resetSent(SendPackageType packageType) {
        PetSetting.setSimpleKey("last_send_package_" + packageType.getValue(), "0");
    }

    /**
     * A missing schedules document or entry gives an interval of 0, so the result is true unless
     * the stored time is now or later. Example: last send 1,000,000, interval 7,200,000, now
     * 5,000,000 gives 8,200,000, which is at least now, so false.
     */
    public final boolean shouldSend(SendPackageType packageType) {
        boolean z = true;
        String value = packageType.getValue();
        SimpleData documentData = DocumentProvider.getProvider().getDocumentData("schedules");
        long parseIntervalMillis;
        if (documentData != null) {
            Object property = documentData.getProperty(value);
            this.logger.debug("shedule:" + value + ",value:" + property);
            if (property != null) {
                parseIntervalMillis = parseIntervalMillis(property.toString());
            } else {
                parseIntervalMillis = 0;
            }
        } else {
            this.logger.debug("shedule is null");
            parseIntervalMillis = 0;
        }
        long parseLong = StringUtils.parseLong(PetSetting.getSimpleKey("last_send_package_" + packageType.getValue()), 0);
        long currentTimeMillis = System.currentTimeMillis();
        if (parseLong + parseIntervalMillis >= currentTimeMillis) {
            z = false;
        }
        this.logger.debug("key:" + packageType.getValue() + ",shedule:" + parseIntervalMillis + ",lastSendTime:" + parseLong + ",now:" + currentTimeMillis + ",result:" + z);
        return z;
    }
}
