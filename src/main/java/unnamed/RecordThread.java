/*
 * Captures microphone audio at 8000 Hz as 16-bit PCM and sends it three ways. Each read goes into
 * RecognitionManager's PCM buffer, a copy goes into the shared AudioBuffer for an optional
 * RecognizeThread, and a loudness value is posted to the handler with code 1003. run loops until
 * stopRecording or cancelRecording sets stopped.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class RecordThread extends Thread {
    private static int sampleRate = 8000;
    private static int channelConfig = 2;
    /**
     * 2 is 16-bit PCM encoding, which the two-byte sample loop below relies on.
     */
    private static int audioFormat = 2;
    private final AudioBuffer buffer;
    private int frameSize;
    private boolean withAnalyzer = false;
    public boolean active = false;
    private boolean stopped;
    private RecognizeThread analyzer;
    public Handler handler;

    public RecordThread(final AudioBuffer buffer, Handler handler, boolean withAnalyzer, int frameSize) {
	super();
	this.buffer = buffer;
	this.handler = handler;
	this.withAnalyzer = withAnalyzer;
	this.frameSize = frameSize;
	// Clears the shared PCM buffer so that it holds only this recording.
	RecognitionManager.getInstance().getPcmBuffer().reset();
    }

    public final void stopRecording() {
	this.stopped = true;
	if (analyzer != null)
	    analyzer.cancel();
    }

    public final void cancelRecording() {
	this.stopped = true;
	if (analyzer != null)
	    analyzer.requestStop();
    }

    public final void run() {
	this.stopped = false;
	if (withAnalyzer) {
	    this.analyzer = new RecognizeThread(buffer, handler, frameSize);
	    this.analyzer.start();                  //启动分析线程
	}
	// The recorder buffer is at least 6400 bytes, or the device minimum if that is larger.
	int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
	int minBufferSize = 6400;
	if (minBufferSize < minSize)
	    minBufferSize = minSize;
	byte readBuffer[] = null;
	ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();              //字节输出流
	AudioRecord audioRecord = null;
	try {
	    //建立音频记录器
	    audioRecord = new AudioRecord(1, sampleRate, channelConfig, audioFormat, minBufferSize);
	    // State 1 means the recorder initialized; otherwise the try ends at once and finally only
	    // closes the stream.
	    if (audioRecord.getState() == 1) {
		// 640 bytes is 320 samples, which is 40 ms of audio at 8000 Hz per read.
		readBuffer = new byte[640];
		audioRecord.startRecording();                   //记录器开始录音
		do {
		    if (this.stopped) {                     //录音停止
			// After release the state is no longer 1, so the finally block does not stop or
			// release the recorder again.
			audioRecord.release();      //释放记录器
			return;
		    }
		    //读取流
		    int read = audioRecord.read(readBuffer, 0, readBuffer.length);
		    if (read > 0) {
			//将数据写入流
		        RecognitionManager.getInstance().getPcmBuffer().write(readBuffer, 0, read);
		        //将音频数据写入输出流
			arrayOutputStream.write(readBuffer, 0, read);
			//将音频数据交给分析器中的分析线程
			byte[] chunk = arrayOutputStream.toByteArray();
			buffer.lock.lock();
			try {
			    buffer.chunks.offer(chunk);
			    buffer.notEmpty.signal();
			} finally {
			    buffer.lock.unlock();
			}
			//重置内存流
			arrayOutputStream.reset();
			
			float finalDecibel = 0.0F;
			for(int i=0; i<read; i+=2){       
			    // Joins two bytes little-endian into an unsigned value; 32768 and above are
			    // negative samples, folded to their magnitude by 65535 - s.
			    int s = (readBuffer[i] & 0xff) | (readBuffer[i+1] & 0xff) << 8;
			    if ( s >= 32768 ) s = 65535 - s;     
			    finalDecibel += s;     
			}     
			// Dividing by the byte count halves the mean sample magnitude, and the *2 below
			// restores it. Example: every sample at 16384 gives 8192, then 0.25, 0.5, 32, and ln
			// 33 ≈ 3.50.
			finalDecibel /= read; 
			finalDecibel /= 32768;     
			finalDecibel *= 2;     
			finalDecibel *= 8;     
			finalDecibel *= 8;     
			finalDecibel = (float)(Math.log(1.0+finalDecibel) );   
			
			Message msg = new Message();
			msg.what = 1003;
			msg.obj = (double)finalDecibel;
			handler.sendMessage(msg);
		    }
		} while (true);
	    }
	} catch (IllegalArgumentException e) {
	    System.out.print(e);
	    if (audioRecord != null && audioRecord.getState() == 1) {
		audioRecord.stop();
		audioRecord.release();
	    }
	    try {
		arrayOutputStream.close();
		return;
	    } catch (IOException ioException) {
		ioException.printStackTrace();
	    }
	    return;
	} finally {
	    if (audioRecord != null && audioRecord.getState() == 1) {
		audioRecord.stop();
		audioRecord.release();
	    }
	    try {
		arrayOutputStream.close();
	    } catch (IOException ioException) {
		ioException.printStackTrace();
	    }
	}
    }
}
