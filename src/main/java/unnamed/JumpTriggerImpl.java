/*
 * Decides, on each trigger call, whether to open Google Play through GooglePlayLauncher. The
 * checks run in order: the stored visited flag, the owner JumpTrigger's store and account checks,
 * a count of favorites from the wallpaper database, then a channel id pattern; the launcher is
 * built only when all pass. trigger is synchronized on this object, so concurrent calls run the
 * checks one at a time.
 */
package unnamed;

import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.common.phone.util.PhoneSystemStatus;

final class JumpTriggerImpl implements JumpListener
{
    /**
     * Source of the context handed to GooglePlayLauncher and of the store and account checks.
     */
    final JumpTrigger owner;

    JumpTriggerImpl(JumpTrigger owner)
    {
        this.owner = owner;
    }

    // Google Play is only visited once; the flag is kept in the settings
    private static boolean hasVisitedGooglePlay() {
        boolean visited = false;
        // A missing "google_play_jump" entry counts as not visited, because of the false default.
        if (SystemStatusPrefs.createInstance().prefs.getBoolean("google_play_jump", false)) {
            JumpTrigger.log.warn("has Visited GooglePlay,can't visit again");
            visited = true;
        } else {
            JumpTrigger.log.info("hasn't Visited GooglePlay,frist visit");
        }
        return visited;
    }

    @Override
    public final synchronized void trigger() {
        if(!hasVisitedGooglePlay()) {
            JumpTrigger jumpTrigger = owner;
            if (jumpTrigger.isGooglePlayInstalled() && jumpTrigger.hasGoogleAccount()) {

                int likeCount = DatabaseHelper.getInstance()
                        .getWallpaperDatabase()
                        .countFavoriteExisting();

                boolean channelIdOk = false;
                // Four or more favorites are needed; with 3 or fewer the else branch only logs and
                // channelIdOk stays false.
                if (likeCount >=4)
                {

                    String channelId = PhoneSystemStatus.getChannelId();
                    // Example: "5201008" has length 7, starts with "5" and ends in "1008", so it
                    // passes; "1008" fails on the first digit, and ids shorter than 4 characters
                    // skip the test.
                    if (channelId.length() >=4) {
                        String idEndWith = channelId.substring(channelId.length()-4);
                        if (channelId.startsWith("5") && idEndWith.equals("1008")) {
                            JumpTrigger.log.info("channelId is OK,id= " + channelId);
                            channelIdOk = true;
                        }
                    }
                    if (!channelIdOk) {
                        JumpTrigger.log.warn("channelId is worng!! id= " + channelId);
                    }
                } else {
                    JumpTrigger.log.info("LikeCount <3,LikeCount = " + likeCount);

                }

                if(channelIdOk) {
                    JumpTrigger.log.info("starting to jump");
                    new GooglePlayLauncher(jumpTrigger.context).launch();
                }


            }
        }

    }
}
