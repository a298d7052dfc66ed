/*
 * Eagerly created singleton that keeps at most one loading dialog and one tracked dialog.
 * showLoading builds the loading dialog on first use and reuses it until dismissLoading drops the
 * reference, and dismissCurrentDialog closes both.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 对话框管理器
 *
 * <p>统一管理加载对话框（{@link LoadingDialog}）和当前显示的对话框（{@link BaseDialog}）。</p>
 */
public class DialogManager {
	private static DialogManager instance = new DialogManager();
	private LoadingDialog loadingDialog;
	private BaseDialog currentDialog;
	/** 持有 Context 的弱引用，防止内存泄漏 */
	private WeakReference<Context> contextRef;

	public static DialogManager getInstance() {
		return instance;
	}

	/** 释放加载框，并清空 Context 弱引用 */
	public static void destroy() {
		DialogManager.getInstance().dismissLoading();
		DialogManager.getInstance().clearContext();
	}

	private DialogManager() {
	}

	/** 显示加载框；已存在时进行复用；传入文案时更新 */
	public void showLoading(Context context, String message) {
		// The weak reference is read back at once to build the dialog; a dialog already held keeps
		// the context it was first built with, even when a different one is passed now.
		getInstance().contextRef = new WeakReference<Context>(context);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(contextRef.get());
		}

		// An empty message leaves the previous text, so a reused dialog can still show an older
		// message.
		if (!TextUtils.isEmpty(message)) {
			loadingDialog.setMessage(message);
		}
		loadingDialog.show();
	}

	/** 隐藏并销毁加载框 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

	/** 同 {@link #dismissLoading()} */
	public void hideLoading() {
		dismissLoading();
	}

	/** 隐藏并释放当前对话框及加载框 */
	public void dismissCurrentDialog() {
		dismissLoading();
		if (currentDialog != null) {
			if (currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			currentDialog = null;
		}

	}

	/** 清空 Context 的弱引用对象 */
	private void clearContext() {
		if (null != contextRef) {
			contextRef.clear();
		}
		contextRef = null;
	}

	/** 显示指定对话框，并接管其生命周期：后续 dismissCurrentDialog 会一并管控 */
	public void showDialog(BaseDialog dialog) {
		// Only the latest dialog passed here is tracked, so dismissCurrentDialog reaches that one
		// alone.
		currentDialog = dialog;
		currentDialog.show();
	}
}
