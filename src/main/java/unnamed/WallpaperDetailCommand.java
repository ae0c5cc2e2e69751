/*
 * Requests wallpaper details. The body is one wallpaper element whose type, index, max, width and
 * height attributes are copied from the parameters. Reply handling is inherited from
 * WallpaperCommand.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolParameters;

public class WallpaperDetailCommand extends WallpaperCommand {

    /**
     * Overrides the inherited getMethodVersion value with 1 for this command only.
     */
    @Override
    protected final int getMethodVersion() {
        return 1;
    }

    @Override
    protected final XmlWriter createBody(IProtocolParameters parameters) throws XmlException {
        XmlWriter xmlWriter = new SafeXmlWriter();

        // With null parameters no element is written and the writer is returned empty.
        if (parameters != null) {
            xmlWriter.startTag("wallpaper");
            xmlWriter.attribute("type", parameters.getValueByKey("type"));
            xmlWriter.attribute("index", parameters.getValueByKey("index"));
            xmlWriter.attribute("max", parameters.getValueByKey("max"));
            xmlWriter.attribute("width", parameters.getValueByKey("width"));
            xmlWriter.attribute("height", parameters.getValueByKey("height"));
            // Closes the wallpaper element.
            xmlWriter.end();
        }

        return xmlWriter;
    }

}
