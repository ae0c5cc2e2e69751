/*
 * Maps each ResponseStatus to an ErrorAction through one switch and logs the status at info level
 * before returning. BAD_PROTOCOL and BAD_SESSION give FATAL; BAD_NET, BAD_RID, BAD_CODE, DATE_404
 * and NULL_DOMAIN give RESEND; NULL_URL gives RESTREAM; CLOSE, UNKNOWN and NORMAL give IGNORE.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

/**
 * 默认的错误策略
 */

public class DefaultErrorPolicy implements ErrorPolicy {
	private static final ILogger log = LoggerFactory.getLogger(DefaultErrorPolicy.class);

	/**
	 * 计算错误级别,设计思想:对每一种错误分级。
	 * 
	 */
	@Override
	public final ErrorAction actionFor(ResponseStatus status) {
		// A null status throws NullPointerException here, since switching on an enum reads its
		// ordinal.
		switch (status) {
		case BAD_PROTOCOL:
			log.info("[BAD_PROTOCOL] [level] [FATAL]");
			return ErrorAction.FATAL;
		case BAD_NET:
			log.info("[BAD_NET],[level] [RESEND]");
			return ErrorAction.RESEND;
		case BAD_RID:
			log.info("[BAD_RID],[level] [RESEND]");
			return ErrorAction.RESEND;
		case BAD_SESSION:
			log.info("[BAD_SESSION],[level] [FATAL]");
			return ErrorAction.FATAL;
		case BAD_CODE:
			log.info("[BAD_CODE],[level] [RESEND]");
			return ErrorAction.RESEND;
		case DATE_404:
			log.info("[DATE_404],[level] [RESEND]");
			return ErrorAction.RESEND;
		case CLOSE:
			log.info("[CLOSE],[level] [IGNORE]");
			return ErrorAction.IGNORE;
		case UNKNOWN:
			log.info("[UNKNOWN],[level] [IGNORE]");
			return ErrorAction.IGNORE;
		case NULL_DOMAIN:
			log.info("[NULL_DOMAIN],[level] [FATAL]");
			return ErrorAction.RESEND;
		case NULL_URL:
			log.info("[NULL_URL],[level] [FATAL]");
			return ErrorAction.RESTREAM;
		case NORMAL:
			log.info("[NORMAL],[level] [IGNORE] [Impossible log,something error]");
			return ErrorAction.IGNORE;
		// HEART has no case of its own, so it reaches this branch and is treated as FATAL.
		default:
			log.error("[Impossible log,something error]");
			return ErrorAction.FATAL;
		}
	}
}
