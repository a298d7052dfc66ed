/*
 * Title, message and two-button dialog: create stores the four strings and the listener, populate
 * pushes them into the views that createContentView inflated, and clicks dismiss the dialog before
 * calling onOptionOne for the left button or onOptionTwo for the right. The title row is removed
 * entirely when no title is given.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、消息和左右两个按钮的对话框
 */
public class CommentDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Held only until populate copies them into the views.
	 */
	private String titleStr;
	private String messageStr;
	private String leftStr;
	private String rightStr;

	private LinearLayout titleLayout;
	private TextView titleView;
	private TextView messageView;
	private Button leftButton;
	private Button rightButton;

	/**
	 * When null, button clicks neither dismiss nor call back.
	 */
	private DialogActionListener listener;

	/**
	 * Constructing directly skips populate(), so the buttons get no listeners and no title,
	 * message or button labels are applied.
	 */
	public CommentDialog(Context context) {
		super(context);
	}


	public static CommentDialog create(Context context, String titleStr, String messageStr, String leftStr, String rightStr, DialogActionListener onDialogClickListener) {
		CommentDialog messageDialog = new CommentDialog(context);
		messageDialog.setTitleStr(titleStr);
		messageDialog.setMessageStr(messageStr);
		messageDialog.setLeftStr(leftStr);
		messageDialog.setRightStr(rightStr);
		messageDialog.setOnDialogClickListener(onDialogClickListener);
		// Setters must run before this. populate() reads titleStr, messageStr and the button labels
		// once, so later setter calls do not update the view.
		messageDialog.populate();
		return messageDialog;
	}

	private void populate() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setText(leftStr);
		rightButton.setText(rightStr);

		// Null and empty titles both count as empty; GONE takes the title group out of the layout,
		// so the message moves up instead of leaving a blank gap.
		if (TextUtils.isEmpty(titleStr)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(titleStr);
		}

		// Set even when empty, so an empty string replaces the layout's message text.
		messageView.setText(messageStr);
	}

	@Override
	public void onClick(View v) {
		if (null != listener) {
			if (v == leftButton) {
				// Dismiss runs before the callback on both branches, so the listener sees the
				// dialog already closing.
				dismiss();
				listener.onOptionOne();
			} else if (v == rightButton) {
				dismiss();
				listener.onOptionTwo();
			}
		}
	}

	public void setLeftStr(String leftStr) {
		this.leftStr = leftStr;
	}

	public void setRightStr(String rightStr) {
		this.rightStr = rightStr;
	}

	public void setMessageStr(String messageStr) {
		this.messageStr = messageStr;
	}

	public void setOnDialogClickListener(DialogActionListener listener) {
		this.listener = listener;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	@Override
	protected int getThemeResId() {
		return ResourceUtil.getStyleId("ynew_dialog_ios_style");
	}

	@Override
	protected View createContentView() {
		// Called from BaseDialog's constructor before create continues, so the views exist by the
		// time populate uses them.
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_comment_dialog"), null);

		titleLayout = (LinearLayout) view.findViewById(ResourceUtil.getViewId("ynew_ll_title_group"));
		titleView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_tv_title"));
		messageView = (TextView) view.findViewById(ResourceUtil.getViewId("ynew_tv_message"));
		leftButton = (Button) view.findViewById(ResourceUtil.getViewId("ynew_btn_left"));
		rightButton = (Button) view.findViewById(ResourceUtil.getViewId("ynew_btn_right"));

		return view;
	}
}
