/*
 * Downloads one category's app list from the server into a temporary file and copies it over that
 * category's JSON file in the files directory. It then records the downloaded version and posts
 * message 23 with the category in arg1, while failures post message 22. The matching static
 * loading flag in AppLists is checked first and then set, so a task for a category whose flag is
 * already set returns without doing anything. The failure branches and the copy step's finally
 * clear the flag again. A non-200 response or a request error returns before the copy, which
 * leaves the existing .json untouched.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.uninstall.model.UninstallVersion;

final class DownloadListTask implements Runnable {

	private final int category;
	private final Context context;
	private final Handler handler;
	/**
	 * Supplies the version number stored for the category once the copy step has run.
	 */
	private final UninstallVersion callback;

	DownloadListTask(int category, Context context, Handler handler,
			UninstallVersion callback) {
		this.category = category;
		this.context = context;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Category numbers follow AppLists.categoryKey. Any other value leaves loading false,
		// skips the flag set and then stops at the null filename check.
		boolean loading = false;

		switch (category) {
		case 2:
			loading = AppLists.devicepoliceLoading;
			break;
		case 3:
			loading = AppLists.userappLoading;
			break;
		case 1:
			loading = AppLists.sysappLoading;
			break;
		default:
			break;
		}

		if (!loading) {

			switch (category) {
			case 2:
				AppLists.devicepoliceLoading = true;
				break;
			case 3:
				AppLists.userappLoading = true;
				break;
			case 1:
				AppLists.sysappLoading = true;
				break;
			default:
				break;
			}

			String filename = AppLists.categoryKey(category);
			if (filename != null) {

				String url = "http://downloads.example/uninstall/btop/" + filename
						+ ".jsp";
				// The temp file has the same base name as the list and is truncated by each
				// download. deleteOnExit removes it only when the VM exits normally.
				File f = new File(context.getFilesDir(), filename + ".tmp");
				f.deleteOnExit();
				FileOutputStream fop = null;

				DebugLog.debug("DownloadExpoList", url);
				HttpGet request = new HttpGet(url);
				BasicHttpParams httpParameters = new BasicHttpParams();
				// Timeouts are 1 s to get a pooled connection, 2 s to connect and 4 s between
				// reads. Each of these raises an IOException, which is handled below as a failure.
				ConnManagerParams.setTimeout(httpParameters, 1000L);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
				HttpConnectionParams.setSoTimeout(httpParameters, 4000);
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				try {
					fop = new FileOutputStream(f);
					HttpResponse response = httpClient.execute(request);
					StatusLine status = response.getStatusLine();
					if (status.getStatusCode() == 200) {
						// The body is decoded to a String by EntityUtils and then re-encoded with
						// the platform default charset for the file.
						String str = EntityUtils.toString(response.getEntity());
						DebugLog.debug("DownloadExpoList", str);
						fop.write(str.getBytes());
						fop.flush();
					} else {
						switch (category) {
						case 2:
							AppLists.devicepoliceLoading = false;
							break;
						case 3:
							AppLists.userappLoading = false;
							break;
						case 1:
							AppLists.sysappLoading = false;
							break;
						default:
							break;
						}
						// Message 22 is sent empty, with no category attached.
						handler.sendEmptyMessage(22);
						return;
					}
				} catch (ClientProtocolException e) {
					switch (category) {
					case 2:
						AppLists.devicepoliceLoading = false;
						break;
					case 3:
						AppLists.userappLoading = false;
						break;
					case 1:
						AppLists.sysappLoading = false;
						break;
					default:
						break;
					}
					handler.sendEmptyMessage(22);
					ExceptionLogger.logException(e);
					return;
				} catch (IOException e) {
					switch (category) {
					case 2:
						AppLists.devicepoliceLoading = false;
						break;
					case 3:
						AppLists.userappLoading = false;
						break;
					case 1:
						AppLists.sysappLoading = false;
						break;
					default:
						break;
					}
					handler.sendEmptyMessage(22);
					ExceptionLogger.logException(e);
					return;
				} finally {
					// Runs on every way out of the try, including the early returns. It shuts down
					// the client's connections and closes the temp file.
					httpClient.getConnectionManager().shutdown();
					if (fop != null) {
						try {
							fop.close();
						} catch (IOException ex) {
							switch (category) {
							case 2:
								AppLists.devicepoliceLoading = false;
								break;
							case 3:
								AppLists.userappLoading = false;
								break;
							case 1:
								AppLists.sysappLoading = false;
								break;
							default:
								break;
							}
							handler.sendEmptyMessage(22);
							ExceptionLogger.logException(ex);
						}
					}
				}

				FileInputStream fis = null;
				FileOutputStream fos = null;
				// Copies byte for byte into the .json file, replacing the previous list, while the
				// .tmp file stays in place.
				File file2 = new File(context.getFilesDir(), filename + ".json");
				try {
					fis = new FileInputStream(f);
					fos = new FileOutputStream(file2);
					byte buf[] = new byte[1024];
					int len;
					while ((len = fis.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
				} catch (FileNotFoundException e) {
					switch (category) {
					case 2:
						AppLists.devicepoliceLoading = false;
						break;
					case 3:
						AppLists.userappLoading = false;
						break;
					case 1:
						AppLists.sysappLoading = false;
						break;
					default:
						break;
					}
					handler.sendEmptyMessage(22);
					ExceptionLogger.logException(e);
				} catch (IOException e) {
					switch (category) {
					case 2:
						AppLists.devicepoliceLoading = false;
						break;
					case 3:
						AppLists.userappLoading = false;
						break;
					case 1:
						AppLists.sysappLoading = false;
						break;
					default:
						break;
					}
					handler.sendEmptyMessage(22);
					ExceptionLogger.logException(e);
				} finally {
					// Clears the flag whether or not the copy succeeded, so a later task for this
					// category can run.
					switch (category) {
					case 2:
						AppLists.devicepoliceLoading = false;
						break;
					case 3:
						AppLists.userappLoading = false;
						break;
					case 1:
						AppLists.sysappLoading = false;
						break;
					default:
						break;
					}
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							ExceptionLogger.logException(e);
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							ExceptionLogger.logException(e);
						}
					}
				}

				// The version is taken from the callback for this category and stored before
				// message 23 is posted.
				AppSettings.setDownloadedVersion(context, category,
						callback.getVersion(category));
				handler.sendMessage(handler.obtainMessage(
						23,
						category, 0));
			}
		}
	}

}
