/*
 * Logs one snapshot of process memory at debug level under a caller-given tag: total PSS, private
 * dirty and shared dirty figures from Debug.MemoryInfo, then the native heap size, allocated and
 * free amounts. Each call reads fresh values; nothing is kept between calls.
 */
package unnamed;

import android.os.Debug;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public class MemoryLogger {
	private static ILogger logger = LoggerFactory
			.getLogger(MemoryLogger.class);

	public static void logMemory(String tag) {
		Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		logger.debug(tag + ":: totalPSS:" + info.getTotalPss()
				+ ",totalPrivateDirty=" + info.getTotalPrivateDirty()
				+ ",shareDirty=" + info.getTotalSharedDirty());
		logger.debug(tag + "::getNativeHeapSize:" + Debug.getNativeHeapSize()
				+ ",getNativeHeapAllocatedSize:"
				+ Debug.getNativeHeapAllocatedSize() + ",getNativeHeapFreeSize:"
				+ Debug.getNativeHeapFreeSize());
	}
}
