package unnamed;

import com.fenrovel.common.utils.concurrent.ThreadPoolParameters;
import com.fenrovel.common.utils.concurrent.ThreadPoolTaskExecutor;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.List;
import java.util.concurrent.Future;

/**
 * A single loop that takes all queued requests, logs in when needed, and chooses between a data
 * send and a heartbeat. It waits for a free slot in the register table and clears pending errors
 * first, then runs one NetTask per pass.
 */
public class TaskDistributionCenter implements Runnable {

    private static final ILogger log = LoggerFactory.getLogger (TaskDistributionCenter.class);

    /**
     * Creating the instance starts the loop thread from the constructor. The task executor is
     * created before the loop thread starts.
     */
    private static TaskDistributionCenter INSTANCE =  new TaskDistributionCenter();
    
    private ThreadPoolTaskExecutor taskExecutor;

    private TaskRegisterTable registerTable = TaskRegisterTable. getInstance();

    private MessageQueue requestQueue =  ResponseQueue.getMessageQueue();

    private Requeuer restorer =    new DefaultRequeuer();

    private ErrorResponseQueue errorTable =  ErrorResponseQueue.getInstance();

    private BackoffPolicy cooperationPolicy = ConstantShortBackoff.getInstance();

    private BackoffStrategy loginStateListeners = ExponentialBackoff.getInstance();

    private ThreadPoolParameters poolParameters = new ThreadPoolParameters(2, 4, 3, 8);

    /**
     * When false, heartbeats are not sent. Any data pass sets it back to true.
     */
    private boolean ableToSend          = true;

    /**
     * 0 means no run of Negative signals is in progress; otherwise it holds the time in ms of the
     * first one.
     */
    private long negativeSince          = 0;

    private PendingRequestBuffer pendingRequests = new PendingRequestBuffer();

    private Thread thread;

