package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BinaryXmlParserTest {

	@Test
	public void undeclaredPrefixesParseAndContentKeepsItsTags() throws Exception {
		BinaryXmlParser parser = new BinaryXmlParser("<body sid=\"S\"><stream:stream><stream:features>"
				+ "<auth xmlns=\"jabber:iq:auth\"/></stream:features></stream:stream>"
				+ "<iq id=\"9\"><beans version=\"1.0\"><bean name=\"pet\"/></beans></iq></body>");

		assertEquals("S", parser.getAttribute("sid"));
		assertTrue(parser.isElement("stream:stream"));
		assertTrue(parser.isElement("stream:features"));
		assertEquals("jabber:iq:auth", parser.getNamespace("auth"));
		assertTrue(parser.isEndElement());
		assertTrue(parser.isEndElement());
		assertTrue(parser.hasAttribute("iq"));
		assertEquals("9", parser.getAttribute("id"));
		assertTrue(parser.moveNext());
		assertEquals("<beans version=\"1.0\"><bean name=\"pet\"/></beans>", parser.readContent());
		assertFalse(parser.isTextNode());
	}

	@Test(expected = XmlParseException.class)
	public void brokenDocumentIsReported() throws Exception {
		new BinaryXmlParser("<body><iq></body>");
	}
}
