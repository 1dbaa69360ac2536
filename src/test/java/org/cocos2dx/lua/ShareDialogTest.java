/*
 * Tests how ShareDialog picks target apps. Fake apps that accept an image send are registered in
 * the package manager. With no known app a toast appears; with one known app the chooser is
 * started straight away; with two, a grid dialog is shown and clicking an entry starts the send.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

	static void addApp(ShadowPackageManager pm, String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".ShareActivity";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		pm.addResolveInfoForIntent(intent, info);
	}

	static void assertSentTo(AppActivity activity, String packageName) {
		// The send intent arrives wrapped in a chooser. It carries the share text and a file Uri
		// under the app's files directory.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(packageName + ".ShareActivity", send.getComponent().getClassName());
		assertEquals("来玩吧", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(activity.getFileStreamPath("share.png")),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void offersOnlyKnownApps() {
		AppActivity activity = AppActivityTest.launch();
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		// The share data has to be set before open, because assertSentTo expects "share.png" as
		// the stream.
		ShareDialog.setShareData("来玩吧", "share.png");

		addApp(pm, "com.example.mail", "邮件");
		ShareDialog.open(activity, "来玩吧");
		// The mail app is registered but is not one ShareDialog accepts, so there is still nothing
		// to offer.
		assertEquals("木有可分享对象", ShadowToast.getTextOfLatestToast());

		addApp(pm, "com.sina.weibo", "微博");
		ShareDialog.open(activity, "来玩吧");
		// With exactly one accepted app, no dialog is shown and the send goes straight to that
		// app.
		assertSentTo(activity, "com.sina.weibo");

		addApp(pm, "com.tencent.mm", "发送到朋友圈");
		ShareDialog.open(activity, "来玩吧");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享", shadowOf(dialog).getTitle());
		GridView grid = (GridView) shadowOf(dialog).getView();
		// Apps registered earlier stay registered. The count of 2 shows that the mail app is still
		// left out, and position 1 holds the app added last.
		assertEquals(2, grid.getAdapter().getCount());
		AppListAdapter.ItemHolder item = (AppListAdapter.ItemHolder) grid.getAdapter().getView(1, null, grid).getTag();
		assertEquals("发送到朋友圈", item.nameView.getText().toString());
		// A click dismisses the dialog before the chooser is started.
		grid.performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());
		assertSentTo(activity, "com.tencent.mm");
	}
}
