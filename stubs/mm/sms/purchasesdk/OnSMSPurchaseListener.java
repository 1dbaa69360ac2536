// Stand-in for the SMS purchase SDK's listener (a billing service, not rebuilt here): the two answers MMListener takes.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	public void onInitFinish(int code);

	public void onBillingFinish(int code, HashMap args);
}
