/*
 * Extends BaseVo with one payload of account fields: useraccount, userpwd, username, img, id and
 * token strings.
 */
package com.evnotix.landresourcenewspaper.beans;

public class LoginBean extends BaseVo {

    public Login data;

    public class Login {

        public String useraccount;
        public String userpwd;
        public String username;
        public String img;
        public String id;
        public String token;
    }
}
