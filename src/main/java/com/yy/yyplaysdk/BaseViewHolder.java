/*
 * Holds one list item's view so an adapter can reuse it.
 */
package com.yy.yyplaysdk;

import android.view.View;

/**
 * Holds one list item view for ViewHolderAdapter.
 */
public class BaseViewHolder {
    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
