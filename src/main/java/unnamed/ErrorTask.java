package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Response status handler for task execution stack.
 *
 */
class ErrorTask implements Callable {

    private static final ILogger log = LoggerFactory
            .getLogger(ErrorTask.class);

    private static ResponseMerger errorParser = new DefaultResponseMerger();

    private static ErrorPolicy errorPolicy = new DefaultErrorPolicy();

    private static Requeuer restorer = new DefaultRequeuer();

    private LoginManager sessionManager = LoginManager.getInstance();

    private MessageQueue requestQueue = ResponseQueue.getMessageQueue();

    private UrlBuilder cacheManager = UrlBuilder.getInstance();

    private RequestCounter statistics = RequestCounter.getInstance();

    private List requests;

    ErrorTask(List inst) {
        this.requests = inst;
    }

    /**
     * execute error task.
     */
    private Boolean handleError() {

        // Starts as true so an IGNORE action counts as handled.
        boolean res = true;
        try {
            ParsedResponse response = errorParser
                    .merge(requests);
            ErrorAction action = errorPolicy.actionFor(response.status);
            switch (action) {
            case IGNORE:
                log.warn("Error level : IGNORE,Do nothing");
                break;
            case RESEND:
                // 发送请求
                log.warn("Error level : RESEND,Resend request");
                // if status==404,need to change date
                if (response.status == ResponseStatus.DATE_404) {
                    String date = response.date;
                    if (date != null) {
                        this.cacheManager.setDate(date);
                        this.cacheManager.buildUrl();// 更新日期，更新url串
                    } else {
                        log.error("http head of the response hasn't  date info");
                    }
                }
                List cookies = response.cookies;
                res = resend(cookies);
                if (res) {
                    log.warn("Resend successfully!");
                } else {
                    log.warn("Resend fail!");
                    // Clearing the login state makes the distribution center log in again before
                    // its next data send.
                    resetLoginState();
                }
                break;
            case RESTREAM:
                log.warn("Error level : RESTREAM,relogin");
                try {
                    cookies = response.cookies;
                    restorer.requeue(cookies);
                    this.sessionManager.autoLogin();
                    log.warn("relogin successfully!");

                } catch (Exception e) {
                    // An exception from either the requeue or the login counts as failure.
                    resetLoginState();
                    log.warn("relogin fail!", e);
                    res = false;
                }
                break;
            case FATAL:
                // change login status to unlogin
                resetLoginState();
                if (response.status == ResponseStatus.BAD_SESSION) {
                    this.sessionManager.autoLogin();
                    // This is balanced by the subtract at the start of resend. For example, with 5
                    // requests, add(5) is followed by subtract(5).
                    this.statistics.add(this.requests.size());
                    cookies = response.cookies;
                    res = resend(cookies);
                } else {
                    res = false;
                }

                break;
            default:
                res = false;
                break;
            }
            return res;
        } catch (Exception e) {
            log.warn("ErrorTask exe Exception,return false", e);
            resetLoginState();
            return false;
        }
    }

    /**
     * Makes up to 3 tries, 5 seconds apart, and returns true on the first answer that is not an
     * error, after submitting it. On each try any requests now waiting in the queue are appended
     * to the list, so the list must accept addAll. Each failed try subtracts one more from the
     * counter.
     */
    private boolean resend(List cookies) {
        Response res = null;
        try {
            this.statistics.subtract(this.requests.size());
            for (int i = 0; i < 3; i++) {
                log.info("No.{} RESEND...", (i + 1));
                if (!requestQueue.isEmpty()) {
                    List temp = requestQueue.takeAll();
                    cookies.addAll(temp);
                }
                res = sessionManager.send(cookies);
                // A ParsedResponse is the error form of an answer, as in NetTask.
                if (res == null || (res instanceof ParsedResponse)) {
                    log.info("No.{} RESEND fail!", (i + 1));
                    ParsedResponse response = (ParsedResponse) res;
                    if (response.status == ResponseStatus.DATE_404) {
                        String date = response.date;
                        if (date != null) {
                            this.cacheManager.setDate(date);// 更新日期
                            this.cacheManager.buildUrl();// 更新url串
                        } else {
                            log.info("http head of the response hasn't  date info");
                        }
                    }
                    this.statistics.subtract(1);
                    Thread.sleep(5000);
                } else {
                    log.info("No.{} RESEND successfully!", (++i));
                    ResponseSubmitter.submitResponse(res);
                    return true;
                }
            }
        } catch (Exception e) {
            log.error("", e);
            return false;
        }
        return false;
    }

    /**
     * Config.enabled false is the signal the distribution center loop checks before sending data.
     */
    private static void resetLoginState() {
        log.warn("Error level : FATAL,change login status to unlogined");
        Config.enabled = false;
    }

    public final Object call() {
        return this.handleError();
    }

}
