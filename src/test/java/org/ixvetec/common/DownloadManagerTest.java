/*
 * End-to-end test of DownloadManager against a local HttpServer that serves 3 MiB of random bytes.
 * Paths starting "/file" get a declared length, "/chunked" gets a chunked body, and anything else
 * gets 404. It checks event order, progress, removal of the temporary file, downloads to the
 * sdcard and to the app's files, progress with unknown length, downloadOne and copyfile. Callbacks
 * arrive on the manager's thread, and waitFor polls for them.
 */
package org.ixvetec.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lua.AppActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * The download thread writes these lists while the test thread reads them, hence copy-on-write
	 * lists.
	 */
	final List<Float> rates = new CopyOnWriteArrayList<Float>();
	final List<Object> events = new CopyOnWriteArrayList<Object>();
	/**
	 * Stays null until the first progress callback, then holds the result of asking for a second
	 * download while the first is still running.
	 */
	Boolean again = null;

	@Test
	public void downloads() throws Exception {
		final byte[] data = new byte[3 * 1024 * 1024];
		// The fixed seed makes the data repeatable, and 3 MiB is larger than DownloadProcess's 1
		// MiB buffer.
		new Random(7).nextBytes(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// In sendResponseHeaders, length 0 means a chunked body and -1 means no body at
				// all.
				long length = path.startsWith("/file") ? data.length : path.startsWith("/chunked") ? 0 : -1;
				exchange.sendResponseHeaders(length >= 0 ? 200 : 404, length);
				if (length >= 0) {
					exchange.getResponseBody().write(data);
				}
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Context context = AppActivityTest.launch();
		final DownloadManager manager = new DownloadManager(context);
		final String url = base + "/file1";

		DownloadManager.IDownloadEvent handler = new DownloadManager.IDownloadEvent() {
			public void onCreate(String created) {
				events.add(created);
			}

			public void onProcess(float rate) {
				if (again == null) {
					again = manager.downloadUrl(url, "again.bin", this);
				}
				rates.add(rate);
			}

			public void onComplete(String filePath) {
				events.add(filePath);
			}
		};
		assertTrue(manager.downloadUrl(url, "game.bin", handler));
		waitFor(2);
		assertEquals(url, events.get(0));
		assertEquals("game.bin", events.get(1));
		// The test expects the manager to refuse a new download while one is in progress.
		assertEquals(Boolean.FALSE, again);
		assertEquals(1.0f, rates.get(rates.size() - 1), 0.0001f);
		assertArrayEquals(data, Files.readAllBytes(context.getFileStreamPath("game.bin").toPath()));
		// After the rename, the "game.bin_" temporary file no longer exists.
		assertFalse(context.getFileStreamPath("game.bin_").exists());

		// The 404 is seen inside init, so downloadUrl fails synchronously and no events are added.
		assertFalse(manager.downloadUrl(base + "/missing", "missing.bin", handler));

		// A path under DownloadManager.sdcard takes the FileOutputStream branch instead of
		// openFileOutput.
		File sdFile = new File(DownloadManager.sdcard, "xc/sd.bin");
		sdFile.getParentFile().mkdirs();
		assertTrue(manager.downloadUrl(base + "/file2", sdFile.getPath(), handler));
		// Events build up over the whole test, since each successful download adds onCreate plus
		// onComplete.
		waitFor(4);
		assertArrayEquals(data, Files.readAllBytes(sdFile.toPath()));

		// 长度未知时进度不为负
		rates.clear();
		// With a chunked reply the content length is -1, so every rate must stay at 0 and never go
		// negative.
		assertTrue(manager.downloadUrl(base + "/chunked", "chunked.bin", handler));
		waitFor(6);
		assertFalse(rates.isEmpty());
		for (float rate : rates) {
			assertTrue(rate >= 0);
		}

		// downloadOne returns the file directly when it succeeds and null on an HTTP error.
		File one = manager.downloadOne(base + "/file3", new File(context.getFilesDir(), "one.bin").getPath());
		assertArrayEquals(data, Files.readAllBytes(one.toPath()));
		assertNull(manager.downloadOne(base + "/missing", new File(context.getFilesDir(), "none.bin").getPath()));

		assertTrue(DownloadManager.copyfile(context, "game.bin", "copy.bin", true));
		assertArrayEquals(data, Files.readAllBytes(context.getFileStreamPath("copy.bin").toPath()));
		server.stop(0);
	}

	// DownloadManager的线程不会结束: 有限次等待
	void waitFor(int count) throws InterruptedException {
		// Waits at most 200 × 50 ms = 10 s, then asserts the exact count.
		for (int i = 0; i < 200 && events.size() < count; i++) {
			Thread.sleep(50);
		}
		assertEquals(count, events.size());
	}
}
