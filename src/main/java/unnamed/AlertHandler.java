/*
 * Runs on the main looper and turns each message with code 101 into a visible alert built from the
 * AlertHolder it carries. It gives the holder a fresh ResultInfo, shows the dialog, then fills in
 * the custom layout. The alert level picks the button row and captions, and each button gets a
 * listener that shares that ResultInfo and the holder's ProgressCallback. Cancel and dismiss
 * listeners are attached last. The dialog is kept on AlertManager so that the click listeners and
 * dismissAlert can reach it.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovel.connection.stat.UAProvider;
import com.selrorix.wallpaper.resource.number462.R;

final class AlertHandler extends Handler {
    final AlertManager owner;

    AlertHandler(AlertManager manager, Looper looper) {
        super(looper);
        owner = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // Code 101 is posted both by AlertManager.postAlert and by AlertLooperHandler for blocking
        // alerts; any other code is ignored.
        case 101: {
            // While ActivityLifecycleMonitor.canSuicide() is true the request is deferred. It is copied
            // because the original message is recycled after dispatch. Requests arriving while the
            // context is null are dropped, not stored.
            if (ActivityLifecycleMonitor.getInstance().canSuicide()) {
                owner.pendingMessage = Message.obtain(msg);
            } else if (owner.context == null) {
                owner.logger.warn("mContext=null.");
            } else {
                // Showing any request drops a deferred request that is still waiting in
                // pendingMessage.
                owner.pendingMessage = null;
                AlertHolder hd = (AlertHolder) msg.obj;
                AlertInfo info = hd.info;
                // A new result is made for each display. The buttons and the cancel listener write
                // into this object, and AlertLooperHandler later copies it from the same holder
                // for a blocked caller.
                hd.result = new ResultInfo();
                ResultInfo result = hd.result;
                ProgressCallback listener = hd.listener;
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        owner.context);
                // The dialog is shown before its window content is replaced, because AlertDialog
                // installs its own layout on first show and would overwrite an earlier
                // setContentView.
                owner.dialog = builder.create();
                owner.dialog.show();
                UAProvider.getProvider().showAlert(info.url);
                Window window = owner.dialog.getWindow();
                window.setContentView(R.layout.alert_layout);
                // Level 0 is treated as level 1, a single confirm button.
                if (info.level == 0) {
                    info.level = 1;
                }

                LinearLayout ll_1 = (LinearLayout) window
                        .findViewById(R.id.alert_button_layout_1);
                LinearLayout ll_2 = (LinearLayout) window
                        .findViewById(R.id.alert_button_layout_2);
                LinearLayout ll_3 = (LinearLayout) window
                        .findViewById(R.id.alert_button_layout_3);
                View.OnClickListener posListener = new PositiveClickListener(this,
                        result, listener, info);
                View.OnClickListener negListener = new NegativeClickListener(this,
                        result, listener, info);
                View.OnClickListener midListener = new NeutralClickListener(this,
                        result, listener, info);

                ImageView iv_close = (ImageView) window
                        .findViewById(R.id.alert_close);
                iv_close.setOnClickListener(negListener);// 统一处理

                Button posBtn = null;
                Button negBtn = null;
                Button midBtn = null;

                // Levels 1, 2 and 4 use the one-button row. Level 4 turns that button into a
                // cancel button and hides the close icon, while levels 1 and 2 keep the close icon
                // as their only way to decline.
                if (info.level == 1
                        || info.level == 4
                        || info.level == 2) {
                    ll_1.setVisibility(View.VISIBLE);
                    ll_2.setVisibility(View.INVISIBLE);
                    ll_3.setVisibility(View.INVISIBLE);

                    if (info.level == 4) {
                        negBtn = (Button) window
                                .findViewById(R.id.alert_btn_1_pos);
                        negBtn.setText(R.string.cancel);
                        negBtn.setOnClickListener(negListener);
                        iv_close.setVisibility(View.INVISIBLE);

                    } else {
                        posBtn = (Button) window
                                .findViewById(R.id.alert_btn_1_pos);
                        posBtn.setText(R.string.confirm);
                        posBtn.setText(R.string.confirm);
                        posBtn.setOnClickListener(posListener);
                    }

                } else if (info.level == 6
                        || info.level == 5
                        || info.level == 3)// 复杂按钮处理
                {

                    // Levels 3, 5 and 6 use the two-button row with the close icon hidden; extra 1
                    // captions the positive button here and again in the override step below.
                    ll_1.setVisibility(View.INVISIBLE);
                    ll_2.setVisibility(View.VISIBLE);
                    ll_3.setVisibility(View.INVISIBLE);
                    posBtn = (Button) window.findViewById(R.id.alert_btn_2_pos);
                    negBtn = (Button) window.findViewById(R.id.alert_btn_2_neg);
                    String posText = info
                            .getExtra(1);
                    if (posText != null) {
                        posBtn.setText(posText);
                    } else {
                        posBtn.setText(R.string.confirm);
                    }
                    String negText = info
                            .getExtra(4);

                    // This caption is replaced by extra 4 in the shared override step below when
                    // that extra is present.
                    negBtn.setText(R.string.cancel);

                    posBtn.setOnClickListener(posListener);
                    negBtn.setOnClickListener(negListener);
                    iv_close.setVisibility(View.INVISIBLE);

                } else if (info.level == 7) {
                    // Level 7 is the only level with a middle button. Any level not matched above
                    // wires no buttons, leaving the close icon as the only control.
                    ll_1.setVisibility(View.INVISIBLE);
                    ll_2.setVisibility(View.INVISIBLE);
                    ll_3.setVisibility(View.VISIBLE);
                    posBtn = (Button) window.findViewById(R.id.alert_btn_3_pos);

                    negBtn = (Button) window.findViewById(R.id.alert_btn_3_neg);
                    midBtn = (Button) window.findViewById(R.id.alert_btn_3_mid);

                    posBtn.setText(R.string.confirm);

                    negBtn.setText(R.string.cancel);
                    midBtn.setText("Mid");

                    posBtn.setOnClickListener(posListener);
                    negBtn.setOnClickListener(negListener);
                    midBtn.setOnClickListener(midListener);
                    iv_close.setVisibility(View.INVISIBLE);

                }
                // Extras override the default captions on whichever buttons were wired: 1 for
                // positive, 4 for negative, 2 for middle. For example, level 4 wires only negBtn,
                // so extra 4 captions its single button.
                if (posBtn != null) {
                    String posText = info
                            .getExtra(1);
                    if (posText != null) {
                        posBtn.setText(posText);
                    }
                }
                if (negBtn != null) {
                    String negText = info
                            .getExtra(4);
                    if (negText != null) {
                        negBtn.setText(negText);
                    }
                }
                if (midBtn != null) {
                    String midText = info.getExtra(2);
                    if (midText != null) {
                        midBtn.setText(midText);
                    }
                }
                TextView tv_title = (TextView) window
                        .findViewById(R.id.alert_title);
                TextView tv_content = (TextView) window
                        .findViewById(R.id.alert_content);
                tv_title.setText(info.title);
                // When getContentText returns null, the content view keeps whatever text the
                // layout gives it.
                if (info.getContentText() != null) {
                    tv_content.setText(info.getContentText());
                }
                // A fatal alert asks for a text (the positive button hands it on as the result's
                // message); the soft keyboard, barred when the dialog was built, is let in again.
                if (info.fatal) {
                    window.findViewById(R.id.alert_edit).setVisibility(View.VISIBLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
                // A non-cancelable dialog gets no cancel listener, so only a button, the close
                // icon or dismissAlert can close it.
                if (!info.cancelable) {
                    owner.dialog.setCancelable(false);
                } else {
                    owner.dialog
                            .setOnCancelListener(new AlertCancelListener(this,
                                    result, listener));
                }
                // This is attached for every alert and is the only place that clears
                // AlertManager.busy. Without it, every later showAlert would return at once
                // without a dialog.
                owner.dialog.setOnDismissListener(new AlertDismissListener(this,
                        hd));
                owner.logger.debug("vlalert show done.");
            }
            break;
        }
        }
    }
}
