/*
 * Runnable that packs a toast's content, style, time and title into a Bundle and sends it as a
 * message with what 12345 to the given handler, which ToastHandler recognises and displays.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrovel.jni.C2JavaFacade;

public final class ToastMessageSender implements Runnable {
	public ToastMessageSender(C2JavaFacade facade,String content,int style,int time,String title,Handler handler){
		this.facade=facade;
		this.content=content;
		this.style=style;
		this.time=time;
		this.title=title;
		this.handler=handler;
	}
	final C2JavaFacade facade;
	final int style;
	final int time;
	final String content;
	final String title;
	final Handler handler;
	@Override
	public void run() {
		Message msg=new Message();
		Bundle bundle=new Bundle();
		bundle.putString("content", content);
		bundle.putInt("style",style);
		bundle.putInt("time",time);
		bundle.putString("title",title);
		msg.setData(bundle);
		// Must match the code ToastHandler checks, or the toast is never shown.
		msg.what=12345;
		handler.sendMessage(msg);
	}

}
