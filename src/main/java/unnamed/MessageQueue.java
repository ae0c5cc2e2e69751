/*
 * Lock-guarded singleton queue of outgoing protocols; producers add one or many and signal, while
 * a consumer drains the whole batch at once with takeAll.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class MessageQueue {
	private static MessageQueue instance = new MessageQueue();
	private BackoffStrategy config = ExponentialBackoff.getInstance();
	private LinkedList messages = new LinkedList();
	private Lock lock = new ReentrantLock();
	private Condition notEmpty = lock.newCondition();

	private MessageQueue(){
	}

	public static  MessageQueue getInstance() {
		return instance;
	}
	public final void addAll(List ps){
		try{
			lock.lock();
			messages.addAll(ps);
			notEmpty.signal();
		}finally{
			lock.unlock();
		}
	}

	public final void add(Protocol protocol){
		try{
			lock.lock();
			messages.offer(protocol);
			notEmpty.signal();
		}finally{
			lock.unlock();
		}
	}


	public final boolean isEmpty() {
		try{
			lock.lock();
			return messages.isEmpty();
		}finally{
			lock.unlock();
		}
	}

	public final List takeAll() throws InterruptedException{
		try{
			lock.lock();
			if(messages.isEmpty()){
				// Waits at most the backoff's next delay; a signal, timeout or spurious wakeup all
				// fall through, so an empty list can be returned.
				notEmpty.await(config.nextDelay(),TimeUnit.MILLISECONDS);
			}
			// The list is swapped rather than copied, so the caller owns the returned list and
			// later adds go to the new one.
			List arrays = messages;
			messages = new LinkedList();
			return arrays;
		}finally{
			lock.unlock();
		}
	}


}
