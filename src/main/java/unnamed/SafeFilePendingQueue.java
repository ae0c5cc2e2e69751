/*
 * Buffers statistics bytes in the data file ua.data.pet and, on rotate, gzips it into the send
 * file ua.send.pet, with both steps serialized by an exclusive FileLock on ua.lock. open must run
 * first, because it creates the lock file and the channel that append and rotate lock. rotate
 * returns true when a send file is ready and false when there is nothing to send.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.zip.GZIPOutputStream;

public final class SafeFilePendingQueue implements PendingDataQueue {
	private static final ILogger logger;
	static {
		logger  = LoggerFactory.getLogger(SafeFilePendingQueue.class);
	}

	private FileOutputStream outputStream;

	private FileChannel lockChannel;


	@Override
	public final void append(byte[] bytes) throws IOException {
		// Blocks until no other process holds the lock; the finally block releases it even if the
		// write throws.
		FileLock fileLock = lockChannel.lock();
		try {
			String statFilePath = PhoneSystemStatus
					.getStatFilePath("ua.data.pet");
			File dataFile = new File(statFilePath);
			// Once the data file reaches 1,048,576 bytes, new bytes are dropped without error.
			if (dataFile.length() < 1024 * 1024)
				FileUtils.writeBytesFile(bytes, statFilePath, true);
		} finally {
			fileLock.release();
		}
	}

	@Override
	public final boolean rotate() throws IOException {
		logger.info("safe file pop get lock");
		FileLock fileLock = lockChannel.lock();
		try {
			logger.info("safe file pop rename");

			String statFilePath = PhoneSystemStatus
					.getStatFilePath("ua.send.pet");
			final File file = new File(statFilePath);
			// An unsent send file is left alone, and new data keeps collecting in the data file
			// until it is gone.
			if (file.isFile()) {
				return true;
			}

			String dataFileName = PhoneSystemStatus.getStatFilePath("ua.data.pet");

			File dataFile = new File(dataFileName);

			if(dataFile.length() == 0){
				return false;
			}

			InputStream istream = FileUtils.getInputStreamFile(dataFileName);

			GZIPOutputStream bufferedOutputStream;
			try {
				bufferedOutputStream =  new GZIPOutputStream(new FileOutputStream(statFilePath));
			} catch (IOException e) {
				istream.close();
				throw e;
			}
			int c;

			try{
				byte[] buf = new byte[1024 * 10];
				while((c = istream.read(buf)) != -1){
					bufferedOutputStream.write(buf, 0, c);
				}
			}finally {
				bufferedOutputStream.close();
				istream.close();
			}

			// Reached only after the gzip copy closed without an exception, so a failed copy keeps
			// the pending data.
			FileUtils.deleteFile(dataFileName);

			return true;
		} finally {
			fileLock.release();
		}
	}

	@Override
	public final void open() throws IOException {
		logger.info("safe file init start");
		String statFilePath = PhoneSystemStatus.getStatFilePath("ua.lock");
		File dataFile = new File(statFilePath);
		if (!dataFile.exists()) {
			dataFile.getParentFile().mkdirs();
			dataFile.createNewFile();
		}
		// Opening the stream truncates the lock file, which only serves as the lock target.
		outputStream = new FileOutputStream(statFilePath);
		lockChannel = outputStream.getChannel();
		logger.info("safe file init successfully!");
	}
}
