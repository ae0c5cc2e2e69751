/*
 * Combines the parsed replies to one request into a single ParsedResponse. Two replies yield a new
 * object with their joined cookies, the first one's sequence and the more severe status as ranked
 * by a private DefaultErrorPolicy. One reply is returned unchanged, and any other count gives
 * null.
 */
package unnamed;

import java.util.List;

/**
 * 缺省的队列合并
 * 
 */

public final class DefaultResponseMerger implements ResponseMerger {
	private ErrorPolicy errorPolicy = new DefaultErrorPolicy();

	/**
	 * 合并
	 */
	@Override
	public final ParsedResponse merge(List responses) {
		ParsedResponse response;
		// 合并的前提是两个队列都是能利用的
		if (responses.size() == 2) {
			ParsedResponse r1 = (ParsedResponse) responses.get(0);
			ParsedResponse r2 = (ParsedResponse) responses.get(1);
			// 取cookie合并
			List cookies1 = r1.cookies;
			List cookies2 = r2.cookies;
			List cookies = null;
			if (cookies1 != null && cookies2 != null) {
				// Appends in place, so r1's own cookie list also gains r2's cookies.
				cookies1.addAll(cookies2);
				cookies = cookies1;
			} else if (cookies1 == null) {
				if (cookies2 != null) {
					cookies = cookies2;
				}
			} else {
				cookies = cookies1;
			}

			// Bodies stay empty and date stays null on the merged object.
			response = new ParsedResponse();
			response.cookies = cookies;
			response.sequence = r1.sequence;

			// 取错误等级高的作为错误级别
			if (r1.status == r2.status) {
				response.status = r1.status;
			} else {
				ResponseStatus s1 = r1.status;
				ResponseStatus s2 = r2.status;
				ErrorAction level_a = errorPolicy.actionFor(s1);
				ErrorAction level_b = errorPolicy.actionFor(s2);
				// Equal actions with a DATE_404 on either side yield DATE_404, e.g. BAD_NET
				// against DATE_404 (both RESEND). Otherwise compareTo follows declaration order
				// IGNORE < RESEND < RESTREAM < FATAL, and an equal rank picks s2.
				if (level_a.equals(level_b)
						&& (s1 == ResponseStatus.DATE_404 || s2 == ResponseStatus.DATE_404)) {
					response.status = ResponseStatus.DATE_404;
				} else {
					if (level_a.compareTo(level_b) > 0) {
						response.status = s1;
					} else {
						response.status = s2;
					}
				}
			}
		} else if (responses.size() == 1) {
			// 只有一个
			response = (ParsedResponse) responses.get(0);
		} else {
			// 坏的情况
			response = null;
		}
		return response;
	}

}
