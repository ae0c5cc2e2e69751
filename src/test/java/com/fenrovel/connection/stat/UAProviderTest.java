package com.fenrovel.connection.stat;

import static org.junit.Assert.assertTrue;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInFixture;

@RunWith(RobolectricTestRunner.class)
public class UAProviderTest {

	@Test
	public void clicksArePostedToTheUaServer() throws Exception {
		ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
		File posted = new File(StandInFixture.data(), "records/ua");
		UAProvider provider = UAProvider.getProvider();
		provider.open(PhoneSystemStatus.PROCESS_TYPE.main_page, "host", "1.0");
		provider.clickButton("like", "462");
		provider.sendUA();

		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 300 && lines.indexOf("button=like") < 0; i++) {
			Thread.sleep(100);
			lines.setLength(0);
			File[] files = posted.listFiles();
			for (int f = 0; files != null && f < files.length; f++) {
				byte[] bytes = Files.readAllBytes(files[f].toPath());
				// each stored line is masked, all but its newline
				for (int b = 0; b < bytes.length; b++)
					if (bytes[b] != '\n')
						bytes[b] ^= 0xc8;
				lines.append(new String(bytes, StandardCharsets.UTF_8));
			}
		}
		assertTrue(lines.toString(), lines.indexOf("action=click_button&button=like&id=462") >= 0);
	}
}
