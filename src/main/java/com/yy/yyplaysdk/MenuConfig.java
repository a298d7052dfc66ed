/*
 * Holds string keys that describe account actions and page identities, plus a registry that maps
 * each fragment page key to a MenuItem carrying its title resource and fragment class. The four
 * MenuItem constants are created by static field initializers. These run in textual order before
 * the static block, so the block can fill in each item's title and class and then register it in
 * MENU_MAP.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.HashMap;
import java.util.Map;

public class MenuConfig  {

    public static final String TYPE_KEY = "type";
    public static final String BIND = "bind";
    public static final String CHANGE_BIND = "changeBind";

    public static final String CHANGE_PWD_BIND = "changePwdBind";

    public static final String FORGET_PWD = "forgetPwd";

    public static final String CHANGE_PWD_VERIFY = "changePwdVerify";
    /**
     * Class.toString() yields "class " followed by the fully qualified name, so each of these page
     * keys is distinct per fragment class.
     */
    public static final String ACCOUNT_PAGE = AccountInfoFragment.class.toString();

    public static final String BIND_PHONE_PAGE = BindMobileFragment.class.toString();

    public static final String HELP_PAGE = HelpFragment.class.toString();

    public static final String ANNOUNCEMENT_PAGE = AnnouncementFragment.class.toString();

    /**
     * pageKey is fixed at construction, while nameResId and pageClass are assigned afterwards,
     * here by the static block. It extends Kvo.DbModel, and bindMobile is exposed under the
     * "bindMobile" key through KvoAnnotation.
     */
    public static class MenuItem extends Kvo.DbModel {
        public static final String BIND_MOBILE_KEY = "bindMobile";
        public int nameResId;
        public String pageKey;
        public Class<? extends BaseFragment> pageClass;

        public MenuItem(String key) {
            this.pageKey = key;
        }

        @KvoAnnotation(name = BIND_MOBILE_KEY)
        public int bindMobile;
    }

    /**
     * Keyed by the class-derived page strings; after class loading it holds exactly four entries,
     * one per fragment page.
     */
    public static final Map<String, MenuItem> MENU_MAP = new HashMap<String, MenuItem>(5);

    public static final MenuItem ACCOUNT_ITEM = new MenuItem(ACCOUNT_PAGE);

    public static final MenuItem BIND_PHONE_ITEM = new MenuItem(BIND_PHONE_PAGE);

    public static final MenuItem HELP_ITEM = new MenuItem(HELP_PAGE);

    public static final MenuItem ANNOUNCEMENT_ITEM = new MenuItem(ANNOUNCEMENT_PAGE);

    /**
     * A plain literal rather than a class-derived key, so it has no MenuItem and no MENU_MAP
     * entry.
     */
    public static final String STRATEGY = "STRATEGY";

    static {
        MenuConfig.ACCOUNT_ITEM.nameResId = ResourceUtil.getStringId("ynew_account");
        MenuConfig.ACCOUNT_ITEM.pageClass = AccountInfoFragment.class;
        MENU_MAP.put(ACCOUNT_PAGE, ACCOUNT_ITEM);

        MenuConfig.BIND_PHONE_ITEM.nameResId = ResourceUtil.getStringId("ynew_bind_phone");
        MenuConfig.BIND_PHONE_ITEM.pageClass = BindMobileFragment.class;
        MENU_MAP.put(BIND_PHONE_PAGE, BIND_PHONE_ITEM);

        MenuConfig.HELP_ITEM.nameResId = ResourceUtil.getStringId("ynew_help");
        MenuConfig.HELP_ITEM.pageClass = HelpFragment.class;
        MENU_MAP.put(HELP_PAGE, HELP_ITEM);

        MenuConfig.ANNOUNCEMENT_ITEM.nameResId = ResourceUtil.getStringId("ynew_announcement");
        MenuConfig.ANNOUNCEMENT_ITEM.pageClass = AnnouncementFragment.class;
        MENU_MAP.put(ANNOUNCEMENT_PAGE, ANNOUNCEMENT_ITEM);
    }
}
