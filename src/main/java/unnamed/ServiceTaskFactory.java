/*
 * Builds a service task from its parameters and accepts a delay setting.
 */
package unnamed;

import com.fenrovel.core.service.IServiceParameters;
import com.fenrovel.core.service.IServiceTask;

/**
 * ua service task factory
 */
public interface ServiceTaskFactory {
    public IServiceTask createTask(IServiceParameters parameters);

    void setDelay(long delay);
}
