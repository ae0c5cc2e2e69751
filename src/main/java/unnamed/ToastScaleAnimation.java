/*
 * Scale animation for the toast background: x stays at 1 and y grows from 0 to 1 around the
 * default top-left pivot, so the toast unrolls downward. getTransformation adds only a debug log
 * of whether the animation is still running.
 */
package unnamed;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

class ToastScaleAnimation extends ScaleAnimation {

    final BaseInnerView view;
    ILogger logger;

    public ToastScaleAnimation(BaseInnerView innerView) {
        super(1f, 1f, 0f, 1f);
        logger = LoggerFactory.getLogger(ToastScaleAnimation.class);
        view = innerView;
    }

    @Override
    public boolean getTransformation(long currentTime,
            Transformation outTransformation) {
        boolean tranformation = super.getTransformation(currentTime,
                outTransformation);
        logger.debug("getTransformation ret:" + tranformation);

        return tranformation;
    }

}
