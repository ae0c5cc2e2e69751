/*
 * Same as ToastMessageSender: builds a message with what 12345 for ToastHandler carrying content,
 * style and time.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrovel.jni.C2JavaFacade;

public final class ToastMessageTask implements Runnable {
	public ToastMessageTask(C2JavaFacade facade,String content,int style,int time,String topic,Handler handler){
		this.facade=facade;
		this.content=content;
		this.style=style;
		this.time=time;
		this.topic=topic;
		this.handler=handler;
	}
	final C2JavaFacade facade;
	final int style;
	final int time;
	final String content;
	final String topic;
	final Handler handler;
	@Override
	public void run() {
		Message msg=new Message();
		Bundle bundle=new Bundle();
		bundle.putString("content", content);
		bundle.putInt("style",style);
		bundle.putInt("time",time);
		// The topic is stored under the "title" key because that is the key ToastHandler reads.
		bundle.putString("title",topic);
		msg.setData(bundle);
		msg.what=12345;
		handler.sendMessage(msg);
	}

}
