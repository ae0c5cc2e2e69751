package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  regtable -- a simple semaphore-like cooperation
 * 通过先发者普遍确定后发者的发送选择
 */
public class TaskRegisterTable {

    private static final ILogger log = LoggerFactory
            .getLogger(TaskRegisterTable.class);
    private static TaskRegisterTable INSTANCE = new TaskRegisterTable();

    private TaskRegisterTable() {
    }
    static TaskRegisterTable getInstance(){
    	return INSTANCE;
    }

    private Set registeredTasks = new HashSet();// default size=16
    //class java.util.concurrent.locks.ReentrantLock 是Lock 的一种实现
    private Lock lock             = new ReentrantLock();
    private Condition idleCondition  = lock.newCondition();
    private Condition emptyCondition = lock.newCondition();

    /**
     * For example, with one task registered this gives 1.
     */
    private int idleCount() {
        return 2 - registeredTasks.size();
    }

    /**
     * Does not wait for a slot; callers call waitForIdle first.
     */
    final void register(NetTask task) {
        try {
            this.lock.lock();
            log.info("{} reg",task);
            this.registeredTasks.add(task);
        } finally {
            this.lock.unlock();
        }
    }

    final int waitForIdle() {
        // When no space(idleNum == 0) to execute,send thread wait
        // returns the number of idle slots, 2 means no task is running,
        // -1 means the wait was interrupted
        try {
            this.lock.lock();
            // The loop re-checks after each wake-up, so a spurious wake-up never returns 0.
            while (idleCount() == 0) {
            	log.info("idleNum==0,ThreadPoolTaskExecutor is busy,wait");
                this.idleCondition.await();
            }
        	log.info("idleNum!=0,ThreadPoolTaskExecutor has idle thread");
            return idleCount();
        } catch (InterruptedException e) {
            log.warn("", e);
        } finally {
            this.lock.unlock();
        }

        return -1;
    }

    /**
     * unregister from the table.
     */
    final void unregister(NetTask task) {
        try {
            this.lock.lock();
            log.info("{} unreg",task);
            // A slot is freed only when the task was present, and the signal wakes one waiting
            // caller.
            if(this.registeredTasks.remove(task)){//remove success
                this.idleCondition.signal();
            }else{
                log.error("The table does not contain the task!!,Fatal Error!!");
            }
            
            // When the last task leaves, waitUntilEmpty is released.
            if (this.registeredTasks.isEmpty()) {
            	log.info("After {} unreg,TaskRegisterTable is empty!",task);
                this.emptyCondition.signal();
            }
        } finally {
            this.lock.unlock();
        }
    }
    
    /**
     * wait for registered task to finish.
     */
    final void waitUntilEmpty() {
        // Returns early if interrupted, even when tasks are still registered.
        try {
            this.lock.lock();
            while (!this.registeredTasks.isEmpty()) {
                this.emptyCondition.await();
            }
        	log.info("Now TaskRegisterTable is empty!,error handle start!");
        } catch (InterruptedException e) {
        	log.error("", e);
        } finally {
            this.lock.unlock();
        }
    }
}
