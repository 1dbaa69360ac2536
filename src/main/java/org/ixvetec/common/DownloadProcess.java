/*
 * Downloads one URL into one file, stepwise. init opens the HTTP connection and the output file
 * and reports onCreate. The owner then calls update repeatedly: each call writes one buffer's
 * worth and reports progress, until update returns true at end of stream, after which the
 * temporary file becomes the target and onComplete fires. close releases the stream, connection
 * and file, and makes isClose true, so any later update returns false.
 */
package org.ixvetec.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadProcess {

	protected DownloadManager.IDownloadEvent handler;
	protected String url = null;
	protected HttpURLConnection connect = null;
	protected InputStream inputStream = null;
	protected FileOutputStream outputStream = null;
	protected int fileSize = 0;
	protected int nowSize = 0;
	protected Context context = null;
	protected String filePath = null;
	protected String fileType = null;
	protected String tempPath = null;
	/**
	 * One 1 MiB buffer per instance. Each update call reads at most this many bytes.
	 */
	private byte[] tempBuffer = new byte[1024 * 1024]; // 1M

	public DownloadProcess() {

	}

	public boolean init(Context context, String url, String filePath,
			DownloadManager.IDownloadEvent handler) {
		// A connection that is still open means this instance is busy. Once close has run, init
		// can be called again.
		if (this.connect != null) {
			// 已经初始化
			return false;
		}

		this.context = context;
		this.url = url;
		this.filePath = filePath;
		this.handler = handler;

		String path = filePath;
		// For "game.bin", fileType is ".bin" and tempPath is "game.bin_". A path with no dot is
		// written directly, with no temporary file.
		int last_index = filePath.lastIndexOf('.');
		if (last_index >= 0) {
			this.fileType = filePath.substring(last_index);
			this.tempPath = this.filePath.replace(this.fileType,
					this.fileType + "_");	// 下载到tempPath完成以后,改名filePath
			path = this.tempPath;
		} else {
			this.fileType = null;
			this.tempPath = null;
		}

		try {
			URL netUrl = new URL(url);
			connect = (HttpURLConnection) netUrl.openConnection();

			// getContentLength gives -1 when the server sends no length, as with a chunked
			// response. The progress rate then stays at 0.
			fileSize = connect.getContentLength();
			nowSize = 0;

			connect.connect();

			// On an HTTP error status, init returns false and handler.onCreate is never called.
			if (connect.getResponseCode() >= 400) {
				this.close();
				return false;
			}

			inputStream = connect.getInputStream();
			if (inputStream == null) {
				this.close();
			}
			
			// 如果文件路径包含了sdcard, 就直接保存到sdcard, 否则就保存到apk内部
			if(path.indexOf(DownloadManager.sdcard)>=0){
				// 1、需要加载android.permission.WRITE_EXTERNAL_STORAGE权限 
				outputStream = new FileOutputStream(path);
			}else{
				// Paths that do not contain the sdcard prefix are treated as file names in the
				// app's private files directory.
				outputStream = context.openFileOutput(path, Context.MODE_WORLD_READABLE);
			}
			if (outputStream == null) {
				this.close();
			}

			if (handler != null) {
				handler.onCreate(url); // 创建成功
			}
		} catch (Exception e) {
			this.close();
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// 仅在下载完成时返回true
	public boolean update() {
		// Once any resource is null, update does nothing except close and return false.
		if (this.isClose()) {
			this.close();
			return false;
		}

		try {
			int size = inputStream.read(this.tempBuffer);
			// read returns -1 at end of stream. The streams are closed before the rename, so the
			// output file is complete when it is moved.
			if (size <= 0) {
				this.close();
				
				// 将临时文件复制为目标文件
				if(tempPath!=null){
					File tfile = null;
					if(tempPath.indexOf(DownloadManager.sdcard)>=0){
						tfile = new File(tempPath);
					}else{
						tfile = context.getFileStreamPath(tempPath);
					}
					boolean isOk = false;
					if(tfile!=null && tfile.exists()){
						// The rename goes to the same kind of location as the temporary file. If
						// the rename fails, the file is copied with DownloadManager.copyfile
						// instead.
						isOk = tfile.renameTo(tempPath.indexOf(DownloadManager.sdcard)>=0 ? new File(this.filePath) : context.getFileStreamPath(this.filePath));
					}
					if(!isOk) DownloadManager.copyfile(context, tempPath, filePath, true);
					tempPath = null;
				}
				
				if (handler != null) {
					handler.onComplete(this.filePath);
				}
				return true;
			} else {
				// 下载内容分段写入
				outputStream.write(this.tempBuffer, 0, size);
				nowSize += size;

				if (handler != null) {
					// Example: 1048576 of 3145728 bytes gives 0.3333, which truncates to (int)333
					// * 0.001 = 0.333. The rate is cut to three decimals, never rounded up.
					float rate = fileSize > 0 ? (float) nowSize / fileSize : 0; // 长度未知时为0
					rate = (int) (rate * 1000) * 0.001f;
					handler.onProcess(rate);
				}
			}
		} catch (Exception e) {
			this.close();
			e.printStackTrace();
			// A read or write error ends the download with false, and onComplete is never called.
			return false;
		}
		return false;
	}

	public boolean isClose() {
		return !(this.connect != null && this.inputStream != null && this.outputStream != null);
	}

	/**
	 * Each resource is closed only if present and then nulled, so calling close again does no
	 * harm. It always returns true.
	 */
	public boolean close() {
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.inputStream = null;
		}

		if (this.connect != null) {
			this.connect.disconnect();
			this.connect = null;
		}

		if (this.outputStream != null) {
			try {
				this.outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.outputStream = null;
		}

		return true;
	}
}
