/*
 * Round-trip check for DataHelper: a PetData with an id, a name and a FileData icon is formatted
 * to XML, parsed back and its name printed. Then a hand-written beans document is parsed and
 * formatted again so both texts can be compared.
 */
package com.fenrovel.common.data.simple;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.config.PetData;

public class Test {

	public static void main(String []args) {
		PetData data = new PetData();
		data.setId("45");
		data.setName("sheep");
		FileData icon = new FileData();
		icon.setPath("test.jpg");
		data.setIcon(icon);
		String xml = DataHelper.getHelper().formatXML(data);
		System.out.println(xml);
		
		// The cast holds only if parserXML builds a PetData for the pet bean name.
		PetData data_ = (PetData)DataHelper.getHelper().parserXML(xml);
		System.out.println(data_.getName());
		xml = "<beans xmlns=\"http://www.vendor.example/config/beans\" version=\"1.0\"><bean name=\"pet\"><property name=\"id\" value=\"45\"/><property name=\"name\" value=\"sheep\"/><property name=\"icon\"><bean name=\"file\"><property name=\"path\" value=\"test.jpg\"/></bean></property></bean></beans>";
		SimpleData _data = DataHelper.getHelper().parserXML(xml);
		String xml_ = DataHelper.getHelper().formatXML(_data);
		System.out.println(xml);
		System.out.println(xml_);
	}

}
