/*
 * Two callbacks for a two-option dialog; each dialog decides which button maps to which.
 */
package com.yy.yyplaysdk;

public interface DialogActionListener {

    void onOptionOne();

    void onOptionTwo();
}
