/*
 * Holds code and msg plus a payload with a url string and a newversion boolean that stays false if
 * never set.
 */
package com.evnotix.landresourcenewspaper.beans;

public class UpdateBean {
    public String code;
    public Update data;
    public String msg;

    public class Update {
        public boolean newversion;
        public String url;
    }
}
