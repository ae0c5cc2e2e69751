/*
 * Runs every second on StepCounter's timer and sets its state from the steps counted since the
 * last tick. A tick with new steps sets 1 if idleCount is 0; otherwise it sets 0 and clears
 * idleCount. A tick without steps raises idleCount, and from the sixth such tick on it sets -1.
 */
package unnamed;

import java.util.TimerTask;

final class StateTimerTask extends TimerTask {
    final StepCounter owner;

    StateTimerTask(StepCounter stepCounter) {
	super();
	owner = stepCounter;
    }

    public final void run() {
	int i = owner.stepCount - owner.previousStepCount;
	if (i > 0) {
	    if (owner.idleCount == 0) {
		owner.logger.debug("your state is runing");
		owner.state = 1;
	    } else {
		owner.logger.debug("your state is walking");
		owner.state = 0;
		owner.idleCount = 0;
	    }
	} else {
	    owner.idleCount++;
	    if (owner.idleCount > 5) {
		owner.logger.debug("your state is stoping");
		owner.state = -1;
	    }
	}
	owner.previousStepCount = owner.stepCount;
    }
}
