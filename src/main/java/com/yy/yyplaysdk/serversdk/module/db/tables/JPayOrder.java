/*
 * Maps one payment-order row, keyed by appid, uid and sdkOrderId, onto the database through the
 * shared TABLE_CONTROLLER. Static helpers wrap save, delete, single-row lookup and a per-user list
 * query. Every helper except create runs against DbSchema.getDatabase(). Composite keys are built
 * by key() as the parts joined with "|", and the buildCache loader splits them back in the order
 * appid, uid, sdkOrderId, so the two must stay in step. fromProto and orderFromLocalOrderInfo copy
 * only non-null order fields, so absent fields never overwrite values already set.
 * statusFromPayRes turns an OrderStatusCode into the int codes kept in orderState.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.DbSchema;
import com.yy.yyplaysdk.Kvo;
import com.yy.yyplaysdk.ObjectCache;
import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.model.pay.OrderStatusCode;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.JDb;
import com.yy.yyplaysdk.serversdk.module.db.JDbTableController;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;

import java.util.List;
import java.util.regex.Pattern;

/**
 *  支付订单表
 */
public class JPayOrder extends Kvo.DbModel
{
    /**
     * These codes are what orderState holds; ORDER_STATUS_UNINIT is both the constructor default
     * and the fallback of statusFromPayRes, and no constant uses 0.
     */
    public static final int ORDER_STATUS_USER_CANCEL = -1; //用户主动选择支付取消
    public static final int ORDER_STATUS_UNINIT = -2; //没有初始化支付
    public static final int ORDER_STATUS_SUCCESS = 1; //支付成功
    public static final int ORDER_STATUS_PENDING = 2; //支付中
    public static final int ORDER_STATUS_FAILED = 3; //支付接口返回失败结果
    public static final int ORDER_STATUS_DONE = 4; //支付完成

    //一个表，三个挖崁式主键
    @KvoAnnotation(name = Kvo_appId, dbIndex = 0, dbFlag = 2)
    public String appid;
    @KvoAnnotation(name = Kvo_uid, dbIndex = 1, dbFlag = 2)
    public long uid;
    @KvoAnnotation(name = Kvo_sdkOrderId, dbIndex = 2, dbFlag = 2)
    public String sdkOrderId;

    /**
     * The dbIndex values run from 0 to 15 without gaps across the fields; the three fields above
     * with dbFlag = 2 are exactly the values that info passes to queryRow.
     */
    @KvoAnnotation(name = Kvo_sid, dbIndex = 3)
    public String sid;
    @KvoAnnotation(name = Kvo_serverId, dbIndex = 4)
    public String   serverId;
    @KvoAnnotation(name = Kvo_roleId, dbIndex = 5)
    public String   roleId;
    @KvoAnnotation(name = Kvo_roleName, dbIndex = 6)
    public String   roleName;

    @KvoAnnotation(name = Kvo_payChannelId, dbIndex = 7)
    public Integer payChannelId; //使用Inetger，则数据库中，默认相反NULL。
    /**
     * fromProto never writes orderState; statusFromPayRes gives the values to store here.
     */
    @KvoAnnotation(name = Kvo_orderState, dbIndex = 8)
    public int orderState;

    @KvoAnnotation(name = Kvo_amount, dbIndex = 9)
    public float amount;
    @KvoAnnotation(name = Kvo_prodName, dbIndex = 10)
    public String   prodName;
    @KvoAnnotation(name = Kvo_prodDesc, dbIndex = 11)
    public String   prodDesc;
    @KvoAnnotation(name = Kvo_extData, dbIndex = 12)
    public String   extData;
    @KvoAnnotation(name = Kvo_channel, dbIndex = 13)
    public String   channel;
    @KvoAnnotation(name = Kvo_userExt, dbIndex = 14)
    public String   userExt;
    @KvoAnnotation(name = Kvo_payExt, dbIndex = 15)
    public String   payExt;

    /**
     * These names are the ones used in the annotations above and as filter columns in
     * queryPayOrders, so renaming one changes both.
     */
    public static final String Kvo_appId = "appid";
    public static final String Kvo_uid = "uid";
    public static final String Kvo_sdkOrderId = "sdkOrderId";

    public static final String Kvo_sid = "sid";
    public static final String Kvo_serverId = "serverId";
    public static final String Kvo_roleId = "roleId";
    public static final String Kvo_roleName = "roleName";

    public static final String Kvo_payChannelId = "payChannelId";
    public static final String Kvo_orderState = "orderState";

