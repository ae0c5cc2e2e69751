/*
 * Handler on the trace thread that writes the "log" string from each message's Bundle, followed by
 * a newline, as UTF-8 to trace.log at the path FileUtils.getLocalPath gives.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.common.utils.file.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

final class TraceWriteHandler extends Handler {
    final TraceLogger owner;

    TraceWriteHandler(TraceLogger tracelogger, Looper looper) {
        super(looper);
        owner = tracelogger;
    }

    @Override
    public final void handleMessage(Message message) {
        Bundle bundle;
        bundle = message.getData();
        if (bundle == null)
            return;
        String s = bundle.getString("log");
        FileOutputStream stream = null;
        try {
            // The stream opens without append, so each message replaces the file's previous
            // contents.
            stream = new FileOutputStream(FileUtils.getLocalPath("trace.log"));
            stream.write(s.getBytes("UTF-8"));
            stream.write('\n');
            stream.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
