/*
 * Protocol callback that forwards a received packet's description to native code under the key
 * given at construction. handle expects an ActionArray of exactly two entries, an IntegerAction
 * length then a StringAction type; any other size still calls onReceivePacket, with an empty type
 * and a length of 0. The error and simple-data callbacks do nothing.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.jni.Java2CFacade;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.action.ActionArray;
import com.fenrovel.xml.protocol.action.IntegerAction;
import com.fenrovel.xml.protocol.action.StringAction;

public final class PacketCallback implements IProtocolCallBack {
	public PacketCallback(C2JavaFacade facade,String key) {
		this.facade=facade;
		this.key=key;
	}
	final C2JavaFacade facade;
	final String key;
	@Override
	public void handle(ICallbackParameters parameter) {
		ActionArray array=(ActionArray)parameter.getParameter();
		String type="";
		int length=0;
		if(array.size()==2){
			length=((IntegerAction)array.getValues()[0]).getIntValue();
			type=((StringAction)array.getValues()[1]).getValue();
		}
		Java2CFacade.onReceivePacket(key, type, length);
	}

	@Override
	public void handleError() {

	}

	@Override
	public void handleSimpleData(SimpleData data) {

	}

}
