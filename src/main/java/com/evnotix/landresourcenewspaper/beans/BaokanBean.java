/*
 * Holds code and msg plus a payload of currentDate, an isbuy string and a list of entries that
 * each carry only press_url.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class BaokanBean {
    public String code;
    public Baokan data;
    public String msg;

    public class Baokan {
        public String currentDate;
        public String isbuy;
        public ArrayList<BaoZi> list;

        public class BaoZi {
            public String press_url;
        }
    }
}
