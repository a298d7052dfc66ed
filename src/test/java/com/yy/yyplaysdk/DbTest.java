/*
 * Opens the SDK database and exercises the login-history and pay-order tables through their static
 * calls. setUp gives AppContext the Robolectric application, then constructs PlaySdkDb. login
 * builds or fetches the cached item for a uid and game, fills it and saves it. The tests separate
 * two kinds of result: table queries hand back the very items the cache holds, while
 * LoginHistoryDao reads rows into new objects. Deleting a key drops both its row and its cached
 * item.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The SDK database as PlaySdkDb opens it, through the J* tables' own calls. */
@RunWith(RobolectricTestRunner.class)
public class DbTest {

    @Before
    public void setUp() {
        // Set before PlaySdkDb is built, so the database has the application context to open with.
        AppContext.context = RuntimeEnvironment.getApplication();
        // The instance is not kept; the test relies only on what its construction sets up.
        new PlaySdkDb();
    }

    private static JLoginHistoryItem login(long uid, String game, long ts, int platform) {
        // info returns the one cached item for this uid and game; for an unknown key it is a blank
        // item, as the deleted-key check at the end shows.
        JLoginHistoryItem item = JLoginHistoryItem.info(uid, game);
        item.ts = ts;
        item.nick = "nick" + uid;
        item.loginPlatform = platform;
        JLoginHistoryItem.save(item);
        return item;
    }

    @Test
    public void loginHistoryComesBackNewestFirstAsTheCachedItems() {
        // Timestamps 100, 300 and 200 give the newest-first order 1002, 1003, 1001 checked below.
        JLoginHistoryItem old = login(1001, "g1", 100, 0);
        JLoginHistoryItem recent = login(1002, "g1", 300, 102);
        login(1003, "g2", 200, 102);
        List<JLoginHistoryItem> history = JLoginHistoryItem.queryLoginHistories();
        assertEquals(3, history.size());
        assertSame(recent, history.get(0));
        assertEquals(1003, history.get(1).uid);
        assertSame(old, history.get(2));
        assertSame(old, JLoginHistoryItem.info(1001, "g1"));

        // Only the two rows saved with platform 102 come back, newest (1002) first, and both read
        // loginType 2.
        List<JLoginHistoryItem> udb = LoginHistoryDao.queryAllUdbLoginHistory();
        assertEquals(2, udb.size());
        assertEquals("nick1002", udb.get(0).nick);
        assertEquals(2, udb.get(0).loginType);
        List<JLoginHistoryItem> g2 = LoginHistoryDao.queryByGame("g2");
        assertEquals(1, g2.size());
        // The list returned earlier keeps its two entries after the later query.
        assertEquals("a later query leaves the list given before", 2, udb.size());
        assertNotSame("the DAO reads rows into new items", JLoginHistoryItem.info(1003, "g2"), g2.get(0));

        // After delete the row is gone and info builds a fresh item, so nick reads null.
        JLoginHistoryItem.delete(1003, "g2");
        assertEquals(0, LoginHistoryDao.queryByGame("g2").size());
        assertNull("a deleted key reads as new", JLoginHistoryItem.info(1003, "g2").nick);
    }

    @Test
    public void aRowSavedFromAnUncachedItemFillsTheCachedOne() {
        // Built directly rather than through info, so it is not the cached item; saving it still
        // writes the row that info then loads into a separate cached object.
        JLoginHistoryItem fromDao = new JLoginHistoryItem();
        fromDao.uid = 2001;
        fromDao.game = "g3";
        fromDao.cookie = "c";
        fromDao.loginPlatform = 102;
        JLoginHistoryItem.save(fromDao);
        JLoginHistoryItem cached = JLoginHistoryItem.info(2001, "g3");
        assertNotSame(fromDao, cached);
        assertEquals("c", cached.cookie);
        assertEquals(102, cached.loginPlatform);
    }

    @Test
    public void payOrdersOfOneAppAndUserNewestFirst() {
        OrderInfo info = new OrderInfo();
        info.setSdkOrderId("o1");
        info.setAmount(6.5f);
        info.setPayChannelId(1);
        // info copies the order's id, amount and channel id from OrderInfo into a JPayOrder for
        // app a1 and user 42.
        JPayOrder first = JPayOrder.info("a1", 42, info);
        JPayOrder.save(first);
        // Same app but user 43, so the query for user 42 leaves it out.
        JPayOrder other = new JPayOrder();
        other.appid = "a1";
        other.uid = 43;
        other.sdkOrderId = "o2";
        JPayOrder.save(other);
        JPayOrder second = new JPayOrder();
        second.appid = "a1";
        second.uid = 42;
        second.sdkOrderId = "o3";
        second.amount = 0.99f;
        JPayOrder.save(second);

        // o1 and o3 match; o3, saved later, comes first.
        List<JPayOrder> orders = JPayOrder.queryPayOrders("a1", 42);
        assertEquals(2, orders.size());
        assertEquals("o3", orders.get(0).sdkOrderId);
        assertEquals(0.99f, orders.get(0).amount, 0f);
        // payChannelId is an Integer never set on second, so it reads null rather than 0.
        assertNull(orders.get(0).payChannelId);
        // The older order comes back as the same object that was saved, with the amount and
        // channel copied from OrderInfo.
        assertSame(first, orders.get(1));
        assertEquals(6.5f, first.amount, 0f);
        assertEquals(Integer.valueOf(1), first.payChannelId);
        // An order saved without a state reads ORDER_STATUS_UNINIT.
        assertEquals(JPayOrder.ORDER_STATUS_UNINIT, orders.get(0).orderState);
    }
}
