/*
 * Holds code and msg plus one payload of seven strings: img, pinglun, sex, shoucang, subscribe,
 * tiwen and username.
 */
package com.evnotix.landresourcenewspaper.beans;

public class UserInfoBean {
    public String code;
    public UserInfo data;
    public String msg;

    public class UserInfo {
        public String img;
        public String pinglun;
        public String sex;
        public String shoucang;
        public String subscribe;
        public String tiwen;
        public String username;
    }
}
