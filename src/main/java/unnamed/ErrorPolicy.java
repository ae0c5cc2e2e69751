/*
 * Maps a response status to the action a caller should take.
 */
package unnamed;

/**
 *  错误的响应策略 
 * 
 */

public interface ErrorPolicy {
    ErrorAction actionFor(ResponseStatus status);
}
