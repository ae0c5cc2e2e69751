package com.fenrovel.common.utils.jabber;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JIDUtilsTest {

	/** A full JID is valid; a missing one is not, like an empty one. */
	@Test
	public void missingJidIsInvalid() {
		assertTrue(JIDUtils.validateJID("user@mail.example/phone"));
		assertFalse(JIDUtils.validateJID(""));
		assertFalse(JIDUtils.validateJID(null));
	}
}
