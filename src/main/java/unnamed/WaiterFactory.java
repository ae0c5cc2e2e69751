package unnamed;

import com.fenrovel.xml.protocol.SessionParameters;

/**
 * 实现创建安全访问入口的方法
 * 
 * 
 */
public interface WaiterFactory
{
	/**
	 * 根据参数创建waiter
	 */
	ResultWaiter createWaiter(SessionParameters parameters);
}
