/*
 * Turns the what codes posted by the recorder and recognition threads into results for
 * RecognitionManager, running on the Looper the handler was created with. Error codes set handled,
 * and the block after the switch then sends a false result, removes pending 1011 and 1012 timeouts
 * and cancels the shared native client. Code 1005 carries the recognizer's JSON text: it is parsed
 * into Song objects, the first match becomes an ActionMap sent through sendResult, and resultText,
 * mp3Url and songName are stored on the owner for playback. Codes 1011 and 1012 form a two-stage
 * timeout chain.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrovel.xml.protocol.action.ActionMap;
import com.fenrovel.xml.protocol.action.BooleanAction;
import com.fenrovel.xml.protocol.action.StringAction;

import org.json.JSONArray;
import org.json.JSONException;

final class RecognitionHandler extends Handler {
    /**
     * Fields of the owner (recorder, recording, resultText, resultArray, mp3Url, songName,
     * handler) are read and written directly.
     */
    RecognitionManager owner;
    /**
     * Kept across messages: cases 1011 and 1012 leave it unchanged, so the block after the switch
     * runs for them only if the previous message set it.
     */
    boolean handled = false;

    RecognitionHandler(RecognitionManager paramRecognitionManager) {
        this.owner = paramRecognitionManager;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by RecognizeThread when it was not cancelled and the recognizer's result came
            // back empty.
            case 1:
                this.handled = true;
                RecognitionManager.log.error("ASRCLIENT_NO_RESULT");
                this.owner.recorder.cancelRecording();
                break;
            case 3:
                this.handled = true;
                RecognitionManager.log.error("ASRCLIENT_VAD_TIMEOUT");
                this.owner.recorder.cancelRecording();
                break;
            // Here msg.what is -3, so the inner condition holds; this is the one error case that
            // also clears owner.recording before cancelling.
            case -3:
                this.handled = true;
                RecognitionManager.log.error("ASRCLIENT_COMPRESS_ERROR");
                if (msg.what != 1 && msg.what != 3 && msg.what != -2) {
                    this.owner.recording = false;
                    this.owner.recorder.cancelRecording();
                }
                break;
            case -2:
                this.handled = true;
                RecognitionManager.log.error("ASRCLIENT_COMMUNICATION_ERROR");
                this.owner.recorder.cancelRecording();
                break;
            // Only clears handled, so nothing is sent and no timeout is removed.
            case 1003:
                this.handled = false;

                break;
            // handled is cleared so the trailing block does not send a second, false result; this
            // case sends its own.
            case 1005:
                this.handled = false;
                RecognitionManager.log.error("MSG_IDENTIFY_FINISH");
                this.owner.recorder.cancelRecording();
                this.owner.resultText = ((String) msg.obj);
                RecognitionManager.log.error(this.owner.resultText);
                // A result arrived, so both timeout stages are disarmed; a leftover 1012 would
                // later report a failure over this result.
                if ((this.owner.handler != null)
                        && (this.owner.handler.hasMessages(1011))) {
                    this.owner.handler.removeMessages(1011);
                }
                if ((this.owner.handler != null)
                        && (this.owner.handler.hasMessages(1012))) {
                    this.owner.handler.removeMessages(1012);
                }

                boolean result = false;
                try {
                    this.owner.resultArray = new JSONArray(this.owner.resultText);
                    RecognitionManager.log.error(this.owner.resultArray
                            .toString());
                    // Any "error_code" text anywhere in the serialized array is treated as a
                    // failed lookup.
                    if (!this.owner.resultArray.toString().contains(
                            "error_code")) {
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    RecognitionManager.log.error("result error");
                    result = false;
                }
                // Failure path: sends false once, cancels the client and leaves the switch before
                // any song parsing.
                if (!result) {
                    RecognitionManager.sendResult(result,
                            null);
                    RecognitionManager.log.error("查找失败");
                    RecognizeThread.client.cancel();
                    break;
                }
                // i caps the songs read at two: 5 parsed songs give i = 2, 1 gives 1, and 0 gives
                // 0, which takes the not-found branch.
                int i = 2;
                Song[] resultSongs;

                StringBuilder sb = new StringBuilder();
                try {
                    if (this.owner.resultArray != null) {
                        resultSongs = SongArrayParser
                                .parseAll(this.owner.resultArray);
                    } else {
                        resultSongs = null;
                    }
                    if (resultSongs.length > 2) {
                        i = 2;
                    } else {
                        i = resultSongs.length;
                    }
                    for (int j = 0; j < i; j++)
                        sb.append(resultSongs[j].getName()).append("\n");
                    if (i > 0) {
                        RecognitionManager.log.debug("找到结果 取第一个");
                        RecognitionManager.log
                                .debug("music AlbumName:"
                                        + resultSongs[0].getAlbum());
                        RecognitionManager.log
                                .debug("music artist_name:"
                                        + resultSongs[0].getArtist());
                        RecognitionManager.log
                                .debug("music name" + resultSongs[0].getName());
                        RecognitionManager.log
                                .debug("music url" + resultSongs[0].getImage());
                        RecognitionManager.log
                                .debug("music mp3" + resultSongs[0].getUrl());

                        ActionMap actionMap = new ActionMap();
                        actionMap.setEvent("recorder");
                        actionMap.setAction("result");
                        actionMap.put("result", new BooleanAction(true));
                        // A literal "null" string from the server becomes "" for the artist, album
                        // and name fields.
                        actionMap.put("artist_name", new StringAction(
                                "null".equalsIgnoreCase(resultSongs[0]
                                        .getArtist()) ? "" : resultSongs[0]
                                        .getArtist()));
                        actionMap.put("album", new StringAction(
                                "null".equalsIgnoreCase(resultSongs[0]
                                        .getAlbum()) ? "" : resultSongs[0]
                                        .getAlbum()));
                        actionMap.put("name", new StringAction(
                                "null".equalsIgnoreCase(resultSongs[0]
                                        .getName()) ? "" : resultSongs[0]
                                        .getName()));
                        // The song's image value is sent as the md5 parameter of the mp3 link
                        // lookup; the returned URL is trimmed and its spaces encoded, so "a b.mp3"
                        // becomes "a%20b.mp3", and any failed lookup leaves mp3Url as "".
                        if (!TextUtils.isEmpty(resultSongs[0].getImage())) {
                            this.owner.mp3Url = RecognitionManager
                                    .fetchMp3Url("http://music.doreso.com/doresoData/getmp3Link.php?md5="
                                            + resultSongs[0].getImage());
                            if (!TextUtils.isEmpty(this.owner.mp3Url))
                                this.owner.mp3Url = this.owner.mp3Url.trim()
                                        .replace(" ", "%20");
                            else {
                                this.owner.mp3Url = "";
                            }
                        } else {
                            this.owner.mp3Url = "";
                        }

                        this.owner.songName = resultSongs[0].getName();
                        actionMap.put("url",
                                new StringAction(this.owner.mp3Url));
                        result = true;

                        RecognitionManager
                                .sendResult(result, actionMap);
                        RecognitionManager.log.debug("send msg");
                    } else {
                        RecognitionManager.log.debug("未找到结果");
                        result = false;
                    }
                } catch (JSONException e) {
                    result = false;
                    e.printStackTrace();
                }

                // Reached with false when no song was parsed or parsing threw JSONException; the
                // client is cancelled in both outcomes.
                if (!result)
                    RecognitionManager.sendResult(result,
                            null);
                RecognizeThread.client.cancel();
                break;
            case 1009:
                this.handled = true;
                RecognitionManager.log.error("MSG_RECORD_BREAK");
                this.owner.recorder.cancelRecording();
                break;
            case 1010:
                this.handled = true;
                RecognitionManager.log.error("MSG_DISCONNECT_SERVER");
                this.owner.recorder.cancelRecording();
                break;
            // First stage, posted 15 s after startRecording: ends capture through sendRecording
            // and arms 1012. With the default 10 s the second wait is 10000 ms; on a slow network
            // (3001) the static timeout becomes 20 s and stays 20 for later sessions.
            case 1011:
                RecognitionManager.log.error("timeout");
                this.owner.sendRecording();
                int networkType = RecognitionManager.getNetworkType();
                if (networkType == 3001)
                    RecognitionManager.timeoutSeconds = 20;
                this.owner.handler
                        .sendEmptyMessageDelayed(
                                1012,
                                RecognitionManager.timeoutSeconds * 1000);

                break;
            // Second stage: no result arrived in time, so recording stops, the client is cancelled
            // and false is reported.
            case 1012:
                RecognitionManager.log.error("get result timeout");
                this.owner.recorder.stopRecording();
                RecognizeThread.client.cancel();
                RecognitionManager.sendResult(false,
                        null);
                break;
        }
        // Shared cleanup for the error codes, so each error path reports exactly one false result
        // and leaves no timeout pending.
        if (this.handled) {
            RecognitionManager.sendResult(false, null);
            if ((this.owner.handler != null)
                    && (this.owner.handler.hasMessages(1012)))
                this.owner.handler.removeMessages(1012);
            if ((this.owner.handler != null)
                    && (this.owner.handler.hasMessages(1011))) {
                this.owner.handler.removeMessages(1011);
            }
            RecognizeThread.client.cancel();


        }
    }

}
