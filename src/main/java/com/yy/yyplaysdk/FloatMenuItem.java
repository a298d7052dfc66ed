/*
 * Builds the fixed list of floating-menu entries, each pairing an icon resource id and a title
 * resource id with a page key taken from MenuConfig. The list is filled once, in a static
 * initializer, when the class first loads, so readers of ITEMS always iterate it in the order
 * account, announcement, strategy, help.
 */
package com.yy.yyplaysdk;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuItem {
    public int iconResId;
    public int titleResId;
    public String pageKey;

    /**
     * Holds four entries after class loading.
     */
    public static final List<FloatMenuItem> ITEMS = new ArrayList<>(5);

    static {
        FloatMenuItem item1 = new FloatMenuItem();
        item1.iconResId = ResourceUtil.getDrawableId("ynew_icon_float_account");
        item1.titleResId = ResourceUtil.getStringId("ynew_account");
        item1.pageKey = MenuConfig.ACCOUNT_PAGE;
        ITEMS.add(item1);

        FloatMenuItem item2 = new FloatMenuItem();
        item2.iconResId = ResourceUtil.getDrawableId("ynew_icon_float_announcement");
        item2.titleResId = ResourceUtil.getStringId("ynew_announcement");
        item2.pageKey = MenuConfig.ANNOUNCEMENT_PAGE;
        ITEMS.add(item2);

        FloatMenuItem item3 = new FloatMenuItem();
        item3.iconResId = ResourceUtil.getDrawableId("ynew_icon_float_strategy");
        item3.titleResId = ResourceUtil.getStringId("ynew_strategy");
        // The strategy key is a plain string rather than a fragment class name, so unlike the
        // other three entries it has no match in MenuConfig.MENU_MAP.
        item3.pageKey = MenuConfig.STRATEGY;
        ITEMS.add(item3);

        FloatMenuItem item4 = new FloatMenuItem();
        item4.iconResId = ResourceUtil.getDrawableId("ynew_icon_float_help");
        item4.titleResId = ResourceUtil.getStringId("ynew_help");
        item4.pageKey = MenuConfig.HELP_PAGE;
        ITEMS.add(item4);
    }
}
