package com.yy.yyplaysdk;

import android.text.TextUtils;

/**
 * 参数前缀工具类
 */
public class PrefixUtils {

    /**
     * 获取渠道键
     *
     * @param appId 当前方法未使用
     * @return 渠道键
     */
    public static String getSdkKey(String appId) {
        // appId is ignored. The key always comes from ChannelHelper using the app context.
        return ChannelHelper.getChannelKey(AppContext.context);
    }

    /**
     * 获取组合键
     * <p>
     * 格式：渠道键|附加信息
     *
     * @return 组合字符串
     */
    public static String getSdkKeyPair() {
        // The format is "channelKey|channelExtra".
        return ChannelHelper.getChannelKey(AppContext.context) + "|" + ChannelHelper.getChannelExtra(AppContext.context);
    }

    /**
     * 检查渠道键是否以 YY_YY_ 前缀开头
     *
     * @param key 当前方法未使用
     * @return 如果渠道键以 YY_YY_ 前缀开头返回true，否则返回false
     */
    public static boolean isYyPrefixed(String key) {
        String channelPrefix = getSdkKey(key);
        // The check ignores case through toUpperCase. A null or empty key returns false.
        return !TextUtils.isEmpty(channelPrefix) && channelPrefix.toUpperCase().startsWith("YY_YY_");
    }

    /**
     * 按前缀分类
     *
     * @param body 数据内容
     * @return 以 YY_YY_ 开头时返回 "yy_ly"，否则返回 "yy_fx"
     */
    public static String classifyPrefix(String body){
        // A null or empty body falls through to "yy_fx".
        if (!TextUtils.isEmpty(body) && body.toUpperCase().startsWith("YY_YY_")){
            return "yy_ly";
        }else {
            return "yy_fx";
        }
    }
}
