package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.config.NoteDataItem;
import com.fenrovel.common.data.simple.config.NoteDatas;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.SessionParameters;

import java.util.List;

/**
 * Counts the official feedback replies that the user has not seen yet. prepare() loads the
 * stored count and asks the note server for the notes; each official note that the feedback
 * table does not hold yet is stored there and raises the count. The count is kept in the
 * system status preferences and the listener hears each change.
 */
public final class NoteKit implements IProtocolCallBack {
    private static final ILogger logger = LoggerFactory.getLogger(NoteKit.class);
    private static final String COUNT_KEY = "key_feed_back_note_count";

    public CountChangeListener listener;
    private boolean prepared = false;
    private int count = 0;

    NoteKit() {
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public void prepare() {
        this.prepared = true;
        this.count = SystemStatusPrefs.createInstance().prefs.getInt(COUNT_KEY, 0);
        SessionParameters parameters = new SessionParameters("note", "jabber:iq:note", "get:note");
        parameters.setCallback(this);
        try {
            ServiceProvider.getServiceProvider().toQuery(parameters);
        } catch (Exception e) {
            logger.error("get note failed", e);
        }
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Stores the new count and tells the listener; 0 clears the badge once the replies are seen.
     */
    public void setCount(int count) {
        this.count = count;
        SystemStatusPrefs.createInstance().setFeedBackNoteCount(count);
        CountChangeListener countListener = this.listener;
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }

    @Override
    public void handle(ICallbackParameters parameters) {
    }

    @Override
    public void handleError() {
        logger.warn("get note failed, count stays " + this.count);
    }

    @Override
    public void handleSimpleData(SimpleData result) {
        List items = ((NoteDatas) result).getNoteDataItemList();
        FeedbackTable table = DatabaseHelper.getInstance().getFeedbackDatabase();
        int added = 0;
        for (Object o : items) {
            NoteDataItem item = (NoteDataItem) o;
            if (item.isOfficial() && !FeedbackTable.hasServerId(item.getId())) {
                table.insertWithServerId(item.getId(), item.getTime(), item.getMessage(), true);
                added++;
            }
        }
        logger.info("notes received: " + items.size() + ", new replies: " + added);
        if (added > 0) {
            setCount(this.count + added);
        }
    }
}
