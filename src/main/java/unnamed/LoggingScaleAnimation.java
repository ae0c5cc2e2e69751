/*
 * Scale animation from zero to full height at constant width, pivoting at the view's top-left by
 * default. It logs the return value of each getTransformation call, which is true while the
 * animation still has frames to run.
 */
package unnamed;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.ui.activity.BaseActivity;

public class LoggingScaleAnimation extends ScaleAnimation {
    final BaseActivity activity;
    ILogger logger = LoggerFactory.getLogger(LoggingScaleAnimation.class);

    public LoggingScaleAnimation(BaseActivity baseActivity) {
        super(1.0f, 1.0f, 0.0f, 1.0f);
        this.activity = baseActivity;
    }

    @Override
    public boolean getTransformation(long j, Transformation transformation) {
        boolean transformation2 = super.getTransformation(j, transformation);
        this.logger.debug("getTransformation ret:" + transformation2);
        return transformation2;
    }
}
