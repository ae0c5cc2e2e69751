package unnamed;

/**
 * 会话消息监听
 * 
 */
public interface SessionListener
{

	/**
	 * 接收消息通知
	 */
	void onMessage(Session session, String packet);
}
