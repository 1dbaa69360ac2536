/*
 * Tracks file downloads keyed by URL and also offers a blocking one-shot download and a
 * private-file copy helper. The constructor starts a thread that loops forever and, whenever the
 * clock has moved, calls onThreadUpdate. That call advances every registered DownloadProcess and
 * drops the ones that report closed. downloadUrl and onThreadUpdate are synchronized on this
 * object, so registering and stepping never interleave.
 */
package org.ixvetec.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadManager {
	public interface IDownloadEvent {
		public void onCreate(String url);

		public void onProcess(float rate);

		public void onComplete(String filePath);
	}
	
	public final static String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	protected final Context context;
	/**
	 * Maps each URL to its DownloadProcess; a URL present here counts as in progress until its
	 * process closes.
	 */
	protected final Map<String, Object> urls;

	public DownloadManager(Context context) {
		// 获取ApplicationContext
		this.context = context.getApplicationContext();
		this.urls = new HashMap<String, Object>();

		// 下载刷新线程
		Thread runThread = new Thread(new Runnable() {
			protected long runTime = 0;
			protected int runCount = 0;

			@Override
			public void run() {
				for (;;) {
					long nowTime = System.currentTimeMillis();

					// Elapsed time must exceed one millisecond, so updates run at most once every
					// two milliseconds.
					if (nowTime - this.runTime > 1) {
						this.runTime = nowTime;
						this.runCount++;

						onThreadUpdate(this.runCount);
					}
				}
			}
		});

		runThread.start();
	}

	protected synchronized boolean onThreadUpdate(int count) {
		if (this.urls.size() <= 0) {
			return false;
		}

		Iterator<Map.Entry<String, Object>> iter = this.urls.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();

			DownloadProcess process = (DownloadProcess) entry.getValue();
			if (process != null) {
				process.update();
				// 删除对象
				if (process.isClose()) {
					iter.remove();
				}
			}
		}

		return true;
	}

	// 下载一个URL文件
	public synchronized boolean downloadUrl(String url, String filePath,
			IDownloadEvent handler) {
		// A URL already in the map is rejected, so one URL never has two processes at once.
		if (this.isDownload(url)) {
			// 已经下载
			return false;
		}

		DownloadProcess process = new DownloadProcess();
		// Only a process whose init succeeds is registered; otherwise nothing is stored and false
		// is returned.
		if (process.init(this.context, url, filePath, handler)) {
			this.urls.put(url, process);
		} else {
			// 创建对象失败
			return false;
		}

		return true;
	}

	public boolean isDownload(String url) {
		return urls.get(url) != null;
	}

	// 下载一个文件
	public File downloadOne(String url, String filePath) {
		File downFile = new File(filePath);
		try {
			URL netUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) netUrl.openConnection();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(downFile);
			byte[] buf = new byte[1024 * 1024]; // 临时buf
			int numRead;
			double count = 0.0;
			conn.connect();
			// A status of 400 or above returns null instead of the file.
			if (conn.getResponseCode() >= 400) {// 连接失败
				downFile = null;
			} else {
				while (count <= 100.0 && is != null) {
					numRead = is.read(buf);
					// A read of zero or fewer bytes, such as minus one at the end of the stream,
					// ends the copy.
					if (numRead <= 0) {
						break;
					} else {
						fos.write(buf, 0, numRead);
					}
				}

			}
			// 关闭
			conn.disconnect();
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure, including a malformed URL, prints the stack trace and returns null.
			downFile = null;
		}
		return downFile;
	}
	
	public static boolean copyfile(Context context, String sourcePath, String destPath, boolean cover){
		FileInputStream in = null;
		FileOutputStream os = null;
		boolean isOk = true;
		try {
			in = context.openFileInput(sourcePath);
			os = context.openFileOutput(destPath, Context.MODE_WORLD_READABLE);
			byte[] bt = new byte[1024];
			int size;
			// Copies in 1 KB chunks until read returns 0 or -1.
			while((size = in.read(bt))>0){
				os.write(bt, 0, size);
			}
		} catch (Exception e) {
			// Any exception, such as a missing source file, makes the result false, but both
			// streams are still closed below.
			isOk = false;
		}
		try {
			if(in!=null) in.close();
			if(os!=null) os.close();
		} catch (Exception e) {
		}
		return isOk;
	}
}
