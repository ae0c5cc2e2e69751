package com.fenrovel.xml.document;

import static org.junit.Assert.assertEquals;

import com.fenrovel.common.data.simple.DataHelper;
import com.fenrovel.common.data.simple.parent.UnknownData;
import com.fenrovel.common.ipc.FenrovelIPCSyncCallback;
import com.fenrovel.common.ipc.FenrovelIPCSyncCenter;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.phone.util.PhoneFileUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentSyncTest {

	@After
	public void detach() {
		FenrovelIPCSyncCenter.getInstance().setSyncCallback(null);
	}

	@Test
	public void savedDocumentIsAnnouncedAndAnnouncedOneIsReread() throws Exception {
		ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
		final List<String> sent = new ArrayList<String>();
		FenrovelIPCSyncCenter.getInstance().setSyncCallback(new FenrovelIPCSyncCallback() {
			public String invoke(String message) {
				sent.add(message);
				return null;
			}
		});
		DocumentProvider provider = DocumentProvider.getProvider();
		UnknownData netinfo = new UnknownData();
		netinfo.setData("netinfo");
		netinfo.putProperty("enablesound", "false");
		provider.putDocumentData("netinfo", netinfo);
		assertEquals("[SYNC:document:netinfo]", sent.toString());

		// the other process saves its copy and announces it
		UnknownData other = new UnknownData();
		other.setData("netinfo");
		other.putProperty("enablesound", "true");
		PhoneFileUtils.writeFile("local/netinfo.xml", DataHelper.getHelper().formatXML(other).getBytes("UTF-8"));
		assertEquals("false", provider.getDocumentData("netinfo").getProperty("enablesound"));
		FenrovelIPCSyncCenter.getInstance().onSyncNeeded(sent.get(0));
		assertEquals("true", provider.getDocumentData("netinfo").getProperty("enablesound"));
	}
}
