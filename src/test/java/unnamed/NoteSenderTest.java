package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.SessionParameters;
import com.fenrovel.xml.protocol.bean.note.NoteStubBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoteSenderTest {

	@Test
	public void noteIsAnsweredAfterTheClientRegistersAndLogsIn() throws Exception {
		ApplicationStatus.onCreated(RuntimeEnvironment.getApplication());
		File data = Files.createTempDirectory("standin").toFile();
		StandInServer server = StandInServer.start(data);
		System.setProperty("fenrovel.server", server.baseUrl());
		try {
			// discovery, stream, register and auth, as the app's init task does
			ServiceProvider.getServiceProvider().initialize(new SessionParameters(null, null, null), 30000L);
			assertNotNull(DocumentProvider.getProvider().getUserId());

			NoteStubBean note = NoteSender.getInstance().sendNote("hello server");

			assertNotNull(note.getTime());
			String sent = new String(Files.readAllBytes(new File(data, "records/notes.txt").toPath()), StandardCharsets.UTF_8);
			assertEquals(note.getId() + " " + note.getTime() + " hello server\n", sent);
		} finally {
			System.clearProperty("fenrovel.server");
			server.stop();
		}
	}
}
