/*
 * Serializes and parses any SimpleData through the shared DataHelper's XML format, decoding the
 * bytes as UTF text first. A decoding failure prints the stack trace and gives null.
 */
package unnamed;

import com.fenrovel.common.data.simple.DataHelper;
import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.utils.string.EncodingUtils;

import java.io.UnsupportedEncodingException;

/**
 * 解析Xml格式数据.
 *
 */
public final class XmlDataStore extends AbstractDataStore {

    @Override
    protected final String serialize(SimpleData data) {
        return DataHelper.getHelper().formatXML(data);
    }

    @Override
    protected final SimpleData parse(byte[] data) {
        try {
            String xml = EncodingUtils.getUTFString(data);
            return DataHelper.getHelper().parserXML(xml);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
