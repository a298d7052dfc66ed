/*
 * Turns channel callbacks into result objects, hands them to the single registered
 * IResultListener, tracks init state and reports events. Setting the listener moves the state to
 * initialising. The init callback then moves it to initialised on success or back to uninitialised
 * on failure, and isInit is true only when initialised. Init, pay and login callbacks do nothing
 * while no listener is set.
 */
package com.duowan.supersdk.core;

import com.duowan.supersdk.report.EventReporter;
import com.duowan.supersdk.result.DwResult;
import com.duowan.supersdk.result.IResultListener;
import com.duowan.supersdk.result.SdkLoginResult;
import com.duowan.supersdk.result.SdkPayResult;
import com.duowan.supersdk.util.SdkConst;

public class SuperSdkListenerMgr {

	private InitState mInitState = InitState.UNINIT;

	private IResultListener mResultListener;

	/**
	 * Init results that arrive before this call are dropped and leave the state unchanged.
	 */
	public void setResultListener(IResultListener listener) {
		this.mResultListener = listener;
		mInitState = InitState.INIT_ING;
	}

	enum InitState {
		UNINIT, INIT_ING, INITED,
	}

	public void callBackInitListener(int resultCode,String errorMsg){
		if (mResultListener != null) {
			DwResult dwResult = new DwResult(0);
			if (resultCode == SdkConst.SUCCESS_CODE) {
				EventReporter.report(EventReporter.initEvent);
				mInitState = InitState.INITED;
			}else {
				mInitState = InitState.UNINIT;
				dwResult.success = false;
				dwResult.reason = errorMsg;
			}
			notifyResult(dwResult);
		}
	}

	/**
	 * The orderId argument carries the order id when resultCode is 0 and the failure reason
	 * otherwise.
	 */
	public void callBackPayListener(int resultCode,String orderId){
		SdkPayResult payResult = new SdkPayResult();
		if (mResultListener != null) {
			if (resultCode == 0){
				payResult.success = true;
				payResult.orderId = orderId;

			}else {
				payResult.success = false;
				payResult.reason = orderId;
			}
			notifyResult(payResult);
		}
	}

	/**
	 * On success the varargs hold sessionId, account and ext in that order, with account and ext
	 * optional; on failure the first value is the reason.
	 */
	public void callBackLoginListener(int resultCode,String... reason){
		SdkLoginResult loginResult = new SdkLoginResult();
		if (mResultListener != null) {
			if (resultCode == SdkConst.SUCCESS_CODE) {
				EventReporter.report(EventReporter.loginEvent);
				loginResult.sessionId = reason[0];
				if (reason.length > 1){
					loginResult.account = reason[1];
				}
				if (reason.length > 2){
					loginResult.ext = reason[2];
				}
			}else {
				loginResult.success = false;
				loginResult.reason = reason[0];
			}
			notifyResult(loginResult);
		}
	}

	/**
	 * Logout and exit report their events even with no listener set; notifyResult then drops the
	 * result.
	 */
	public void callBackLogoutListener(int resultCode,String reason){
		EventReporter.report(EventReporter.logoutEvent);
		notifyResult(new DwResult(2));
	}

	public void callBackExitListener(int resultCode,String reason){
		EventReporter.report(EventReporter.exitEvent);
		DwResult dwResult = new DwResult(4);
		dwResult.code = resultCode;
		notifyResult(dwResult);
	}

	private InitState getInitState() {
		return mInitState;
	}

	public boolean isInit() {
		return getInitState() == InitState.INITED;
	}

	public void notifyResult(DwResult result) {
		if (mResultListener != null) {
			mResultListener.onResult(result);
		}
	}

}
