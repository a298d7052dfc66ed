/*
 * Grid adapter built on ViewHolderAdapter, whose getView reuses a convertView with a matching
 * tagged view type through createViewHolderWithView, otherwise inflates a fresh row through
 * createViewHolder, and then calls onBindViewHolder here.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 照片网格适配器
 * <p>
 * 展示已选照片缩略图，最后一项为"添加照片"按钮
 */
public class PhotoGridAdapter extends ViewHolderAdapter<PhotoGridAdapter.PhotoViewHolder> {
  private Context context;
  private OnAddPhotoListener listener;

  /**
   * The caller's list; getCount and onBindViewHolder read it on every call.
   */
  private List<String> paths;

  /**
   * 构造网格适配器
   * @param context  上下文
   * @param paths    已选中的图片路径列表
   * @param listener 添加按钮回调
   */
  public PhotoGridAdapter(Context context, List<String> paths, OnAddPhotoListener listener) {
    this.context = context;
    this.paths = paths;
    this.listener = listener;
  }

  static class PhotoViewHolder extends BaseViewHolder {
    private ImageView photoView;

    PhotoViewHolder(View itemView) {
      super(itemView);
      // The image view is looked up again whenever a holder wraps a recycled view, since a new
      // holder is built on every getView call.
      photoView = (ImageView) itemView.findViewById(ResourceUtil.getViewId("ynew_iv_item_photo"));
    }
  }

  public interface OnAddPhotoListener {
    /** 点击添加按钮时回调 */
    void onAddPhotoClick();
  }

  @Override public PhotoViewHolder createViewHolderWithView(ViewGroup parent, View convertView, int itemViewType) {
    return new PhotoViewHolder(convertView);
  }

  @Override public PhotoViewHolder createViewHolder(ViewGroup parent, int itemViewType) {
    // Passing the parent with attachToRoot false gives the row the parent's layout params without
    // adding it to the parent.
    return new PhotoViewHolder(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_item_photo"), parent, false));
  }

  /** 绑定数据：最后一项为"添加照片"按钮，其他为已选照片缩略图 */
  @Override public void onBindViewHolder(PhotoViewHolder holder, int position) {
    // Example: with 2 paths getCount is 3, positions 0 and 1 load those files and position 2 is
    // the add button; with no paths the grid shows only the add button.
    if (getCount() - 1 == position) {
      // 添加照片按钮
      holder.getItemView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (null != listener) {
            listener.onAddPhotoClick();
          }
        }
      });
      Picasso.with(context).load(ResourceUtil.getDrawableId("ynew_upload_attach")).into(holder.photoView);
    } else {
      Picasso.with(context).load(new File(paths.get(position))).into(holder.photoView);
    }
  }

  @Override public int getCount() {
    // 多出的一项用于显示"添加照片"按钮
    return paths.size() + 1;
  }
}
