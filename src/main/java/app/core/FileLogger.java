/*
 * Logger sink that appends each message as one line to a file, creating the parent folder if
 * needed. Each line reads #time#tag#thread#message#, with a millisecond timestamp. The thread
 * field is MAIN on the main looper and the thread's name otherwise.
 */
package app.core;

import android.os.Looper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger extends Logger.Sink {

	private final BufferedWriter writer;
	private final DateFormat dateFormat;
	private final Date date;

	public FileLogger(File logFile) throws IOException {

		File parentFile = logFile.getParentFile();
		if (parentFile.isFile()) {
			throw new IllegalArgumentException("log file parent folder is a file: " + parentFile.getName());
		}
		if (!parentFile.exists()) {
			if (!parentFile.mkdirs()) {
				throw new IllegalStateException("Could not create folder for log file " + logFile.getName());
			}
		}
		// The FileWriter opens in append mode, so lines from earlier runs are kept.
		this.writer = new BufferedWriter(new FileWriter(logFile, true));
		this.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS", Locale.US);
		this.date = new Date();
	}

	@Override
	protected synchronized void log(int priority, String tag, String message, Throwable t) {
		this.date.setTime(System.currentTimeMillis());
		try {
			this.writer.write("#");
			this.writer.write(this.dateFormat.format(this.date));
			this.writer.write("#");
			this.writer.write(tag);
			this.writer.write("#");
			this.writer.write(Looper.myLooper() == Looper.getMainLooper() ? "MAIN" : Thread.currentThread().getName());
			this.writer.write("#");
			this.writer.write(message);
			this.writer.write("#");
			this.writer.write("\n");
			this.writer.flush();
		}
		catch (IOException e) { //ignore
		}
	}

}