    public static final String Kvo_amount = "amount";
    public static final String Kvo_prodName = "prodName";
    public static final String Kvo_prodDesc = "prodDesc";
    public static final String Kvo_extData = "extData";
    public static final String Kvo_channel = "channel";
    public static final String Kvo_userExt = "userExt";
    public static final String Kvo_payExt = "payExt";

    public static final JDbTableController<JPayOrder> TABLE_CONTROLLER = new JDbTableController<JPayOrder>(JPayOrder.class, 4) {

        @Override
        public void fromProto(JDb db, JPayOrder object, Object param)
        {
            // The param must be an OrderInfo or the cast throws ClassCastException. Each field is
            // copied only when non-null, so a partial OrderInfo updates just what it carries.
            // appid, uid, sid and orderState are never set here.
            OrderInfo orderInfo = (OrderInfo)param;
            if(orderInfo.serverId != null)
                object.serverId = orderInfo.serverId;
            if(orderInfo.roleId != null)
                object.roleId = orderInfo.roleId;
            if(orderInfo.roleName != null)
                object.roleName = orderInfo.roleName;
            if(orderInfo.payChannelId != null)
                object.payChannelId = orderInfo.payChannelId;
            if(orderInfo.sdkOrderId != null)
                object.sdkOrderId = orderInfo.sdkOrderId;
            // amount arrives as a boxed number and is narrowed to float, so the stored value has
            // float precision.
            if(orderInfo.amount != null)
                object.amount = orderInfo.amount.floatValue();
            if(orderInfo.prodName != null)
                object.prodName = orderInfo.prodName;
            if(orderInfo.serverId != null)
                object.serverId = orderInfo.serverId;
            if(orderInfo.prodDesc != null)
                object.prodDesc = orderInfo.prodDesc;
            if(orderInfo.extData != null)
                object.extData = orderInfo.extData;
            if(orderInfo.channel != null)
                object.channel = orderInfo.channel;
            if(orderInfo.userExt != null)
                object.userExt = orderInfo.userExt;
            if(orderInfo.payExt != null)
                object.payExt = orderInfo.payExt;
        }

        // One value is returned as it is, not turned into a string. Two or three values are joined
        // with "|", for example ("app1", 42L, "o9") gives "app1|42|o9". Values past the third are
        // ignored, and an empty call fails on values[0].
        @Override
        public Object key(Object... values) {
            // | 一般不会用于id
            return values.length == 1 ? values[0] : values.length == 2 ? values[0].toString() + "|" + values[1].toString()
                    : values[0].toString() + "|" + values[1].toString() + "|" + values[2].toString();
        }
    };

    @Override
    public String toString() {

        // Lists every field except orderState, in a fixed order, as " (name): value" pairs.
        StringBuilder sb = new StringBuilder(1024);

        sb.append(" (appId): ");
        sb.append(appid);

        sb.append(" (uid): ");
        sb.append(uid);

        sb.append(" (sid): ");
        sb.append(sid);

        sb.append(" (serverId): ");
        sb.append(serverId);

        sb.append(" (roleId): ");
        sb.append(roleId);

        sb.append(" (roleName): ");
        sb.append(roleName);

        sb.append(" (payChannelId): ");
        sb.append(payChannelId);

        sb.append(" (sdkOrderId): ");
        sb.append(sdkOrderId);

        sb.append(" (amount): ");
        sb.append(amount);

        sb.append(" (prodName): ");
        sb.append(prodName);

        sb.append(" (prodDesc): ");
        sb.append(prodDesc);

        sb.append(" (extData): ");
        sb.append(extData);

        sb.append(" (channel): ");
        sb.append(channel);

        sb.append(" (userExt): ");
        sb.append(userExt);

        sb.append(" (payExt): ");
        sb.append(payExt);

        return sb.toString();
    }

    public JPayOrder()
    {
        // Without this a new row would start at int's default 0, which matches no status constant.
        orderState = ORDER_STATUS_UNINIT;
    };

    public static void create(JDb db) {
        TABLE_CONTROLLER.create(db);
    }

    public static void save(JPayOrder object) {
        TABLE_CONTROLLER.save(DbSchema.getDatabase(), object);
    }

    public static void delete(String appId, long uid, String sdkOrderID) {
        // Loads the full row by its three key parts, then deletes that object through the
        // controller.
        delete(info(appId, uid, sdkOrderID));
    }

    public static void delete(JPayOrder object) {
        TABLE_CONTROLLER.delete(DbSchema.getDatabase(), object);
    }

