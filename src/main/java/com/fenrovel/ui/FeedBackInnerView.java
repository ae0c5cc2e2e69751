/*
 * Feedback conversation screen. initView sets the layout, opens a cursor over the feedback table,
 * binds it to FeedbackAdapter, clears the feedback notification and its count, and scrolls to the
 * newest entry. A send tap records a usage event and rejects empty input with a toast. Otherwise
 * it clears the field and starts a FeedbackSendRunnable on a new thread with the text and the
 * click time. The handler, list, logger and database fields are public, and this view is passed to
 * FeedbackHandler, FeedbackFocusListener and FeedbackSendRunnable. release closes the cursor.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.feedback.InputEditText;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.BaseInnerView;
import unnamed.ClassifyChangeListener;
import unnamed.ClickInfo;
import unnamed.FeedbackFocusListener;
import unnamed.FeedbackHandler;
import unnamed.FeedbackTable;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.NoteManager;
import unnamed.NotificationHelper;
import unnamed.ResizeListener;
import unnamed.FeedbackSendRunnable;

public class FeedBackInnerView extends BaseInnerView implements View.OnClickListener, ClassifyChangeListener, ResizeListener {

    private Activity activity;
    private FrameLayout sendFrame;
    private InputEditText inputText;
    /**
     * Result of queryAll, owned by this view and closed in release.
     */
    private Cursor cursor;
    public ListView listView;
    private FeedbackAdapter adapter;
    public Handler handler;
    public ILogger logger;
    public FeedbackTable feedbackDatabase;
    /**
     * Set only by setActive and read only by isActive.
     */
    private boolean active;

    public FeedBackInnerView(Activity paramActivity, InnerViewHost paramb) {
        super((FenrovelActivity) paramActivity, paramb);
        this.logger = LoggerFactory.getLogger(FeedBackInnerView.class);
        this.activity = paramActivity;
        this.host = paramb;
    }

    /**
     * Selects the last row so the newest message is visible.
     */
    public void gotoEnd() {
        int i = this.adapter.getCount();
        this.listView.setSelection(i - 1);
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View paramView) {
        // The usage event is recorded before the id check, so every click counts, including
        // rejected empty sends.
        click(getClickUAData(paramView, null, 0));
        int i = paramView.getId();
        switch (i) {
            case R.id.feedback_send_frame:
                String str1 = this.inputText.getText().toString();
                if ((str1 != null) && (str1.length() <= 0)) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.feedback_tip_input_text), Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // The text was already copied into str1, so clearing the field does not affect
                // what is sent.
                this.inputText.setText(null);
                // The timestamp is taken on the UI thread at the moment of the click and passed
                // along with the text.
                long time = System.currentTimeMillis();
                new Thread(new FeedbackSendRunnable(this, time, str1)).start();
                break;

            default:
                break;
        }
    }

    public void onLayout(int paramInt) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bool = super.onKeyDown(keyCode, event);
        return bool;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first back press while the input has focus only clears that focus and consumes the
        // event, so the screen stays open. Otherwise the base class handles the key.
        boolean bool = (this.inputText.hasFocus()) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0));
        if(bool){
        	inputText.clearFocus();
        	return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
    }

    @Override
    public void onResize() {
    }

    @Override
    public void onStart(Intent paramIntent) {
    }

    @Override
    public void release() {

        if ((this.cursor != null) && (!this.cursor.isClosed())) {
            this.cursor.close();
        }
    }

    public void setActive(boolean paramBoolean) {

        this.active = paramBoolean;
        // The title is set on every call, whatever value is passed.
        this.activity.setTitle(R.string.settingtitle);
    }

    /**
     * Must run before any use of sendFrame, inputText or listView, because they are looked up in
     * the layout set here.
     */
    public void setContentView() {
        activity.setContentView(R.layout.feedback);
        this.sendFrame = ((FrameLayout) this.activity.findViewById(R.id.feedback_send_frame));
        this.sendFrame.setOnClickListener(this);
        this.inputText = ((InputEditText) this.activity.findViewById(R.id.input_text));
        this.listView = ((ListView) this.activity.findViewById(R.id.feedback_listview));
    }

    @Override
    public void setLastInnerView(InnerView paramInnerView) {
    }

    @Override
    public void initView(Intent arg0) {
        // Sets the layout before super.initView and before the fields below are used.
        setContentView();
        super.initView(arg0);
        // The database is fetched once and reused on later initView calls.
        if (this.feedbackDatabase == null) {
            this.feedbackDatabase = DatabaseHelper.getInstance().getFeedbackDatabase();
        }
        setTitle(this.activity.getResources().getString(R.string.feedbacktitle));

        cursor = this.feedbackDatabase.queryAll();
        // The third argument enables auto-requery, so the adapter refreshes from the cursor when
        // the data changes.
        this.adapter = new FeedbackAdapter(this.activity, cursor, true);
        this.listView.setAdapter(this.adapter);
        this.handler = new FeedbackHandler(this);
        this.adapter.notifyDataSetChanged();
        inputText.setOnFocusChangeListener(new FeedbackFocusListener(this));
        NotificationHelper.hideNotification();
        NoteManager.getInstance().setCount(0);
        gotoEnd();
    }

    @Override
    public String getInterfaceName() {
        return "feedback_inner_view";
    }

    @Override
    public String getName() {
        return "FeedBackInnerView";
    }

    /**
     * Only the send frame adds a button name. Any other view yields data carrying just the click
     * action, and clickInfo and classify are ignored.
     */
    @Override
    public UAData getClickUAData( View view, ClickInfo clickInfo, int classify) {
        UAData data = new UAData(UAData.ACTION.click_button);
        if (view == this.sendFrame) {
            data.add("button", "send_feedback_button");
        }
        return data;
    }

    @Override
    public void click(UAData data) {
        UAProvider.getProvider().addUserUA(data);
    }
}
