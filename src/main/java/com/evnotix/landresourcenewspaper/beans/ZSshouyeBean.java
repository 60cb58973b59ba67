/*
 * Holds code and msg plus one payload of dingyue, img, name and dingyuenum strings and a fenlei
 * list of DingBean records.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class ZSshouyeBean {

    public String code;
    public String msg;
    public ZS data;

    public class ZS {

        public String dingyue;
        public String img;
        public String name;
        public String dingyuenum;
        public ArrayList<DingBean> fenlei;


    }
}
