/*
 * Maps a resource name and type to its id with Resources.getIdentifier, looking only in the app's
 * own package. Every helper reads AppContext.context, so ServiceInitializer.onCreate must have set
 * it first; for example, getLayoutId("ynew_up_vertical") looks up layout ynew_up_vertical.
 */
package com.yy.yyplaysdk;

/**
 * Resource ids by name from the app's resources; 0 when there is no such resource. Needs only
 * AppContext.context, so it works from static initialisers.
 */
public class ResourceUtil {

    private static int id(String name, String type) {
        return AppContext.context.getResources().getIdentifier(name, type, AppContext.context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return id(name, "layout");
    }

    public static int getViewId(String name) {
        return id(name, "id");
    }

    public static int getStringId(String name) {
        return id(name, "string");
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public static int getDimenId(String name) {
        return id(name, "dimen");
    }

    public static int getStyleId(String name) {
        return id(name, "style");
    }

    /**
     * Converts to pixels using the current display metrics, and throws Resources.NotFoundException
     * for an id such as 0.
     */
    public static float getDimension(int id) {
        return AppContext.context.getResources().getDimension(id);
    }
}
