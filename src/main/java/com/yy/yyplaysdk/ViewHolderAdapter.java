package com.yy.yyplaysdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 带 ViewHolder 的列表适配器基类
 *
 * @param <VH> 具体 ViewHolder 类型，继承自 {@link BaseViewHolder}
 */
public abstract class ViewHolderAdapter<VH extends BaseViewHolder> extends BaseAdapter{
  /**
   * Key under which getView stores each item view's type on the view.
   */
  private static final int TAG_KEY = -100;

  /**
   * Base defaults describe an empty list; subclasses override getCount to show anything.
   */
  @Override
  public int getCount() {
    return 0;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  /**
   * 使用可复用的 convertView 创建 ViewHolder
   * @param parent 父容器
   * @param convertView 可复用的条目视图
   * @param viewType 条目类型，区分不同条目布局
   * @return ViewHolder
   */
  public abstract VH createViewHolderWithView(ViewGroup parent, View convertView, int viewType);

  /**
   * 创建 ViewHolder
   * @param parent 父容器
   * @param viewType 条目类型，区分不同条目布局
   * @return ViewHolder
   */
  public abstract VH createViewHolder(ViewGroup parent, int viewType);

  /**
   * 绑定数据到 ViewHolder
   *
   * @param holder 待绑定的 ViewHolder
   * @param position 当前数据的位置
   */
  public abstract void onBindViewHolder(VH holder, final int position);

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    int viewType = getItemViewType(position);

    VH holder;

    // 复用时注意判断类型是否一致
    if (convertView != null && (int) convertView.getTag(TAG_KEY) == viewType) {
      holder = createViewHolderWithView(parent, convertView, viewType);
    } else {
      holder = createViewHolder(parent, viewType);
    }

    // Rewritten every time so a reused view always records the type it now shows.
    holder.getItemView().setTag(TAG_KEY, viewType);
    onBindViewHolder(holder, position);
    return holder.getItemView();
  }
}
