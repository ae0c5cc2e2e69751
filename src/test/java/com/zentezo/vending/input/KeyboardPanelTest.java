package com.zentezo.vending.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelTest {

    @Test
    public void keyTypesAtTheCursorOfTheFocusedInput() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyboardPanel panel = new KeyboardPanel(activity);
        activity.setContentView(panel);
        panel.secondInput.setText("12");
        panel.secondInput.requestFocus();
        panel.secondInput.setSelection(1);

        LinearLayout keys = (LinearLayout) panel.getChildAt(4);
        ((Button) keys.getChildAt(5)).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("152", panel.secondInput.getText().toString());
        assertEquals(2, panel.secondInput.getSelectionStart());
    }
}
