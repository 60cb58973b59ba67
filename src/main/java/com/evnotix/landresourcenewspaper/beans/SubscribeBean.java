/*
 * Holds code and msg plus a list of entries, each with dingyue, img, name and serviceid strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class SubscribeBean {
    public String code;
    public ArrayList<Subscribe> data;
    public String msg;

    public class Subscribe {
        public String dingyue;
        public String img;
        public String name;
        public String serviceid;
    }
}
