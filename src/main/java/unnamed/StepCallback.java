/*
 * Receives StepCounter's running totals after each counted step, in the order step count,
 * calories, distance, pace, speed.
 */
package unnamed;

public interface StepCallback {

    public abstract void onStepCount(int stepCount);

    public abstract void onCalories(double calories);

    public abstract void onDistance(float distance);

    public abstract void onPace(float pace);

    public abstract void onSpeed(float speed);
}
