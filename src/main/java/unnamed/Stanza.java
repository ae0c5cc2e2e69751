/*
 * Base class for protocol stanzas: an xml writer named after the stanza type, a payload writer,
 * and a raw body used in its place. Subclasses call writeHeader to put from, to and id on the
 * root, then appendPayload, then build the xml writer. Ids come from one static IdGenerator shared
 * by all stanzas.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;

public abstract class Stanza {

	private static final ILogger LOG = LoggerFactory.getLogger(Stanza.class);
	public static IdGenerator idGenerator = new IdGenerator();
	
	// 协议来源
	protected String from;
	
	// 协议发往目的mid
	protected String to; 
	
	// 协议ID
	protected String id; 
	
	private String idPrefix; 

	protected NamedXmlWriter xml;

	protected XmlWriter content;
	
	protected String body;

	public Stanza(String name) {
		if (!StringUtils.isEmpty(name)) {
			this.xml = new NamedXmlWriter(name);
		}
	}

	/**
	 * 追加内容
	 * @param segment
	 */
	public final void append(XmlWriter segment) throws XmlException {
		// The first segment becomes the payload itself; later segments are built into it, which
		// finishes them.
		if (this.content == null) {
			this.content = segment;
		} else {
			this.content.append(segment);
		}
	}

	public final boolean isClosed() {
		// A stanza without a root writer counts as open.
		return xml == null ? false : xml.isFinished();
	}
	
	protected final void writeHeader() {
		if (isClosed()) {
			return;
		}
		if (from != null) {
			try {
				this.xml.attribute("from", from);
			} catch (XmlException e) {
				LOG.error("", e);
			}
		}
		if (to != null) {
			try {
				this.xml.attribute("to", to);
			} catch (XmlException e) {
				LOG.error("", e);
			}
		}
		try {
			// 首次生成的id会被保存
			if (id == null) {
				if (idPrefix != null) {
					// With a prefix the id reads prefix-<generated id>.
					id = idPrefix + "-" + idGenerator.nextId();
				} else {
					id = idGenerator.nextId();
				}
			}
			xml.attribute("id", id);
		} catch (XmlException e) {
			LOG.error("", e);
		}
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setTo(String to) {
		this.to = to;
	}

	protected final boolean appendPayload() {
		boolean flag = false;
		if (!isClosed()) {
			if (content != null) {
				try {
					xml.append(content);
				} catch (XmlException e) {
					LOG.error("", e);
				}
				// Returns true whenever a payload exists, even if appending logged an error, so
				// the caller then skips the body.
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public abstract String toString();
}
