/*
 * Holds code and msg plus a payload carrying node and userid strings.
 */
package com.evnotix.landresourcenewspaper.beans;

public class RegsiterBean {
    public String code;
    public Regsiter data;
    public String msg;

    public class Regsiter {
        public String node;
        public String userid;
    }
}
