/*
 * Robolectric tests that start AppActivity the way a launcher would. They check that the SMS SDK
 * was initialised, that an order is closed with the stub's unpaid code, and how MMListener answers
 * several result codes. Results are read back from the last log line tagged "AppActivity" and from
 * the latest toast.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mm.sdk.MMListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	// 如桌面启动器一样启动 AppActivity
	public static AppActivity launch() {
		// Asserting the component proves that the manifest makes AppActivity the package's launch
		// activity. setup drives the activity through create, start and resume.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.com.welvebex.xc");
		assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
	}

	static String lastResult() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppActivity");
		// Throws if nothing has been logged under the tag yet.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void starts() {
		launch();
		assertTrue(MMListener.isInit());
	}

	@Test
	public void paysUnpaid() {
		launch();
		// The test runs on the UI thread, so runOnUiThread runs at once. The stub answers inside
		// smsOrder, so the dialog is shown and already dismissed by the time pay returns.
		AppActivity.pay("30000000000001");
		ProgressDialog payDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(payDialog.isShowing());
		// With null arguments the listener reports result 0, empty strings and a zero count.
		assertEquals("closePayDialog 0,,0,,,," + SMSPurchase.UNPAID, lastResult());
	}

	@Test
	public void listenerHandsOnEachAnswer() {
		MMListener listener = new MMListener(launch());
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("Paycode", "30000000000001");
		args.put("TradeID", "T42");
		// Code 1001 with these arguments is reported as result 1 with count 1, and area code and
		// billing caller come out as "0".
		listener.onBillingFinish(1001, args);
		assertEquals("closePayDialog 1,30000000000001,1,T42,0,0,1001", lastResult());

		// Codes 274, 270 and 1215 each produce their own toast message.
		listener.onBillingFinish(274, null);
		assertEquals("尊敬的用户，您本月消费的金额已累计超过月限额，请下个月再来。", ShadowToast.getTextOfLatestToast());
		assertEquals("closePayDialog 0,,0,,,,274", lastResult());
		listener.onBillingFinish(270, null);
		assertEquals("尊敬的用户，您今天消费的金额已累计超过今日限额，请明天再来。", ShadowToast.getTextOfLatestToast());
		listener.onBillingFinish(1215, null);
		assertEquals("程序运行权限受阻,请开启权限。", ShadowToast.getTextOfLatestToast());
	}
}
