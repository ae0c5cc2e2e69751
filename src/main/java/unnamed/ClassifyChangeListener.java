package unnamed;

import android.view.View;

import com.fenrovel.connection.stat.UAData;

/**
 * A screen or adapter whose clicks are recorded as user statistics: getClickUAData builds the
 * record for a click and click stores it.
 */
public interface ClassifyChangeListener {
    UAData getClickUAData(View view, ClickInfo clickInfo, int index);

    void click(UAData data);
}
