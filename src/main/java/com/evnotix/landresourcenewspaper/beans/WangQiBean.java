/*
 * Holds code and msg plus a list of entries pairing a press_Data string with a press_url.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class WangQiBean {
    public String code;
    public ArrayList<WangQi> data;
    public String msg;

    public class WangQi {
        public String press_Data;
        public String press_url;
    }
}
