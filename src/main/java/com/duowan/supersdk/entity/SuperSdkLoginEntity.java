/*
 * Read-only view of the login check server's reply. Nothing in the class assigns its fields, so
 * they are set only by reflective parsing.
 */
package com.duowan.supersdk.entity;

/**
 * The login check server's reply: {"status","message","data":{"uid","tuid","credit","command","sid",
 * "loginTips"}}; status 200 is success, command 0 logs in, 1 logs in with tips, 2 refuses.
 */
public class SuperSdkLoginEntity {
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

    public static class Data {
        /**
         * uid is a long here, while tuid and credit stay strings.
         */
        private long uid;
        private String tuid;
        private String credit;
        /**
         * An int starts at 0, which is the plain-login command, so a reply that never sets command
         * counts as a login.
         */
        private int command;
        private String sid;
        private String loginTips;

        public long getUid() {
            return uid;
        }

        public String getTuid() {
            return tuid;
        }

        public String getCredit() {
            return credit;
        }

        public int getCommand() {
            return command;
        }

        public String getSid() {
            return sid;
        }

        public String getLoginTips() {
            return loginTips;
        }
    }
}
