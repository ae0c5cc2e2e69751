/*
 * Keeps, per save id, a list of images with nine-value matrices as XML in the app's private files.
 * toXml turns a list of maps with "path" and float[9] "params" entries into XML text, save writes
 * that text to a file, and load parses a file back into the same map shape. load replaces its
 * previous result on each call, and deleteByPrefix removes a group of files.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 读取和保存照片编辑角度位置等信息到应用的私有目录
 */
public final class ImageParamsStore {

	private Context context;
	private final String pathKey = "path";
	private final String paramsKey = "params";
	private ArrayList imageList = null;
	private HashMap currentImage = null;

	/**
	 * A null context falls back to the monitor's root activity; every file method below needs one.
	 */
	public ImageParamsStore(Context context) {
		this.context = context;
		if (this.context == null) {
			this.context = ActivityLifecycleMonitor.getInstance()
					.getRootActivity();
		}
	}

	public static String toXml(String saveId, ArrayList images) {
		if (images == null || images.size() <= 0) {
			return null;
		}
		String xmlContent = null;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "Item");
			serializer.attribute("", "Id", saveId);
			for (Iterator iterator = images.iterator(); iterator.hasNext();) {
				HashMap hashMap = (HashMap) iterator.next();
				serializer.startTag("", "image");
				serializer.attribute("", "path", (String) hashMap.get("path"));
				if (hashMap.get("params") == null) {
					serializer.endTag("", "image");
					continue;
				}
				float[] arr = (float[]) hashMap.get("params");
				// Only exactly nine floats are written, as one comma-separated value; otherwise
				// the image gets no matrix child.
				if (arr == null || arr.length != 9) {
					serializer.endTag("", "image");
					continue;
				}
				StringBuffer buffer = new StringBuffer();
				for (int i = 0, len = arr.length; i < len; i++) {
					buffer.append(arr[i]);
					if (i != arr.length - 1) {
						buffer.append(",");
					}
				}
				serializer.startTag("", "matrix");
				serializer.attribute("", "value", buffer.toString());
				serializer.endTag("", "matrix");
				serializer.endTag("", "image");
			}
			serializer.endTag("", "Item");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after a failure, in which case the partial text is returned.
		xmlContent = writer.toString();
		return xmlContent;
	}

	public final ArrayList load(String saveId) {
		if (imageList != null) {
			imageList.clear();
			imageList = null;
		}
		imageList = new ArrayList();
		FileInputStream fis = null;
		try {
			// Reads saveId plus ".xml", so save must be given the name with that suffix for a
			// round trip.
			fis = context.openFileInput(saveId + ".xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(fis, "UTF-8");
			int eventType = parser.getEventType();
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 2 and 3 are XmlPullParser's START_TAG and END_TAG. Only attribute 0 is read, so
				// path and value must each be the first attribute; an image whose first attribute
				// is not path gets an empty path.
				case 2:
					String name = parser.getName();
					if (name.equals("image")
							&& parser.getAttributeCount() > 0) {
						currentImage = new HashMap();
						String key = parser.getAttributeName(0);
						if (key.equals("path")) {
							currentImage.put("path",
									parser.getAttributeValue(0));
						} else {
							currentImage.put("path", "");
						}
					} else if (name.equals("matrix")
							&& parser.getAttributeCount() > 0) {
						String strs[] = parser.getAttributeValue(0).split(",");
						// Fewer than nine parts leave the rest at 0, and the matrix goes to the
						// image opened last.
						float[] arr = new float[9];
						for (int i = 0, len = strs.length; i < len; i++) {
							arr[i] = Float.parseFloat(strs[i]);
						}
						currentImage.put("params", arr);
					}
					break;
				case 3:
					if (parser.getName().equals("image") && imageList != null) {
						if (currentImage != null) {
							// A map is added when its image closes, so its matrix must come before
							// that end tag.
							imageList.add(currentImage);
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Any failure, including a missing file, ends parsing and returns the images collected so
		// far, possibly none.
		return imageList;
	}

	public final boolean save(String saveId, String xmlContent) {
		boolean saved = false;
		File file = new File(saveId);
		if (file.exists()) {
			file.delete();
		}
		try {
			OutputStream fos = context.openFileOutput(saveId,
					Context.MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			try {
				// True only when the write and both closes succeed; the text is encoded with the
				// platform default charset.
				writer.write(xmlContent);
				writer.close();
				fos.close();
				saved = true;
			} catch (IOException e) {
				saved = false;
			}
			return saved;
		} catch (Exception e) {
			return false;
		}
	}

	public final void deleteByPrefix(String prefix) {
		String[] files = context.fileList();
		for (String one : files) {
			// The "_" makes prefix "4" delete "4_a.xml" but not "42_a.xml".
			if (one.startsWith(prefix + "_")) {
				context.deleteFile(one);
			}
		}
	}
}
