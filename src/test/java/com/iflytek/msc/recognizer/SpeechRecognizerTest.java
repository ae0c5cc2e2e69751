package com.iflytek.msc.recognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.speech.RecognitionListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With no speech server to log in to, a recognition ends in its error path and onEnd tells the
 * listener why.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerTest {

    @Test
    public void loginFailureEndsTheSessionThroughOnEnd() throws Exception {
        final List<Object> calls = new ArrayList<Object>();
        SpeechRecognizer recognizer = new SpeechRecognizer(RuntimeEnvironment.getApplication());
        recognizer.beginRecognize("sms", null, null, new RecognitionListener() {
            public void onBeginOfSpeech() {
                calls.add("begin");
            }

            public void onVolumeChanged(byte[] buffer, int volume) {
            }

            public void onEndOfSpeech() {
                calls.add("endOfSpeech");
            }

            public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
                calls.add(results);
            }

            public void onEnd(SpeechError error) {
                calls.add(error);
            }
        });
        recognizer.join(10000);

        assertEquals(1, calls.size());
        SpeechError error = (SpeechError) calls.get(0);
        assertNotNull(error);
        assertTrue(error.getMessage(), error.getMessage().contains("log in"));
    }
}
