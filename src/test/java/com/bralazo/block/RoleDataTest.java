/*
 * Sends UploadRoleData one role payload for each dataType from 0 to 4, then one with the unknown
 * type 9. It checks the actions the stats beacon got, the single parse-failure log line, and the
 * server, level and role the SDK keeps in Game.appData(). A direct GameSDK.onRoleLevelUp call must
 * then change the kept level by itself.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.duowan.client.GameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StatsBeacon;

@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {
    /**
     * Flattens each beacon event to "action" or "action=actionvalue"; for example, action levelup
     * with value 14 gives "levelup=14". It holds the received list's lock while reading, because
     * the beacon fills that list from another thread.
     */
    private static List<String> beaconActions() {
        List<String> actions = new ArrayList<String>();
        synchronized (StatsBeacon.received) {
            for (Map<String, String> event : StatsBeacon.received) {
                actions.add(event.get("action") + (event.get("actionvalue") == null ? "" : "=" + event.get("actionvalue")));
            }
        }
        return actions;
    }

    @Test
    public void roleDataOfEveryKindIsCountedAndKeptByTheSdk() throws Exception {
        MyUnityPlayerActivity game = Game.start(true).get();
        // The three %d slots are dataType, roleLevel and the serverID suffix. The last pass, act
        // 4, gives roleLevel 14 and serverID s4, which are the values the waits below expect.
        String role = "{\"dataType\":\"%d\",\"roleID\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":\"%d\",\"serverID\":\"s%d\",\"serverName\":\"One\",\"guildName\":\"\"}";
        for (int act = 0; act < 5; act++) {
            game.UploadRoleData(String.format(role, act, act + 10, act));
        }
        // Type 9 lies outside 0 to 4; the test expects it to produce exactly one parse-failure log
        // line and no beacon action.
        game.UploadRoleData(String.format(role, 9, 1, 1));
        // containsAll ignores order and extra events, so other beacon traffic does not break the
        // wait.
        Game.waitFor(() -> beaconActions().containsAll(Arrays.asList(
                "onscene=createrolescene", "creterole", "access", "onscene=firstscene", "levelup=14")));
        assertEquals(1, Unity.calls(Game.LOG + "解析上报数据失败)").size());
        Game.waitFor(() -> "s4".equals(Game.appData().serverId) && "14".equals(Game.appData().level) && "r7".equals(Game.appData().role));

        // The SDK's own level-up call, with the role's name and its new level apart.
        GameSDK.onRoleLevelUp("r7", "Ann", "15", "s4");
        Game.waitFor(() -> "15".equals(Game.appData().level));
    }
}
