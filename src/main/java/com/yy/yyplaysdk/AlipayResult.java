/*
 * Pulls the status code out of Alipay's semicolon-separated answer and turns it into a message
 * with the code appended.
 */
package com.yy.yyplaysdk;

/**
 * Alipay's raw pay answer, "resultStatus={N};memo={..};result={..}". parse turns the status code
 * into the text PayChannelManager compares and shows, e.g. "支付成功(9000)".
 */
public class AlipayResult {

    private final String raw;
    public String resultStatus;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        String code = "";
        // If raw is null it becomes "null", which has no status part, so code stays empty and
        // resultStatus is the default failure text with no brackets.
        for (String part : String.valueOf(raw).split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // When several parts match, the last one wins.
                code = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        String text;
        switch (code) {
            case "9000": text = "支付成功"; break;
            case "8000": text = "正在处理中"; break;
            case "4000": text = "订单支付失败"; break;
            case "5000": text = "重复请求"; break;
            case "6001": text = "用户取消支付"; break;
            case "6002": text = "网络连接出错"; break;
            case "6004": text = "支付结果未知"; break;
            default: text = "支付失败"; break;
        }
        // For example, "resultStatus={6001};memo={}" gives the user-cancelled text plus "(6001)",
        // and an unknown code such as 7000 gives the default text plus "(7000)".
        resultStatus = code.isEmpty() ? text : text + "(" + code + ")";
    }
}
