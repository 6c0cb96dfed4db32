// Stand-in for the B4A runtime's FTP object (on commons-net): written from its callers in this app.
package anywheresoftware.b4a.net;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import anywheresoftware.b4a.BA;

public class FTPWrapper {
	private String eventName, host, user, password;
	private int port;
	private FTPClient client;
	private ExecutorService worker;

	public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
		this.eventName = eventName;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		client = new FTPClient();
		client.setControlEncoding("UTF-8");
		client.setConnectTimeout(30000);
		worker = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "ftp");
			t.setDaemon(true);
			return t;
		});
	}
	/**
	 * Returns nothing and raises no _DownloadProgress events, while B4A's FTP.DownloadFile returns
	 * a sender-filter object for Wait For and reports progress.
	 */
	public void DownloadFile(final BA ba, final String serverPath, final boolean asciiFile, final String deviceDir, final String deviceFile) {
		run(ba, "_DownloadCompleted", serverPath, () -> {
			connect(asciiFile);
			OutputStream out = new FileOutputStream(new java.io.File(deviceDir, deviceFile));
			try {
				return client.retrieveFile(serverPath, out);
			} finally {
				out.close();
			}
		});
	}
	public void UploadFile(final BA ba, final String deviceDir, final String deviceFile, final boolean asciiFile, final String serverPath) {
		run(ba, "_UploadCompleted", serverPath, () -> {
			connect(asciiFile);
			InputStream in = new FileInputStream(new java.io.File(deviceDir, deviceFile));
			try {
				return client.storeFile(serverPath, in);
			} finally {
				in.close();
			}
		});
	}
	public void DeleteFile(final BA ba, final String serverPath) {
		run(ba, "_DeleteCompleted", serverPath, () -> {
			connect(false);
			return client.deleteFile(serverPath);
		});
	}
	public void Close() {
		final FTPClient c = client;
		worker.submit(() -> {
			try {
				if (c.isConnected()) {
					c.logout();
					c.disconnect();
				}
			} catch (IOException e) {
			}
		});
		worker.shutdown();
	}

	private interface FtpTask {
		boolean call() throws IOException;
	}

	private void run(final BA ba, final String event, final String serverPath, final FtpTask task) {
		worker.submit(() -> {
			boolean success;
			try {
				success = task.call();
				if (!success)
					ba.setLastException(new Exception(client.getReplyString().trim()));
			} catch (Exception e) {
				success = false;
				ba.setLastException(e);
			}
			ba.raiseEventFromDifferentThread(this, eventName + event, serverPath, success);
		});
	}
	private void connect(boolean ascii) throws IOException {
		if (!client.isConnected()) {
			client.connect(host, port);
			if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password)) {
				String reply = client.getReplyString().trim();
				client.disconnect();
				throw new IOException(reply);
			}
			// Always passive here; B4A's FTP object leaves this to its PassiveMode property.
			client.enterLocalPassiveMode();
		}
		client.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
	}
}
