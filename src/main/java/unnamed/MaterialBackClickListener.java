/*
 * Back button listener for the material screen. It reports a back-button click to the stats
 * provider and then finishes the activity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.ui.activity.MaterialActivity;

public final class MaterialBackClickListener implements View.OnClickListener {
    final MaterialActivity activity;

    public MaterialBackClickListener(MaterialActivity materialActivity) {
        this.activity = materialActivity;
    }

    @Override
    public final void onClick(View view) {
        UAProvider.getProvider().clickButton("backbtn_MaterialActivity");
        this.activity.finish();
    }
}
