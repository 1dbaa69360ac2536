/*
 * Constant integer codes for payment channels; the values are sparse, jumping from 8 to 21 for the
 * last one.
 */
package com.umeng.sdk;

interface PayChannels {
	public final static int APPSTORE = 1;
	public final static int ZHI_FU_BAO = 2;
	public final static int WANG_YIN = 3;
	public final static int CAI_FU_TONG = 4;
	public final static int YI_DONG = 5;
	public final static int LIAN_TONG = 6;
	public final static int DIAN_XIN = 7;
	public final static int PAYPAL = 8;
	public final static int WANDOUJIA = 21;
};
