/*
 * Adds saving to the loader. save serializes the data through the subclass's serialize, encodes it
 * as UTF bytes and writes the file, while null data deletes the local copy of that file instead.
 * Any exception is logged and reported as false, so callers never see it thrown.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.string.EncodingUtils;

public abstract class AbstractDataStore extends AbstractDataLoader implements DataSaver {

    /**
     * 序列化
     */
    protected abstract String serialize(SimpleData data) throws XmlException;

    @Override
    public final boolean save(String file, SimpleData data) {
        try {
            if (data == null) {
                FileUtils.deleteFile(FileUtils.getLocalPath(file));
            } else {
                PhoneFileUtils.writeFile(file, EncodingUtils.getUTFBytes(serialize(data)));
            }
        } catch (Exception e) {
            logger.error("", e);
            return false;
        }
        return true;
    }
}
