/*
 * Parses the bytes as a Java properties file and copies each key and value into an UnknownData. A
 * read failure is logged and gives null, which load then passes to its caller.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.UnknownData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

public final class PropertiesDataLoader extends AbstractDataLoader {

    private UnknownData parseProperties(byte[] data) {
        UnknownData simpleData = null;
        try {
            long t = System.currentTimeMillis();
            Properties p = new Properties();
            // Properties.load on a byte stream decodes it as ISO-8859-1, with escape sequences.
            p.load(new ByteArrayInputStream(data));
            logger.info("message parser use time1:{}", (System.currentTimeMillis() - t));
            simpleData = new UnknownData();
            for (Object key : p.keySet()) {
                simpleData.putProperty((String)key, p.getProperty((String) key));
            }
            // Both timings count from the same start, so time2 includes time1.
            logger.info("message parser use time2:{}", (System.currentTimeMillis() - t));
        } catch (IOException e) {
            logger.info("error",e);
            simpleData = null;
        }
        return simpleData;
    }

    @Override
    protected final SimpleData parse(byte[] data) {
        return parseProperties(data);
    }
}
