package unnamed;

/**
 * <p>
 * 协议节流类型
 * </p>
 *
 */
public enum StanzaType {
	/**
	 * Names are used verbatim as the outer element name; IqPacket uses iq.
	 */
	iq,
	presence,
	message
}
