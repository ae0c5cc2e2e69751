/*
 * Writes each value StepCounter reports to the debug log; the unit words are only text, and the
 * values arrive unconverted.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public class StepLogger implements StepCallback {
    private ILogger logger = LoggerFactory.getLogger(StepLogger.class);

    public void onCalories(double calories) {
	logger.debug("the cost calculate is " + calories + "calculte");
    }

    /**
     * Pace is logged as 0 on the first step and as -1 until four step intervals exist.
     */
    public void onPace(float stepPerMinute) {
	logger.debug("the pace is " + stepPerMinute + " steps/minute");
    }

    public void onStepCount(int stepCount) {
	logger.debug("the sum step is " + stepCount);
    }

    public void onDistance(float distance) {
	logger.debug("the distance is " + distance + "miles");
    }

    @Override
    public void onSpeed(float speed) {
	logger.debug("the speed is " + speed + " miles/min");
    }
}
