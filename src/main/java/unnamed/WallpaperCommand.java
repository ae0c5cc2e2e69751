/*
 * Shared reply handling for wallpaper commands, so subclasses only supply createBody. Both the
 * success and error paths pack a two-entry ActionArray, an integer status followed by the raw
 * reply content. They pass it to the registered callback when one exists. On success the status is
 * 1. On error it is 1 for typeError and 0 for every other failure type. Only the success path
 * returns the array to its caller.
 */
package unnamed;

import com.fenrovel.xml.protocol.CallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolError;
import com.fenrovel.xml.protocol.action.ActionArray;
import com.fenrovel.xml.protocol.action.IntegerAction;
import com.fenrovel.xml.protocol.action.StringAction;

public abstract class WallpaperCommand extends BaseProtocol {

    @Override
    public final ProtocolError handleErrorReply(FailureType type, XmlParser parser) {
        IProtocolCallBack callBack = this.getCallback();
        int errorCode = type == FailureType.typeError ? 1 : 0;
        String content = "";
        // If reading the content fails, the exception is logged and the empty string is sent
        // instead, so the callback still fires.
        try {
            content = parser.readContent();
        } catch (Exception ex) {
            logger.error("", ex);
        }
        ActionArray callbackParamter = new ActionArray();
        callbackParamter.add(new IntegerAction(errorCode));
        callbackParamter.add(new StringAction(content));

        if (callBack != null) {
            logger.info("[wallpaper] [{}] [error] [{}]", action, type);
            CallbackParameters callbackParameters = new CallbackParameters();
            callbackParameters.addParameter(callbackParamter);
            callBack.handle(callbackParameters);
        }
        // Always returns null, so on error the status and content reach the caller only through
        // the callback.
        return null;
    }

    @Override
    protected final Object parseResponse(XmlParser parser) throws XmlParseException {
        // Advances until the current tag is named iq; the loop ends only when such a tag is found
        // or a parser call throws.
        parser.enterDocument();
        while (!parser.isTag(StanzaType.iq.name())) {
            parser.moveNext();
        }

        String data = parser.readContent();
        ActionArray callbackParamter = new ActionArray();
        callbackParamter.add(new IntegerAction(1));
        callbackParamter.add(new StringAction(data));

        IProtocolCallBack callBack = this.getCallback();
        if (callBack != null) {
            this.logger.info("[wallpaper] [{}] [{}]", action, data);
            CallbackParameters callbackParameters = new CallbackParameters();
            callbackParameters.addParameter(callbackParamter);
            callBack.handle(callbackParameters);
        } else {
            this.logger.info("[wallpaper] [{}] [callback is null]", action);
        }
        // Returns the same array given to the callback, so callers without a callback still get
        // the status and data.
        return callbackParamter;
    }
}
