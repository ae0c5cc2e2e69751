package unnamed;

import com.fenrovel.xml.protocol.IProtocolCallBack;

/**
 * result waiter,which is context object,contains id ,resultTable facade,wait
 * timeout time,callback
 * 
 * its instances associated with specific protocol
 * 
 */
public final class ResultWaiter
{

	// property area
	public IProtocolCallBack callback;

	public WeakResultTable resultTable = WeakResultTable.getInstance();

	/**
	 * Default wait limit for awaitResult: 30 * 1000 = 30000 ms.
	 */
	public long timeoutMillis = 30 * 1000;

	// context
	String id;

	ResultWaiter(String id)
	{
		// putResult matches on the id, so null is rejected up front.
		if (id == null)
		{
			throw new NullPointerException("id is null");
		}
		this.id = id;
	}

}
