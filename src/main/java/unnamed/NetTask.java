package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.List;

/**
 * 消息发送请求 Executor
 * 
 */
class NetTask implements Runnable {

    private static ProtocolSender requestSender = new ProtocolSender();

    private static final ILogger log = LoggerFactory
            .getLogger(NetTask.class);

    private ErrorResponseQueue errorTable = ErrorResponseQueue.getInstance();

    private TaskRegisterTable registerTable = TaskRegisterTable.getInstance();

    private List requests;

    private long delay = 0L;

    NetTask(List inst) {
        this.requests = inst;
    }

    public final void setDelay(long sleepTime) {
        this.delay = sleepTime;
    }

    public void run() {
        try {
            // The delay is set by the distribution center when another NetTask is already running.
            if (this.delay > 0) {
                Thread.sleep(this.delay);
            }
            if (this.requests != null) {
                Response answer = requestSender.send(this.requests);
                if (answer != null) {
                    // Queued error answers make the distribution center wait for all tasks and run
                    // an ErrorTask before the next send.
                    if (answer instanceof ParsedResponse) {
                        // error responses go to the error table
                        log.info("{}   nettask error, add error to ErrorTable", this);
                        this.errorTable.enqueue((ParsedResponse) answer);
                    } else if (answer.status == ResponseStatus.CLOSE) {
                        log.info("{}   nettask execute successfully,but type=close, ignore!", this);
                        // do nothing
                    } else if (answer.status == ResponseStatus.HEART) {
                        log.info("{}   nettask execute successfully,but type=HEART, ignore!", this);
                    } else if (answer.status == ResponseStatus.NORMAL) {
                        log.info("{}   nettask execute successfully,type is "
                                + answer.status, this);
                        ResponseSubmitter.submitResponse(answer);
                    } else {
                        log
                                .error("{}   nettask execute successfully,type is unknown,something error!!!!, ignore!", this);
                        // do nothing
                    }
                } else {
                    log.error("Post response is null!can't handle");
                }
            } else {
                log.warn("List<IProtocolHandler> for post  is null");
            }

        } catch (Exception e) {
            log.error("nettask exe exception!", e);
        } finally {
            // Unregistering in finally frees the slot on every path. Otherwise waitForIdle and
            // waitUntilEmpty in the distribution center would keep blocking.
            this.registerTable.unregister(this);
        }
    }
}
