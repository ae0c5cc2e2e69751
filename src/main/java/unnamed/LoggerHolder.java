/*
 * Creates a logger named after this class when an instance is built.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public final class LoggerHolder {
    private ILogger log = LoggerFactory.getLogger(getClass());
}
