/*
 * Passes recorded audio chunks from a producer to a consumer thread. RecordThread offers byte
 * arrays into chunks while holding lock and signals notEmpty, and take blocks on that condition
 * until a chunk is queued.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioBuffer
{
    final Lock lock = new ReentrantLock();
    final Condition notEmpty;
    Queue chunks;

    public AudioBuffer()
    {
        notEmpty = lock.newCondition();
        chunks = new LinkedList();
    }

    public final byte[] take()
    {
        lock.lock();
        try
        {
            // Rechecks the queue in a loop, so a spurious wakeup waits again; if the thread is
            // interrupted while waiting, take returns null.
            while (pendingCount() == 0)
            {
                notEmpty.await();
            }
            return (byte[]) chunks.poll();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        finally
        {
            lock.unlock();
        }
        return null;
    }

    public final int pendingCount()
    {
        return chunks.size();
    }
}
