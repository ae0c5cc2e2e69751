/*
 * Reads the id and magic attributes of the current XmlParser element into two string fields. parse
 * copies them unchanged, possibly as null, and always returns true.
 */
package com.fenrovel.xml.protocol.bean.pet;

import unnamed.XmlParseException;
import unnamed.XmlParser;

public class PetStatus {
	
	private String id;
	
	private String magic;

	public String getId() {
		return id;
	}

	public String getMagic() {
		return magic;
	}
	
	public boolean parse(XmlParser parser) throws XmlParseException{
		this.setId(parser.getAttribute("id"));
		this.setMagic(parser.getAttribute("magic"));
		return true;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMagic(String magic) {
		this.magic = magic;
	}

}
