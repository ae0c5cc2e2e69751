package com.fenrovel.connection.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.utils.string.DigestStringUtils;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInFixture;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

	@Test
	public void fileComesInRangedSegmentsAfterItsTempPart() throws Exception {
		ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
		final byte[] content = new byte[1200000];
		new Random(7).nextBytes(content);
		final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String range = exchange.getRequestHeaders().getFirst("Range");
				byte[] body = new byte[0];
				int code = 404;
				if (path.equals("/fenrovel/wall/big.bin")) {
					ranges.add(range);
					String[] r = range.substring("bytes=".length()).split("-");
					body = Arrays.copyOfRange(content, Integer.parseInt(r[0]), Integer.parseInt(r[1]) + 1);
					code = 206;
				}
				exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// the download servers are discovered, though this file's url names its server
		StandInFixture.data();
		try {
			File file = new File(Files.createTempDirectory("download").toFile(), "big.bin");
			// the first 100000 bytes are left from an earlier run
			DataOutputStream part = new DataOutputStream(new FileOutputStream(file.getPath() + ".0.tmp"));
			part.writeInt(content.length);
			part.writeInt(100000);
			part.write(content, 0, 100000);
			part.close();

			FileData fileData = new FileData();
			fileData.setUrl(base + "fenrovel/wall/big.bin");
			fileData.setPath(file.getAbsolutePath());
			fileData.setLength(String.valueOf(content.length));
			fileData.setHash(DigestStringUtils.hash(content));
			DownloadTaskData taskData = new DownloadTaskData();
			taskData.setFileData(fileData);

			final CountDownLatch done = new CountDownLatch(1);
			final List<Object> errors = new ArrayList<Object>();
			DownloadTaskGroup group = DownloadTaskManager.getManager().addTask(taskData);
			group.create(new ITaskListener<DownloadTaskGroup>() {
				public void onException(DownloadTaskGroup g, TaskException e) {
					errors.add(e.getError());
					done.countDown();
				}

				public void onFinish(DownloadTaskGroup g) {
					done.countDown();
				}

				public void onRun(DownloadTaskGroup g) {
				}

				public void onStart(DownloadTaskGroup g) {
				}
			});
			group.start();

			assertTrue(done.await(60, TimeUnit.SECONDS));
			assertEquals("[]", errors.toString());
			assertArrayEquals(content, Files.readAllBytes(file.toPath()));
			// nothing before the part is asked again, the rest comes in ranges
			assertTrue(ranges.toString(), ranges.size() > 1);
			for (String range : ranges)
				assertTrue(ranges.toString(), Long.parseLong(range.substring(6, range.indexOf('-'))) >= 100000);
		} finally {
			server.stop(0);
		}
	}
}
