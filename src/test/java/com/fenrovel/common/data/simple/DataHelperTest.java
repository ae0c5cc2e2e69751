package com.fenrovel.common.data.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.config.NoteDataItem;
import com.fenrovel.common.data.simple.config.PathFileData;
import com.fenrovel.common.data.simple.config.PathsData;
import com.fenrovel.common.data.simple.config.PetData;
import com.fenrovel.common.data.simple.util.DataException;

import org.junit.Test;

public class DataHelperTest {

	@Test
	public void beanDocumentRoundTrips() {
		PetData pet = new PetData();
		pet.setId("45");
		pet.setName("sheep");
		FileData icon = new FileData();
		icon.setPath("test.jpg");
		pet.setIcon(icon);

		PetData back = (PetData) DataHelper.getHelper().parserXML(DataHelper.getHelper().formatXML(pet));

		assertEquals("45", back.getId());
		assertEquals("sheep", back.getName());
		assertEquals("test.jpg", back.getIcon().getPath());
	}

	@Test
	public void listMapKeepsOrderAndTypedFieldsAreConverted() {
		PathsData paths = new PathsData();
		for (String name : new String[] { "zeta", "alpha", "mid" }) {
			PathFileData file = new PathFileData();
			file.setName(name);
			paths.getFileMap().add(name, file);
		}
		PathsData back = (PathsData) DataHelper.getHelper().parserXML(DataHelper.getHelper().formatXML(paths));
		assertEquals(paths.getFileMap().getKeyList(), back.getFileMap().getKeyList());
		assertEquals("mid", ((PathFileData) back.getFileMap().getValue(2)).getName());

		NoteDataItem note = (NoteDataItem) DataHelper.getHelper().parserXML(
				"<beans xmlns=\"http://www.vendor.example/config/beans\" version=\"1.0\"><bean name=\"noteDataItem\">"
						+ "<property name=\"time\" value=\"1234\"/><property name=\"isOfficial\" value=\"true\"/></bean></beans>");
		assertEquals(1234L, note.getTime());
		assertTrue(note.isOfficial());
	}

	@Test(expected = DataException.class)
	public void foreignNamespaceIsRejected() {
		DataHelper.getHelper().parserXML("<beans xmlns=\"urn:other\" version=\"1.0\"><bean name=\"pet\"/></beans>");
	}
}
