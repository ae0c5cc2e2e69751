package unnamed;

/**
 * 响应包的状态
 * 
 */
public enum ResponseStatus {
	/** 一般包 */
	NORMAL,
	/** 心跳包 */
	HEART,
	/** 无数据 */
	BAD_PROTOCOL,
	/** 网络未通 */
	BAD_NET,
	/** 验证未通 */
	BAD_RID,
	/** session id 出错 */
	BAD_SESSION,
	/** 上报错误的数据 */
	BAD_CODE,
	/** 404 请求时间不对，已经更新，用时间重新请求原包,此处后面要跟上date */
	DATE_404,
	/** 要关闭本次处理 */
	CLOSE,
	/** 未知解析错误 */
	UNKNOWN,
	/** 域名为空 */
	NULL_DOMAIN,
	/** URL为空 */
	NULL_URL
}
