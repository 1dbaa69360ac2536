/*
 * Receives results from the SMS purchase SDK and forwards them to AppActivity. onInitFinish
 * records whether init succeeded in static state that isInit reads. onBillingFinish reports a pay
 * result through closePayDialog, first showing a message for the limit and permission codes.
 */
package org.mm.sdk;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

import org.cocos2dx.lua.AppActivity;

public class MMListener implements OnSMSPurchaseListener {
	protected final AppActivity context;
	protected static boolean mm_init = false;
	public static int initCode = -1;
	
	public MMListener(AppActivity context){
		this.context = context;
	}
	
	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int code, HashMap args) {

		// Success also needs non-null args; with null args, control falls through to the failure
		// report below.
		if (code == 1001) {// 计费成功
			if(args != null){
				String paycode = (String)args.get("Paycode");
				String areaCode = "0";
				String tradeID = (String)args.get("TradeID");
				String billingCaller = "0";
				AppActivity.closePayDialog(1,paycode,1,tradeID,areaCode,billingCaller,code);
				return;
			}
			
		} else if (code == 274) {// 超过月限额
			AppActivity.showText("尊敬的用户，您本月消费的金额已累计超过月限额，请下个月再来。");
		}  else if (code == 270) {// 超过日限额
			AppActivity.showText("尊敬的用户，您今天消费的金额已累计超过今日限额，请明天再来。");
		} else if(code == 1215) {// 没有权限
			AppActivity.showText("程序运行权限受阻,请开启权限。");
		}
				
		// Every path except a successful payment with args reaches this call. For example, code
		// 270 shows its message and then reports 0 with code 270.
		AppActivity.closePayDialog(0,"",0,"","","",code);
		
	}

	public static boolean isInit(){
		return mm_init;
	}
	@Override
	public void onInitFinish(int code) {
		// 1000 表示初始化成功
		mm_init = code == 1000;
		initCode = code;
	}

	public void onQueryFinish(int code, HashMap arg1) {
	}

	public void onUnsubscribeFinish(int code) {
	}

}
