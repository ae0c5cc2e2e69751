/*
 * Base session holding an id, a state that starts at initialized, and the listener set that
 * PacketDispatchTask walks for each incoming packet.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractSession implements Session
{

	private String id;

	private SessionState state = SessionState.initialized;

	public Set listeners = new HashSet();

	@Override
	public final String getId()
	{
		return this.id;
	}

	@Override
	public final void addListener(SessionListener listener)
	{
		this.listeners.add(listener);
	}
}
