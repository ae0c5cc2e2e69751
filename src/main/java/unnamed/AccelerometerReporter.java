/*
 * Turns accelerometer readings into "accer"/"changed" actions dispatched through ActionDispatcher,
 * carrying rounded x with its sign flipped and rounded y; z is ignored.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.action.ActionMap;
import com.fenrovel.xml.protocol.action.IntegerAction;

public class AccelerometerReporter implements SensorListener {
    private ILogger logger = LoggerFactory.getLogger(AccelerometerReporter.class);

    public AccelerometerReporter() {
    }

    public final void reset() {
    }

    public final void onAcceleration(float f, float f1, float f2) {
	int i = Math.round(f);
	int j = Math.round(f1);
	// Example: x=0.4 and y=-0.6 round to 0 and -1, so an action goes out with x=0, y=-1; readings
	// that round to 0 on both axes send nothing.
	if (Math.abs(i) > 0 || Math.abs(j) > 0) {
	    ActionDispatcher.getInstance();
	    ActionMap actionMap = new ActionMap();
	    actionMap.setEvent("accer");
	    actionMap.setAction("changed");
	    actionMap.put("x", new IntegerAction(-i));
	    actionMap.put("y", new IntegerAction(j));
	    ActionDispatcher.callFlash(actionMap);
	}
    }
}
