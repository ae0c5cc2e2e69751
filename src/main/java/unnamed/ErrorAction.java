package unnamed;

/**
 * 错误的级别<br>
 * <ul>
 * <li> IGNORE 忽略</li>
 * <li> RESEND 重发</li>
 * <li> RESTREAM 重新做流协议</li>
 * <li> FATAL 注册登陆协议，重新登陆，通常会进入安全模式</li>
 * </ul>
 * 
 */
public enum ErrorAction {
	/** 忽略 */
	IGNORE,
	/** 重发 */
	RESEND,
	/** 重发stream协议 */
	RESTREAM,
	/** 重发register,auth协议 */
	FATAL
}
