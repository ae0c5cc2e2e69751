/*
 * Turns a history parameter into one wallpaper element per record. Records are separated by ';'
 * and each holds comma-separated key:value pairs. For example, "wallpaper:7,theme:3;wallpaper:9"
 * yields a wallpaper with id 7 containing an item of type theme and id 3, then a wallpaper with id
 * 9.
 */
package unnamed;

import com.fenrovel.xml.protocol.IProtocolParameters;

public class WallpaperHistoryCommand extends WallpaperCommand {

    @Override
    protected final XmlWriter createBody(IProtocolParameters parameters) throws XmlException {

        XmlWriter xmlWriter = new SafeXmlWriter();

        String history = null;

        if (parameters != null) {
            history = parameters.getValueByKey("history");

            if (history != null) {
                String[] histories = history.split(";");
                for (String s : histories) {

                    // A record with no usable pair still produces an empty wallpaper element, as
                    // the blank middle record of "a;;b" does.
                    String[] parts = s.split(",");
                    {
                        xmlWriter.startTag("wallpaper");
                        for (String p : parts) {
                            // Pairs that do not split into exactly two parts, such as "a" or
                            // "a:b:c", are skipped.
                            String[] sp = p.split(":");
                            // Only the first wallpaper pair sets the id; later ones are ignored.
                            if (sp.length == 2 && "wallpaper".equals(sp[0])) {
                                xmlWriter.attribute("id", sp[1]);
                                break;
                            }
                        }

                        // A second pass, so the id attribute is set on wallpaper before any child
                        // item is opened.
                        for (String p : parts) {
                            String[] sp = p.split(":");
                            if (sp.length == 2 && !"wallpaper".equals(sp[0])) {
                                xmlWriter.startTag("item");
                                xmlWriter.attribute("type", sp[0]);
                                xmlWriter.attribute("id", sp[1]);
                                xmlWriter.end();
                            }
                        }

                        xmlWriter.end();
                    }
                }
            }
        }

        return xmlWriter;
    }

}
