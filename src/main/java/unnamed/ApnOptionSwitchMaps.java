/*
 * Builds two lookup tables, one per enum, that turn a constant's ordinal into a small case number,
 * so code can branch on an APN type or a TaskError option by int. Both tables are sized from
 * values() and filled once in the static initializer, and any slot not set there stays 0.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.connection.http.download.task.exception.TaskError;

/** APN类型和TaskError选项的switch映射表 */
public final class ApnOptionSwitchMaps {

	/**
	 * Indexed by PhoneSystemStatus.APN ordinal: APN_NET gives 1, APN_WAP 2, APN_UNKOWN 3, APN_WIFI
	 * 4.
	 */
	public static final int[] $SwitchMap$com$fenrovel$common$phone$util$PhoneSystemStatus$APN = new int[PhoneSystemStatus.APN.values().length];
	static final int[] $SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option;

	static {
		// Each assignment has its own try, so a constant that cannot be resolved at run time
		// leaves only its own slot at 0 and the rest of the table still fills.
		try {
			$SwitchMap$com$fenrovel$common$phone$util$PhoneSystemStatus$APN[PhoneSystemStatus.APN.APN_NET.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$common$phone$util$PhoneSystemStatus$APN[PhoneSystemStatus.APN.APN_WAP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$common$phone$util$PhoneSystemStatus$APN[PhoneSystemStatus.APN.APN_UNKOWN.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$common$phone$util$PhoneSystemStatus$APN[PhoneSystemStatus.APN.APN_WIFI.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		// Option numbers here are ignore 1, cancel 2, pause 3, retry 4.
		$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option = new int[TaskError.Option.values().length];
		try {
			$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option[TaskError.Option.ignore.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option[TaskError.Option.cancel.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option[TaskError.Option.pause.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option[TaskError.Option.retry.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}

}
