package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;

/**
 * Submits normal responses to the response queue.
 */

class ResponseSubmitter {

    private static final ILogger log = LoggerFactory.getLogger(ResponseSubmitter.class);

    /**
     * Offers the bodies of a normal response to the response queue.
     *
     * @param response the response to submit.
     */
    @SuppressWarnings("unchecked")
    static void submitResponse(Response response) {
        if (response.status == ResponseStatus.NORMAL) {
            log.info("response  successfully,type is Normal,submit!");
            BlockingQueue<Object> res = ResponseQueue.getResponseQueue();
            if (res != null) {
            	ArrayList resList = response.bodies;
            	for(int i=0;i<resList.size();i++){
                    res.offer(resList.get(i));            		
            	}
            }
        } else {
        	log.info("response  successfully,but type is {} can't submit!",response.status);
        }
    }
}
