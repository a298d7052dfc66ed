/*
 * Read-only view of the init server's reply. Nothing in the class assigns its fields, so they are
 * set only by reflective parsing of the JSON.
 */
package com.duowan.supersdk.entity;

/**
 * The init server's reply: {"status","message","data":{"open","closeTips","recharge","rechargeTips",
 * "channelExtra"}}; status 200 is success.
 */
public class SdkInitResult {
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The reply's data object: the open and recharge flags, each paired with a tips string, plus
     * the channel's extra string.
     */
    public static class Data {
        private boolean open;
        private String closeTips;
        private boolean recharge;
        private String rechargeTips;
        private String channelExtra;

        public boolean getOpen() {
            return open;
        }

        public String getCloseTips() {
            return closeTips;
        }

        public boolean isRecharge() {
            return recharge;
        }

        public String getRechargeTips() {
            return rechargeTips;
        }

        public String getChannelExtra() {
            return channelExtra;
        }
    }
}
