/*
 * Contract for reducing the replies to one request into one parsed reply.
 */
package unnamed;

import java.util.List;

/** 
 * 队列的合并
 * 
 */

public interface ResponseMerger {
	ParsedResponse merge(List responses);
}
