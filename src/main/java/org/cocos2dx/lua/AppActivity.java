/*
 * Runs the game's single activity: on create it stores itself in a static field, starts umengLua
 * and the SMS purchase SDK with one shared MMListener, and forwards resume and pause to umengLua.
 * Scripts call the static methods: pay shows a progress dialog and places an order, closePayDialog
 * dismisses that dialog and logs the result, and showText shows a toast. All of them depend on
 * onCreate having run first.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.sdk.umengLua;

import mm.sms.purchasesdk.SMSPurchase;

import org.mm.sdk.MMListener;

public class AppActivity extends Activity {
	protected static AppActivity instance = null;
	protected static MMListener mmListener = null;
	protected static ProgressDialog payDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pay and showText dereference this field with no null check, so they can only be called
		// once onCreate has set it.
		instance = this;
		umengLua.init(this);

		mmListener = new MMListener(this);
		SMSPurchase.getInstance().smsInit(this, mmListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		umengLua.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		umengLua.pause();
	}

	// 游戏脚本调用: 短信支付
	public static void pay(final String paycode) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is kept in a static field so that closePayDialog, which is reached
				// through the listener, can find and dismiss it.
				payDialog = ProgressDialog.show(instance, "", "正在支付,请稍候...");
				SMSPurchase.getInstance().smsOrder(instance, paycode, mmListener);
			}
		});
	}

	// 支付结果交给游戏脚本
	public static void closePayDialog(int result, String paycode, int count,
			String tradeID, String areaCode, String billingCaller, int code) {
		// The null and isShowing checks let a second call, or a call with no dialog open, do
		// nothing. The log line that follows is the result string the tests read back.
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
		}
		payDialog = null;
		Log.i("AppActivity", "closePayDialog " + result + "," + paycode + "," + count + ","
				+ tradeID + "," + areaCode + "," + billingCaller + "," + code);
	}

	public static void showText(final String text) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
