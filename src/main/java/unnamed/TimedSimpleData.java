/*
 * Mutable pair of a SimpleData and a long time, both public, starting as null and 0.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;

public final class TimedSimpleData {

    public SimpleData data = null;

    public long time = 0;
}
