/*
 * Expands a string in two stages: expandPlaceholders runs twice, replacing ${id} with string
 * resources, so a resource whose text holds ${...} is expanded once more. Then, if $[ remains,
 * DelimiterScanner with ValueTagResolver replaces each $[name] reference with the value of a
 * matching $[name:value] tag later in the text and drops those value tags. formatTags produces
 * such tags, and getMessage maps ids to R.string fields by reflection.
 */
package unnamed;

import android.content.Context;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.selrorix.R;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class TextFormatter {
	public final static ILogger log = LoggerFactory
			.getLogger(TextFormatter.class);
	
    public static String format(String source) {
    	long now = System.nanoTime();
        String out = expandPlaceholders( expandPlaceholders(source) );
        if ( out.indexOf("$[") >=0) {
            StringBuilder ret = new StringBuilder();
            DelimiterScanner.scan(out, "$[", "]", new ValueTagResolver(ret, out));
            out = ret.toString();   
        }
        // Elapsed nanoseconds converted to whole milliseconds for the log line.
        long ms = (System.nanoTime() - now)/1000000;
        log.info("format text:" + source + " result:" + out + " time:" + ms + "ms");
        return out;
    }
    /**
     * Strips a "local." or "client." prefix, turns dots into underscores and reads that public
     * field of R.string: "client.app.name" becomes "app_name". On any failure (no such field, no
     * context) the transformed id is returned.
     */
    public static String getMessage(String msgId, Context context)
    {
    	int id = 0;
    	if(msgId.startsWith("local.")){
    		msgId = msgId.substring(6);
    	}else if(msgId.startsWith("client.")){
    		msgId = msgId.substring(7);
    	}
    		msgId = msgId.replaceAll(Pattern.quote("."), "_");
    		String msgId2 = msgId;
    		try {
    			Class<R.string> strClass = R.string.class;
    			log.error("getMessage-----{}",msgId);
    			Field field = strClass.getField(msgId);
    			id = field.getInt(null);
    			// Fallback order: root activity, then the wallpaper; if both are null, getString
    			// throws, the exception is logged and the id is returned.
    			if(context == null){
    				context = ActivityLifecycleMonitor.getInstance().getRootActivity();
    			}
    			if(context == null){
    				context = FenrovelLiveWallpaper.getInstance();
    			}
    			log.error("getMessage-Context:{}",context);
    			msgId2 = context.getString(id);
    		} catch (Exception e) {
    			log.error("",e);
    		}
    		return msgId2;
    }
    

    /**
     * vars and values are paired by index; a values array shorter than vars throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String formatTags(String text, String[] vars, String[] values) {
        TagBuilder b = new TagBuilder(text);
        for (int i = 0, len = vars.length; i < len; i++) {
            b.addTag(vars[i], values[i]);
        }
        return b.builder.toString();
    }

    private static String expandPlaceholders(String source) {
        StringBuilder out = new StringBuilder();
        DelimiterScanner.scan(source, "${", "}", new ResourceTagResolver(out));
        return out.toString();
    }
}
