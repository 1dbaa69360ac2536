// Stand-in for the SMS purchase SDK (a billing service, not rebuilt here): it starts at once and answers every order unpaid.
package mm.sms.purchasesdk;

import android.content.Context;

public class SMSPurchase {
	// 未付费: none of the SDK's codes that MMListener knows (1001, 274, 270, 1215)
	public final static int UNPAID = 1401;

	private static SMSPurchase instance = null;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(1000);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(UNPAID, null);
	}
}
