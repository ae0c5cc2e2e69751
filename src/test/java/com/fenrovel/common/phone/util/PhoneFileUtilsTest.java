package com.fenrovel.common.phone.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneFileUtilsTest {

	@Test
	public void storedFilesLiveUnderTheProductRoot() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ApplicationStatus.onCreated(context);

		assertTrue(PhoneSystemStatus.getRootPath().endsWith("/" + context.getPackageName() + "/"));
		assertFalse(PhoneFileUtils.existFile("local/none.xml"));
		assertNull(PhoneFileUtils.readStream("local/none.xml"));

		PhoneFileUtils.writeFile("local/note.xml", new byte[] {1, 2, 3});
		assertTrue(PhoneFileUtils.existFile("local/note.xml"));
		assertArrayEquals(new byte[] {1, 2, 3}, PhoneFileUtils.readFile("local/note.xml"));
		assertEquals(PhoneSystemStatus.ReleaseType.release, PhoneSystemStatus.getSystemReleaseType());
	}
}
