package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.util.Timer;

/**
 * Detects steps in the averaged accelerometer signal and reports count, calories, distance, pace
 * and speed to the callback. StateTimerTask classifies activity once a second.
 */
public class StepCounter implements SensorListener {

    ILogger logger = LoggerFactory.getLogger(StepCounter.class);
    // the threshold
    private float threshold = 10F;
    private float[] avgHistory = new float[6];
    private float[] signHistory = new float[6];
    private float[][] peakHistory = { new float[6], new float[6] };
    private float[] rangeHistory = new float[6];
    private int lastPeakDirection = -1;
    private static double calibrationFactor = 0.517D;
    int stepCount = 0;
    int previousStepCount = 0;
    int idleCount = 0;
    private double calories = 0.0D;
    float weight = 80.0F;
    float height = 80.0F;
    float distance = 0.0F;
    private float baseline = 240F;
    private float[] offsets = { -12.236594F, -4F };
    private long lastStepTime;
    private final long[] stepIntervals = { -1L, -1L, -1L, -1L };
    private int intervalIndex = 0;
    private float pace;
    float speed = 0.0F;
    int state = -1;
    StepCallback listener;
    private Timer timer;

    /**
     * The timer starts immediately with a 1 s period, and its thread runs until reset() cancels
     * it.
     */
    public StepCounter(StepCallback callback) {
	timer = new Timer();
	listener = callback;
	timer.schedule(new StateTimerTask(this), 0L, 1000L);
    }

    /*
     * Averages the transformed acceleration of the three axes and derives the
     * direction of the signal: 1 when it rises, -1 when it falls, 0 otherwise.
     * On a direction change the peak is recorded, and a step is counted when:
     * 1) the difference between the new peak and the opposite one exceeds the threshold,
     * 2) this difference is bigger than two thirds of the last one,
     * 3) the last difference is larger than one third of the current one,
     * 4) the last counted peak does not have the opposite direction.
     * Then the step count, calories, distance, pace and speed are reported.
     * parameter: the acceleration value
     */
    public void onAcceleration(float accx, float accy, float accz) {
	// Serialises concurrent sensor callbacks on this counter.
	synchronized (this) {
	    float acceleration[] = new float[3];//记录三轴加速度数据
	    acceleration[0] = accx;
	    acceleration[1] = accy;
	    acceleration[2] = accz;
	    float totalAcceleration = 0;//合加速度
	    for (int i = 0; i < 3; i++) {
		// Each axis maps to 240 - 4a. At rest, with 9.81 on one axis and 0 on the others, the sum
		// is 200.76 + 240 + 240 = 680.76, an average of 226.92. Higher acceleration gives a lower
		// value.
		totalAcceleration += (baseline + offsets[1] * acceleration[i]);
	    }
	    // A turn is detected when mod equals minus the previous sign. Two flat samples in a row
	    // also match, since 0 == -0. A falling signal stores the previous sample as a top in slot
	    // 1; a rising one stores a bottom in slot 0.
	    float avgAcceleration = totalAcceleration / 3F;//平均加速度
	    // the mod reflect the state of the digital signal, when mod is 1,it 
	    // is distinguished as positive,when the mod is -1 it is deemed as negative,when 
	    // is zero,it contributes nothing.
	    float mod = ((float) (avgAcceleration > avgHistory[0] ? 1 : avgAcceleration < avgHistory[0] ? -1 : 0));

	    // a direction change of the signal
	    if (mod == -signHistory[0]) {
	        // temporary mark, the reverse direction of last one
		int curdir = mod <= 0.0F ? 1 : 0;

		// record the peek after a state change
		peakHistory[curdir][0] = avgHistory[0];//记录峰值
		// amount is the difference between the new top and bottom, it is compared with the threshold
		float amount = Math.abs(peakHistory[curdir][0] - peakHistory[1 - curdir][0]);

		// judge the vibration is a effective vibration
		// when the amount is bigger than threshold: |new top-down|,then it is accpected 
		if (amount > threshold) {

		    // With a last range of 30, a new range of 25 passes both checks (25 > 20 and 30 >
		    // 8.3); 18 fails the first.
		    boolean previousSpike = amount > rangeHistory[0] * 2.0F / 3.0F;//本次状态转变带来的顶与底的差值，至少大于原来的2/3，才认为本次震动真实
	            boolean previousDiff = rangeHistory[0] > amount / 3.0F;//原来的顶与底的差值，至少大于本次的1/3，才认为本次状态为震动有效
		    // A peak opposite to the last counted one is rejected, so a full up-down cycle counts
		    // once. Any rejected swing resets this to -1.
		    boolean diffDir = lastPeakDirection != 1 - curdir;//出现了正负状态改变

		    if (previousSpike && previousDiff && diffDir) {
			//确认一次完整震动
		        stepCount++;
			// With height and weight both 80, each step adds 80 × 0.517 × 80 / 100 = 33.088
			// calories and 0.8 distance.
			listener.onStepCount(stepCount);
			//累计卡路里燃烧量
			calories += height * calibrationFactor * weight / 100D;
			listener.onCalories(calories);
			//累计距离
			distance += (float) (weight / 100D);
			listener.onDistance(distance);
			//分析行走频率(采用6万/每步的时间来评测)
			long currentTimeMillis = System.currentTimeMillis();
			// The first step only records its time; pace keeps its previous value, 0 at start.
			if (lastStepTime > 0L) {
			    long stepInterval = currentTimeMillis - lastStepTime;
			    stepIntervals[intervalIndex] = stepInterval;
			    intervalIndex = (intervalIndex + 1)
				    % stepIntervals.length;
			    long totalTime = 0L;
			    boolean allIntervalsExist = true;
			    for (int i2 = 0; i2 < stepIntervals.length; i2++) {
				if (stepIntervals[i2] < 0L) {
				    allIntervalsExist = false;
				    break;
				}
				totalTime += stepIntervals[i2];
			    }

			    // Stays -1 until four intervals exist. Intervals of 500, 520, 480 and 500 ms
			    // average 500, so pace = 60000 / 500 = 120.
			    if (allIntervalsExist && totalTime > 0L) {
				long avgInterval = totalTime
					/ (long) stepIntervals.length;
				pace = 60000L / avgInterval;
			    } else {
				pace = -1F;
			    }
			}
			listener.onPace(pace);
			lastStepTime = currentTimeMillis;
			// Built from the total step count, not a rate: 10 steps give 10 × 0.8 × 60 = 480.
			speed = ((float) (stepCount)) * weight / 100F * 60F;
			listener.onSpeed(speed);
			logger.debug("you moved a step");
			lastPeakDirection = curdir;

		    } else {
			lastPeakDirection = -1;
		    }
	        }
                // Updated on every turn, even below the threshold, so the next comparison uses the
                // latest swing.
                rangeHistory[0] = amount;
	    }
	    // change the current state to be the last state and compute next peak
	    signHistory[0] = mod;
	    avgHistory[0] = avgAcceleration;
	}
    }

    /**
     * A cancelled Timer cannot schedule again, so state stays 2 afterwards. Calories, distance and
     * pace are not cleared.
     */
    public void reset() {
	if (timer != null)
	    timer.cancel();
	synchronized (this) {
	    lastPeakDirection = -1;
	    stepCount = 0;
	    previousStepCount = 0;
	    state = 2;
	}
    }

}
