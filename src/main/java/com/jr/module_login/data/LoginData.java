package com.jr.module_login.data;

/**
 * The login answer: the session token and the user.
 */
public class LoginData {
    private BusData busData;

    public BusData getBusData() {
        return busData;
    }

    public static class BusData {
        private String token;
        private Info info;

        public String getToken() {
            return token;
        }

        public Info getInfo() {
            return info;
        }
    }

    public static class Info {
        private int id;
        private int app_id;
        private String nickname;
        /** 1 once the user is bound to an inviter. */
        private int is_lock;

        public int getId() {
            return id;
        }

        public int getApp_id() {
            return app_id;
        }

        public String getNickname() {
            return nickname;
        }

        public int is_lock() {
            return is_lock;
        }
    }
}