    public static JPayOrder info(String appId, long uid, String sdkOrderId) {
        // The arguments go in the same order as the key fields' dbIndex 0, 1 and 2.
        return TABLE_CONTROLLER.queryRow(DbSchema.getDatabase(), appId, uid, sdkOrderId);
    }

    public static JPayOrder info(String appId, long uid, OrderInfo order) {
        // Unlike the other info, this passes the OrderInfo itself along with the key parts, and
        // the order's sdkOrderId supplies the third key part. A null order throws here.
        return TABLE_CONTROLLER.queryTarget(DbSchema.getDatabase(), order, appId, uid, order.getSdkOrderId());
    }

    public static List<JPayOrder> queryPayOrders(String appId, long uid) {
        // Filters on appid and uid; uid is turned into a string because values is a String array.
        // Results come in one descending order and at most 30 rows are returned.
        JDbTableController.QueryRowsParams params = new JDbTableController.QueryRowsParams();
        params.columns = new String[]{
                Kvo_appId,
                Kvo_uid,
        };
        params.values = new String[]{
                appId,
                String.valueOf(uid),
        };
        params.orders = new JDbTableController.QueryRowsParams.QueryOrder[] {
                JDbTableController.QueryRowsParams.QueryOrder.Desc
        };
        params.limit = 30;
        return TABLE_CONTROLLER.queryRows(DbSchema.getDatabase(), params);
    }

    public static ObjectCache buildCache() {

        ObjectCache.CacheLoader loader = new ObjectCache.CacheLoader() {
            @Override
            public void cacheKWB() {}

            @Override
            public Object newObject(Object key) {
                // String.split takes a regex, and a bare "|" there would split between every
                // character, so it is quoted. For example "app1|42|o9" gives appid "app1", uid 42
                // and sdkOrderId "o9".
                String[] arrays = ((String) key).split(Pattern.quote("|"));
                JPayOrder object = new JPayOrder();
                object.appid = arrays[0];
                // A key with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
                // non-numeric middle part throws NumberFormatException.
                object.uid = Long.valueOf(arrays[1]);
                object.sdkOrderId = arrays[2];
                return object;
            }

            @Override
            public void refreshValues(Object key, Object value) {}
        };
        return ObjectCache.create(JPayOrder.class.getName(), loader);
    }

    public static OrderInfo orderFromLocalOrderInfo(LocalOrderInfo info)
    {
        // Copies only the non-null fields, some through setters and some by direct assignment;
        // nothing here sets sid, appid or uid.
        OrderInfo payOrderInfo = new OrderInfo();

        if(info.serverId != null)
            payOrderInfo.setServerId(info.serverId);
        if(info.roleId != null)
            payOrderInfo.setRoleId(info.roleId);
        if(info.roleName != null)
            payOrderInfo.roleName = info.roleName;
        if(info.payChannelId != null)
            payOrderInfo.setPayChannelId(info.payChannelId);
        if(info.sdkOrderId != null)
            payOrderInfo.setSdkOrderId(info.sdkOrderId);
        if(info.amount != null)
            payOrderInfo.setAmount(info.amount);
        if(info.prodName != null)
            payOrderInfo.setProdName(info.prodName);
        if(info.prodDesc != null)
            payOrderInfo.setProdDesc(info.prodDesc);
        if(info.extData != null)
            payOrderInfo.setExtData(info.extData);
        if(info.channel != null)
            payOrderInfo.channel = info.channel;
        if(info.userExt != null)
            payOrderInfo.userExt = info.userExt;
        if(info.payExt != null)
            payOrderInfo.payExt = info.payExt;

        return payOrderInfo;
    }

    public static int statusFromPayRes(OrderStatusCode code)
    {
        // Any code without a case below, such as one added later to OrderStatusCode, leaves ret at
        // ORDER_STATUS_UNINIT. For example PAY_PENDING gives 2 and CP_CONFIRM gives 4.
        int ret = ORDER_STATUS_UNINIT;
        // Switching on a null enum throws NullPointerException, so code must not be null.
        switch (code)
        {
            case PAY_SUCCESS:
                ret = JPayOrder.ORDER_STATUS_SUCCESS;
                break;
            case PAY_PENDING:
                ret = JPayOrder.ORDER_STATUS_PENDING;
                break;
            case PAY_FAILED:
                ret = JPayOrder.ORDER_STATUS_FAILED;
                break;
            case CP_CONFIRM:
                ret = JPayOrder.ORDER_STATUS_DONE;
                break;
            default:
                break;
        }
        return ret;
    }
}
