/*
 * Singleton store of parsed responses: enqueue appends, and drain hands back the current list
 * while swapping in a fresh one, so later enqueues never reach the returned list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * response完成queue的代号为queue2
 * 
 * 单例<br>
 * 
 */
public final class ErrorResponseQueue {
	private static ErrorResponseQueue instance = new ErrorResponseQueue();

	private List items;

	private ErrorResponseQueue() {
		items = new ArrayList();
	}

	public static ErrorResponseQueue getInstance() {
		return instance;
	}

	public final void enqueue(ParsedResponse response) {
		items.add(response);
	}

	public final boolean hasItems() {
		return !items.isEmpty();
	}

	public final List drain() {
		List drained = items;
		items = new ArrayList();
		return drained;
	}
}
