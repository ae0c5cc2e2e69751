/*
 * Callbacks for the accelerometer readings sent out by AccelerometerManager;
 * ListenerRegistry.notifyListeners calls reset before it clears the list.
 */
package unnamed;

public interface SensorListener {
    public abstract void reset();

    public abstract void onAcceleration(float f, float f2, float f3);
}
