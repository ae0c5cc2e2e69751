/*
 * Thread that runs logcat in threadtime format and appends each output line to one of two files,
 * swapping to the other once the current one grows past the limit. It calls
 * PhoneSystemStatus.killLastLogcatPid before starting and passes the new child's pid to
 * putLastLogcatPid. When the output ends or an I/O error occurs, the child is destroyed and both
 * streams are closed.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;

/**
 * Thread that copies logcat output into two alternating files, fenrovel0.log and fenrovel1.log,
 * switching when the current one passes 5,000,000 bytes.
 */
public final class LogRecorder extends Thread {
	private File log0File;
	private File log1File;
	private File currentLog = null;

	/**
	 * Reads the int field named id from the runtime's Process object by reflection; any lookup or
	 * access failure prints a stack trace and yields -1, which is then recorded as the pid anyway.
	 */
	private static int getProcessPid(Process proc) {
		try {
			Class processClazz = proc.getClass();
			Field child = processClazz.getDeclaredField("id");
			child.setAccessible(true);
			int pidValue = child.getInt(proc);
			return pidValue;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Alternates the target: unset or the second file gives the first, the first gives the second,
	 * so successive calls go first, second, first.
	 */
	private void rotateLog() {
		if (currentLog == null || currentLog == log1File) { // 切换log文件，始终保持两个log文件
			currentLog = log0File;
		} else {
			currentLog = log1File;
		}
	}

	@Override
	public final void run() {
		// 打开日志文件
		BufferedWriter fw = null;
		log0File = new File(FileUtils.getLocalPath("fenrovel0.log"));
		log1File = new File(FileUtils.getLocalPath("fenrovel1.log"));

		System.out.println("log started");

		// 检查最后一次pid是否还在运行
		// 如果还在运行，就杀掉
		PhoneSystemStatus.killLastLogcatPid();

		System.out.println("log started 1");

		// 开启一个线程，总是进行日志记录
		setName("log-recorder-thread");
		rotateLog();
		System.out.println("log started 2");

		// Only the first file's parent directory is created.
		currentLog.getParentFile().mkdirs();

		System.out.println("log started 3");
		// Retries creation, pausing 500 ms after each IOException, until the file exists.
		while (!currentLog.exists()) {
			try {
				currentLog.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();

				try {
					sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		// 0. fork子进程
		// 开启子进程，读取子进程的log
		BufferedReader read = null;
		Process proc = null;

		// 1.读取子进程的log,通过流
		try {
			String[] args = new String[] { "logcat", "-v", "threadtime",
					"2>&1" };
			proc = Runtime.getRuntime().exec(args);
			// 获取进程pid
			int pid = getProcessPid(proc);
			System.out.println("log started 4 :" + pid);
			PhoneSystemStatus.putLastLogcatPid(pid);
			read = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));

			// 2. 写入文件
			// 以追加对塑写入固定的日志文件。
			fw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(currentLog, true)));

			String line = null;
			while ((line = read.readLine()) != null) {

				fw.write(line);
				fw.write("\n");
				// 3.切换log文件
				long currentSize = currentLog.length();
				if (currentSize > 5000000L) { // 5M
					// 切换log文件
					fw.close();
					rotateLog();
					// Deleting the file being switched to makes the reopened append stream start
					// from an empty file, discarding its older lines.
					currentLog.delete();

					// 重开写入流
					fw = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(currentLog, true)));
				}
			}
			System.out.println("log started END");
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// 关闭资源
			// 关闭进程
			if (proc != null) {
				proc.destroy();
			}
			// 关闭输入流
			if (read != null) {
				try {
					read.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 关闭输出流
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
