/*
 * Holds code and msg plus a payload of three separate DingBean lists named ding, xia and zhong.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class ZhengwuBean {
    public String code;
    public String msg;
    public ZW data;

    public class ZW {
        public ArrayList<DingBean> ding;
        public ArrayList<DingBean> xia;
        public ArrayList<DingBean> zhong;
    }
}
