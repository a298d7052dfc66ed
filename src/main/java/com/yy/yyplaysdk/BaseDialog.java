/*
 * Wraps an android.app.Dialog in a full-screen window that centers a subclass-supplied content
 * view inside a RelativeLayout, over a dimmed drawable background with the soft keyboard kept
 * hidden. All setup happens in the constructor, which calls both abstract hooks itself; the
 * remaining methods forward to the wrapped dialog, and the setters return this for chaining.
 */
package com.yy.yyplaysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 通用 Dialog 基类，支持传入自定义布局
 *
 * <p>子类需实现 {@link #createContentView()} 提供内容视图，
 * 并实现 {@link #getThemeResId()} 指定主题样式。
 * 调用 {@link #show()} 显示，{@link #dismiss()} 隐藏。</p>
 */
abstract public class BaseDialog {
	/**
	 * Protected so subclasses can adjust the window after super(), as the transparent-background
	 * dialogs do.
	 */
	protected Dialog dialog;
	protected Context context;
	private Display display;

	public BaseDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		// getThemeResId runs before any subclass constructor body, so it cannot depend on subclass
		// constructor arguments; a return of 0 selects the same named style the shown subclasses
		// ask for.
		if (0 == getThemeResId()) {
			dialog = new Dialog(context, ResourceUtil.getStyleId("ynew_dialog_ios_style"));
		} else {
			dialog = new Dialog(context, getThemeResId());
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 包装内容视图：全屏填充
		RelativeLayout wrapper = new RelativeLayout(context);
		wrapper.setLayoutParams(new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// 内容视图居中显示
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// createContentView also runs during super(); view references it stores in subclass fields
		// survive only if those fields have no initializer, because Java runs subclass field
		// initializers after this constructor returns.
		wrapper.addView(createContentView(), params);

		dialog.setContentView(wrapper);

		// 隐藏软键盘，设置半透明背景
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getDrawableId("ynew_dailog_dimbg_solid_bg"));
		// 全屏显示
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 返回一个主题 id，为 0 时使用默认主题
	 * @return 主题 id
	 */
	protected abstract int getThemeResId();

	/**
	 * 创建内容视图
	 * @return 内容视图
	 */
	protected abstract View createContentView();


	/**
	 * 设置 Dialog 是否可以取消
	 * @param cancel 是否可取消
	 */
	public BaseDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}
}
