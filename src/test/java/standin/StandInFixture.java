package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * One stand-in server for the whole test run. The app keeps the server addresses it has discovered
 * for the life of its process, so every test must reach the same server: it starts on first use and
 * points the fenrovel.server property at itself.
 */
public final class StandInFixture {
    private static File data;

    private StandInFixture() {
    }

    /** The data folder of the running server; tests add the files they need to it. */
    public static synchronized File data() throws IOException {
        if (data == null) {
            data = Files.createTempDirectory("standin").toFile();
            System.setProperty("fenrovel.server", StandInServer.start(data).baseUrl());
        }
        return data;
    }
}
