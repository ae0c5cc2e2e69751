/*
 * Receives accelerometer readings from the Android sensor service and passes each one on to every
 * SensorListener in the static list that ListenerRegistry shares. getInstance creates one instance
 * lazily. start registers it with the sensor service at game-rate delivery and stop unregisters
 * it, so readings flow only between those two calls.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.Iterator;

public class AccelerometerManager extends ListenerRegistry implements
	SensorEventListener {
    private ILogger logger = LoggerFactory
	    .getLogger(AccelerometerManager.class);
    /**
     * Created on the first getInstance call; later calls ignore their Context argument.
     */
    private static AccelerometerManager instance;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private AccelerometerManager(Context context) {
	sensorManager = (SensorManager) context
		.getSystemService(Context.SENSOR_SERVICE);
	accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static AccelerometerManager getInstance(Context context) {
	if (instance == null) {
	    instance = new AccelerometerManager(context);
	}
	return instance;
    }

    public final void start() {
	// Throws instead of registering when the sensor service or a default accelerometer was not
	// found in the constructor.
	if (sensorManager == null || accelerometer == null) {
	    throw new RuntimeException(
		    "the sensoreventListener registering occur error");
	}
	sensorManager.registerListener(this, accelerometer,     //注册监听器，SENSOR_DELAY_GAME
		SensorManager.SENSOR_DELAY_GAME);
    }

    public final void stop() {
	if (sensorManager != null) {
	    sensorManager.unregisterListener(this);
	}
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onSensorChanged(SensorEvent sensorEvent) {
	if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	    float x = sensorEvent.values[0];    //记录3个方向的加速度
	    float y = sensorEvent.values[1];
	    float z = sensorEvent.values[2];
	    SensorListener listener;
	    // The update clause runs after the body, so each listener is fetched first and then given
	    // the raw x, y and z; an empty list ends the loop at once.
	    for (Iterator<SensorListener> i = ListenerRegistry.listeners
		    .iterator(); i.hasNext(); listener.onAcceleration(x, y, z)) {
		listener = i.next();
	    }
	}
    }
}
