/*
 * Stores a feedback entry, then sends it, with a scroll-to-end message after each step that
 * succeeds. The entry is inserted before the network call so it appears at once. After sendNote
 * returns, the row is marked synced with the server's id and time.
 */
package unnamed;

import com.fenrovel.ui.FeedBackInnerView;
import com.fenrovel.xml.protocol.bean.note.NoteStubBean;

public final class FeedbackSendRunnable implements Runnable{

    final FeedBackInnerView view;
    final long time;
    final String content;

    public FeedbackSendRunnable(FeedBackInnerView view,long time,String content) {
        this.view = view;
        this.time = time;
        this.content = content;
    }

    @Override
    public final void run() {
        long id = view.feedbackDatabase.insertFeedback(time, content, false, true, false);
        view.handler.sendEmptyMessage(0);
        try {
            NoteStubBean bean = NoteSender.getInstance().sendNote(content);
            view.feedbackDatabase.markSynced(id, bean.getId(), bean.getTime());
            view.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            // On any failure the row is still marked, with an empty server id and the local time,
            // but no scroll-to-end message is sent.
            view.feedbackDatabase.markSynced(id, "", String.valueOf(System.currentTimeMillis()));
            view.logger.error("", e);
        }
    }
}
