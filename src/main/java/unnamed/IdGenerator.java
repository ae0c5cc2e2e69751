/*
 * Makes ids by cutting a random hashed prefix so that it and a hex counter span 15 characters
 * together.
 */
package unnamed;

import com.fenrovel.common.utils.string.DigestStringUtils;
import com.fenrovel.common.utils.string.StringUtils;

import java.util.concurrent.atomic.AtomicLong;

public final class IdGenerator {

	private final int prefixLength = 15;
	private String prefix;
	private AtomicLong counter;

	public IdGenerator() {
		prefix = DigestStringUtils.hash(StringUtils.randomString(prefixLength));
		counter = new AtomicLong(0);
	}
	
	/**
	 * 生成id
	 */
	public final String nextId() {
		// For example, counter 255 gives "ff", so the id is the prefix's first 13 characters plus
		// "ff"; getAndIncrement keeps concurrent ids distinct.
		String counterStr = Long.toHexString(counter.getAndIncrement());
		String newPrefix = prefix.substring(0, prefixLength - counterStr.length());
		return newPrefix + counterStr;
	}
}
