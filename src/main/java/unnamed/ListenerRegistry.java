/*
 * Keeps one static Vector of SensorListener objects, shared by every subclass;
 * AccelerometerManager reads it directly to deliver each reading.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public abstract class ListenerRegistry {
    static Vector<SensorListener> listeners = new Vector();

    /**
     * Calls reset on each registered listener and then empties the list, so later readings reach
     * no one until listeners are added again.
     */
    public static void notifyListeners() {
	if (listeners != null && listeners.size() > 0) {
	    Iterator simpleshakeState = listeners.iterator();
	    while (simpleshakeState.hasNext()) {
		SensorListener s = (SensorListener) simpleshakeState.next();
		s.reset();
	    }

	    if (listeners != null && listeners.size() > 0)
		listeners.removeAllElements();
	}
    }

    public static void addListener(SensorListener listener) {
	// Duplicates are not filtered: a listener added twice receives each reading twice.
	if (listeners != null)
	    listeners.add(listener);
    }
}
