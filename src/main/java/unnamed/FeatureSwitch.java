/*
 * Answers whether a named feature is turned on for the running build. Four switches are fixed:
 * gravity and memory are always off, and quanV and release_home_view are always on. Every other
 * switch maps to a ReleaseType and is on when that type's ordinal is at least the ordinal of the
 * build's type from PhoneSystemStatus.getPoductReleaseType().
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus.ReleaseType;

public enum FeatureSwitch {

    ua, feedback, classify, littlepackage, gravity, qq, clickSlide, stat, tab_page, scale, memory, error_share, short_cut, quanV, life_manage, upload_wallpaper, bg_zoom, release_home_view;

    public final boolean isAvailable() {
        ReleaseType releaseType;
        if (this == gravity) {
            return false;
        } else if (this == memory) {
            return false;
        } else if (this == quanV) {
            return true;
        } else if (this == release_home_view) {
            return true;
        } else {
            // tab_page is the only switch that reaches the default branch, so it uses
            // ReleaseType.release.
            switch (this) {
                case qq:
                    releaseType = ReleaseType.product;
                    break;
                case classify:
                    releaseType = ReleaseType.release;
                    break;
                case littlepackage:
                case scale:
                    releaseType = ReleaseType.product;
                    break;
                case gravity:
                    releaseType = ReleaseType.product;
                    break;
                case clickSlide:
                case feedback:
                case stat:
                case ua:
                    releaseType = ReleaseType.release;
                    break;
                case error_share:
                    releaseType = ReleaseType.stage;
                    break;
                case short_cut:
                    releaseType = ReleaseType.stage;
                    break;
                case life_manage:
                    releaseType = ReleaseType.stage;
                    break;
                case upload_wallpaper:
                    releaseType = ReleaseType.stage;
                    break;
                case bg_zoom:
                    releaseType = ReleaseType.stage;
                    break;
                default:
                    releaseType = ReleaseType.release;
                    break;
            }
        }
        // For example, a switch mapped to stage is on when the build's type has an ordinal no
        // greater than stage's. If the build reports a type with a higher ordinal, the switch is
        // off.
        return releaseType.ordinal() >= PhoneSystemStatus.getPoductReleaseType().ordinal();
    }

}
