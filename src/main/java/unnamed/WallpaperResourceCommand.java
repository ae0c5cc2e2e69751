/*
 * Requests a list of wallpaper resources with one resource element whose sort, max, width, height
 * and index attributes come from the parameters. With null parameters the writer is returned
 * empty.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolParameters;

public class WallpaperResourceCommand extends WallpaperCommand {

    @Override
    protected final XmlWriter createBody(IProtocolParameters parameters) throws XmlException {
        XmlWriter xmlWriter = new SafeXmlWriter();

        if (parameters != null) {

            xmlWriter.startTag("resource");
            xmlWriter.attribute("sort", parameters.getValueByKey("sort"));
            xmlWriter.attribute("max", parameters.getValueByKey("max"));
            xmlWriter.attribute("width", parameters.getValueByKey("width"));
            xmlWriter.attribute("height", parameters.getValueByKey("height"));
            xmlWriter.attribute("index", parameters.getValueByKey("index"));
            // Closes the resource element.
            xmlWriter.end();
        }

        return xmlWriter;
    }

}
