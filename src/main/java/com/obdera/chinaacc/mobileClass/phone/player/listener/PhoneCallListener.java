/*
 * Tracks whether a phone call is in progress from telephony state changes: ringing sets the flag
 * and idle clears it. Callers read the flag through isCalling and can force it with setCalling or
 * reset.
 */
package com.obdera.chinaacc.mobileClass.phone.player.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电电话监听器
 * 
 * 
 */
public class PhoneCallListener extends PhoneStateListener {
	private boolean isCalling = false;// 是否处于通话中

	public boolean isCalling() {
		return isCalling;
	}

	public void setCalling(boolean isCalling) {
		this.isCalling = isCalling;
	}

	/**
	 * 重设状态
	 */
	public void reset() {
		isCalling = false;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// 来个电话
			if (!isCalling) {
				isCalling = true;
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// 通话结束
			if (isCalling) {
				isCalling = false;
			}
			break;
		// Off-hook leaves the flag unchanged. An answered incoming call stays marked as calling
		// from ringing until idle, but a call that reaches off-hook without ringing first leaves
		// it false.
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// 通话中
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}

}
