package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The music-recognition client cannot reach a recognition service, so the thread reports 1010
 * (no recognition) to its handler and sends nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizeThreadTest {

    @BeforeClass
    public static void pointAtThisMachine() {
        System.setProperty("fenrovel.music.host", "127.0.0.1");
    }

    @Test
    public void failedInitIsReportedAsNoRecognition() throws Exception {
        final List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        RecognizeThread thread = new RecognizeThread(new AudioBuffer(), handler, 3000);
        thread.start();
        thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(1010, (int) messages.get(0));
    }
}
