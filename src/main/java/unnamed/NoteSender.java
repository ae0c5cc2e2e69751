package unnamed;

import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.xml.protocol.SessionParameters;
import com.fenrovel.xml.protocol.bean.note.NoteStubBean;

/**
 * Sends a feedback note to the server (send:note, answered through NoteSendCommand).
 */
public final class NoteSender {
    private static final NoteSender instance = new NoteSender();

    private NoteSender() {
    }

    public static NoteSender getInstance() {
        return instance;
    }

    /** The server's id and time for the note; null when the server did not take it. */
    public NoteStubBean sendNote(String message) throws TaskException {
        SessionParameters parameters = new SessionParameters("note", "jabber:iq:note", "send:note");
        parameters.addParameter("message", message);
        return (NoteStubBean) ServiceProvider.getServiceProvider().toQuery(parameters).get();
    }
}
