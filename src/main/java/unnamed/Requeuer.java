/*
 * Contract for putting a list of failed items back for resending.
 */
package unnamed;

import java.util.List;

/**
 * 错误包再次入队列策略
 * 
 *
 */

public interface Requeuer {
    void requeue(List errors);
}
