package com.solratra.toolbox.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs one command at a time as root through "su -c". The su found first on PATH is used.
 */
public class Shell {

	public CommandResult execute(String command) {
		CommandResult result = new CommandResult();
		Process process = null;
		try {
			process = new ProcessBuilder("su", "-c", command).start();
			process.getOutputStream().close();
			// stderr is drained on its own thread so a full pipe cannot block the command.
			StreamReader errReader = new StreamReader(process.getErrorStream());
			errReader.start();
			String out = readAll(process.getInputStream());
			errReader.join();
			result.exitCode = process.waitFor();
			result.output = out;
			result.errorOutput = errReader.text;
			result.combinedOutput = out + (errReader.text == null ? "" : errReader.text);
		} catch (IOException e) {
			result.errorOutput = e.getMessage();
			result.combinedOutput = e.getMessage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int count;
		try {
			while ((count = in.read(buffer)) != -1) {
				bout.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return bout.toString("UTF-8");
	}

	private static final class StreamReader extends Thread {
		private final InputStream in;
		String text;

		StreamReader(InputStream in) {
			this.in = in;
		}

		@Override
		public void run() {
			try {
				text = readAll(in);
			} catch (IOException e) {
				text = e.getMessage();
			}
		}
	}
}
