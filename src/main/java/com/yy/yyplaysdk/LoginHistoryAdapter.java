/*
 * BaseAdapter over the caller's list of login history entries, showing at most the first five
 * rows, each with the account text and a delete icon that passes that row's entry to an
 * OnAccountDeleteListener. Rows reuse recycled views through a ViewHolder stored as the view's
 * tag.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.List;

/**
 * 登录历史账号列表适配器
 */
public class LoginHistoryAdapter extends BaseAdapter {
  /**
   * The caller's list itself, not a copy; getCount reads its size on every call.
   */
  List<JLoginHistoryItem> items;
  private OnAccountDeleteListener listener;
  private Context context;
  private LayoutInflater inflater;

  /**
   * 构造列表适配器
   * @param context  上下文
   * @param data     历史账号数据列表
   * @param listener 删除图标点击监听
   */
  public LoginHistoryAdapter(Context context, List<JLoginHistoryItem> data, OnAccountDeleteListener listener) {
    this.items = data;
    this.listener = listener;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  public void setListener(OnAccountDeleteListener listener) {
    this.listener = listener;
  }

  /** 最多显示 5 个历史账号 */
  @Override
  public int getCount() {
    // Example: 8 entries give 5 rows and 3 entries give 3; entries past index 4 are never
    // displayed.
    return (items.size() <= 5) ? items.size() : 5;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(ResourceUtil.getLayoutId("ynew_item_account"), null);
      holder.nickText = (TextView) convertView.findViewById(ResourceUtil.getViewId("ynew_tv_account_item_nick"));
      holder.typeIcon = (ImageView) convertView.findViewById(ResourceUtil.getViewId("ynew_iv_account_type"));
      holder.deleteIcon = (ImageView) convertView.findViewById(ResourceUtil.getViewId("ynew_iv_account_item_delete"));
      convertView.setTag(holder);
    } else {
      // A recycled view already carries its holder in the tag, so the findViewById lookups are not
      // repeated.
      holder = (ViewHolder) convertView.getTag();
    }

    // 设置数据
    final JLoginHistoryItem item = items.get(position);
    // A null entry leaves the nick text untouched, so a recycled row can keep the previous entry's
    // text.
    if (null != item) {
      holder.nickText.setText("" + item.account);
    }
    // The delete icon asks the listener to delete the row's account.
    holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onAccountDeleteClick(item);
      }
    });

    return convertView;
  }

  static class ViewHolder {
    ImageView typeIcon;
    TextView nickText;
    ImageView deleteIcon;
  }

  /**
   * Callback that receives the history entry whose delete icon was tapped.
   */
  public interface OnAccountDeleteListener {
    void onAccountDeleteClick(JLoginHistoryItem item);
  }
}
