/*
 * Plain Dialog preconfigured in its constructor, so callers only set content and show it.
 */
package com.yy.yyplaysdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 透明背景 Dialog
 *
 * <p>用于显示完全透明背景、不可取消的 Dialog，调用 {@link #show()} 展示。</p>
 */
class TransparentDialog extends Dialog {

  TransparentDialog(Context context) {
    super(context);
    initView();
  }

  /** 初始化窗口：设置为不可取消、去除标题栏、透明背景 */
  private void initView() {
    setCancelable(false);
    // requestWindowFeature must run before content is set, which running it in the constructor
    // ensures.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }
}
