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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UAProviderTest {

	@Test
	public void clicksArePostedToTheUaServer() throws Exception {
		ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
		File data = Files.createTempDirectory("standin").toFile();
		StandInServer server = StandInServer.start(data);
		System.setProperty("fenrovel.server", server.baseUrl());
		try {
			UAProvider provider = UAProvider.getProvider();
			provider.open(PhoneSystemStatus.PROCESS_TYPE.main_page, "host", "1.0");
			provider.clickButton("like", "462");
			provider.sendUA();

			File[] posted = null;
			for (int i = 0; i < 300 && (posted == null || posted.length == 0); i++) {
				Thread.sleep(100);
				posted = new File(data, "records/ua").listFiles();
			}
			byte[] bytes = Files.readAllBytes(posted[0].toPath());
			// each stored line is masked, all but its newline
			for (int i = 0; i < bytes.length; i++)
				if (bytes[i] != '\n')
					bytes[i] ^= 0xc8;
			String lines = new String(bytes, StandardCharsets.UTF_8);
			assertTrue(lines, lines.contains("action=click_button&button=like&id=462"));
		} finally {
			System.clearProperty("fenrovel.server");
			server.stop();
		}
	}
}