    private TaskDistributionCenter() {
        if (this.taskExecutor == null) {
            this.poolParameters.setName("protocol handler");
            this.taskExecutor = new ThreadPoolTaskExecutor(poolParameters);
        }
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.setName("TaskDistributionCenter");
            thread.start();
        }
    }

    public static TaskDistributionCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Handles a control signal. After three minutes of negative signals
     * the center shuts down and heart packets are no longer sent.
     */
    private void handleControlSignal(ControlSignal controlSignal) {
        if (controlSignal == ControlSignal.Negative) {
            log.info("controlSignal :  [SIGNAL]  [Negative]");
            // if the first time
            if (this.negativeSince == 0) {
                this.negativeSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() -  this.negativeSince >= 1000l *60 *3 ) {
                shutdown();
                this.negativeSince = 0;
            }
        } else if (controlSignal == ControlSignal.Positive) {
            // if positive to the request response
            log.info("controlSignal :  [SIGNAL]  [Positive]");
            this.negativeSince = 0;
        } else if (controlSignal == ControlSignal.Fatal){
            log.info("controlSignal :  [SIGNAL]  [Fatal]");
            shutdown();
            this.negativeSince = 0;
        }
    }

    /**
     * Makes up to 3 login tries, 2.5 seconds apart, blocking on each result. An exception ends the
     * tries and returns the last result.
     */
    private boolean autoLogin() {
        boolean result = false;
        try {
            LoginTask ltask = new LoginTask();
            for (int i = 0; i < 3; i++) {
                log.info("Now try to login ......");
                Future<Boolean> future =null;
                future = taskExecutor.executeTask(ltask);
                result = future.get();
                log.info("No.{} login test,result {}", (i + 1),result);
                if (result) {
                    break;
                } else {
                    Thread.sleep(2500);
                }
            }
        } catch (Exception e) {
            log.warn("Exception :errortask failed ", e);
        }
        return result;
    }

    /**
     * Drains the whole error table into one ErrorTask and blocks until it finishes. An exception
     * counts as failure.
     */
    private boolean handleErrors() {
        boolean res = false;
        try {
            //获取错误队列内容
            List error = this.errorTable.drain();
            ErrorTask errTask = new ErrorTask(error);
            Future<Boolean> errTaskResult =   this.taskExecutor.executeTask(errTask);
            res = errTaskResult.get();
        } catch (Exception e) {
            log.warn("Exception :errortask failed ", e);
        }
        return res;
    }

    /**
     * Stops only heartbeats; data passes still send and re-enable them.
     */
    private void shutdown() {
        if (this.ableToSend) {
            this.ableToSend = false;
            log.warn("TaskDistributionCenter shutdown .heart packet can't send ");
        } else {
            log.warn("TaskDistributionCenter has shutdown,can't stop again");
        }
    }

    /**
     * Creates the executor once, and starts a new loop thread only if none is alive.
     */
    public final void start() {
        if (this.taskExecutor == null) {
            this.poolParameters.setName("protocol handler");
            this.taskExecutor = new ThreadPoolTaskExecutor(poolParameters);
        }
        if (thread == null ||!thread.isAlive()) {
            thread= new Thread(this);
            thread.start();
        }
    }

    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // take the pending requests
                List requests = this.requestQueue.takeAll();
                // requests not empty: have data to send, else send heart
                if (!requests.isEmpty()) {
                    // if hasn't log in
                    if (!Config.enabled) {
                        log.info("hasn't logined ,auto login! ");
                        // Buffered requests are requeued first, so a later pass sends them after
                        // the login.
                        if (!this.pendingRequests.isEmpty()) {
                            List temp = this.pendingRequests.drain();
                            this.restorer.requeue(temp);
                        }
                        if (!autoLogin()) {// auto login
                            log
                                    .warn("Auto login fail!!backup request to temp cache,request queue continue to pop ");
                            // On a failed login the batch is kept in the bounded buffer instead of
                            // being lost.
                            this.pendingRequests.store(requests);
                            continue;
                        } else {
                            log.info("login successfully!");
                        }
                    }
                    // combine requests from  pendingRequests to requests
                    if (!this.pendingRequests.isEmpty()) {
                        // Buffered requests follow the new ones in the same batch.
                        requests.addAll(this.pendingRequests.drain());
                    }
                    // A data pass counts as positive: it clears the Negative timer, resets the
                    // backoff and re-enables heartbeats.
                    this.handleControlSignal  (ControlSignal.  Positive);
                    this.loginStateListeners.  reset();
                    this.ableToSend = true;
                } else {
                    // unlogin hasn't request to send,can't send heart
                    if (!Config.enabled) {
                        log.warn ("before login ,can't send heart packet ");
                        continue;
                    }
                    if (!this.ableToSend) {
                        log.warn("TaskDistributionCenter shut down (ableToSend==false),can't send heart packet ");
                        continue;
                    }
                    this.handleControlSignal(ControlSignal.Negative);
                }
                NetTask netTask = new NetTask(requests);
                // Blocks while both slots are taken. 1 means one task is running; 0 is treated as
                // an error as well.
                int numOfIdle = this.registerTable.waitForIdle();
                if (numOfIdle == 2) {// none task is running
                    log.info("current regtable is empty,welcome reg and execute!");
                } else if (numOfIdle == 0 || numOfIdle == -1) { // error
                    log.error("idleNum={} ,regtable idleNum error!TaskDistributionCenter thread die", numOfIdle);
                    break;
                } else {
                    // numOfIdle==1,one task is running,need to send real data
                    if (requests.isEmpty()) {
                        //running thread is heart send, IGNORE
                        continue;
                    }
                    // need to execute according to the short back-off strategy
                    log.info("The other task is Ready! wait cooperation time");
                    long sleepTime = this.cooperationPolicy.getDelay();
                    netTask.setDelay(sleepTime);
                }
                // judge errors
                if (this.errorTable.hasItems()) {
                    log.warn("Has error record,need to handle error");
                    this.registerTable.waitUntilEmpty();// wait table empty
                    log.info("all of the netTasks have stop,get ready to handler error!");
                    if (!handleErrors()) {// deal error
                        log.warn("handle error failed!");
                        // If error handling fails, heartbeats are shut down and the batch is
                        // buffered for a later pass.
                        this.handleControlSignal(ControlSignal.Fatal);
                        log.info("backup request to temp cache");
                        this.pendingRequests.store(requests);
                        continue;
                    } else {
                        log.warn("handle error successfully!");
                    }
                }
                // Registering before execute ensures the task is in the table before its own
                // finally block can unregister it.
                this.registerTable.register(netTask);
                this.taskExecutor.execute(netTask);
            }
        } catch (Exception e) {
            log.error("TaskDistributionCenter thread die", e);
        }
    }
}
