/*
 * Holds code and msg plus a list of entries that each carry only imgurl.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class YuQingBean {
    public String code;
    public ArrayList<YuQing> data;
    public String msg;

    public class YuQing {
        public String imgurl;
    }
}
