/*
 * Reads a file's bytes and turns them into a SimpleData through a subclass's parse, logging the
 * file's size and the elapsed time. load is final, so a subclass supplies only parse, and
 * createReader gives it a binary XML parser over the same bytes. Any failure in reading or parsing
 * is logged and gives null rather than an exception.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public abstract class AbstractDataLoader implements DataLoader {

    protected final ILogger logger = LoggerFactory.getLogger(getClass());

    /**
     * Shared factory, so each subclass's parse wraps its byte array the same way.
     */
    public static BinaryXmlParser createReader(byte[] data) throws XmlParseException {
        return new BinaryXmlParser(data);
    }

    @Override
    public final SimpleData load(String path) {
        SimpleData result = null;
        long t = System.currentTimeMillis();
        try {
            byte[] data = PhoneFileUtils.readFile(path);
            // An absent file gives null at once, and the finally block still logs the elapsed
            // time.
            if (data == null) {
                return null;
            }
            logger.info("parser file path : {} length:{}", path, data.length);
            result = parse(data);
        } catch (Exception e) {
            logger.error("", e);
        } finally {
            logger.info("parser file path : {} use time:{}", path, (System.currentTimeMillis() - t));
        }
        return result;
    }

    protected abstract SimpleData parse(byte[] data) throws XmlParseException;
}
