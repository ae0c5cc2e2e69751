package com.fenrovel.connection.statistics;

import static org.junit.Assert.assertTrue;

import com.fenrovel.common.phone.util.ApplicationStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UADataStatisticsTest {

	@Test
	public void storedItemsArePostedToTheStatisticsServer() throws Exception {
		ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
		File data = Files.createTempDirectory("standin").toFile();
		StandInServer server = StandInServer.start(data);
		System.setProperty("fenrovel.server", server.baseUrl());
		try {
			final CountDownLatch done = new CountDownLatch(1);
			IUAData statistics = UADataStatistics.getInstance();
			statistics.regCallBack(new UaCallBack() {
				public void onStart() {
				}

				public void onFinish() {
					done.countDown();
				}

				public void onException() {
					done.countDown();
				}
			});
			statistics.append("wallpaper_show_time", "12", "462");
			statistics.sendUAData();

			assertTrue(done.await(60, TimeUnit.SECONDS));
			String posted = new String(Files.readAllBytes(new File(data, "records/stat.txt").toPath()), StandardCharsets.UTF_8);
			assertTrue(posted, posted.contains("key=\"wallpaper_show_time\""));
		} finally {
			System.clearProperty("fenrovel.server");
			server.stop();
		}
	}
}
