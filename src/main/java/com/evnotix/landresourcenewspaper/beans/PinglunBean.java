/*
 * Holds code and msg plus a list of entries, each with content, id, name, time and title strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class PinglunBean {
    public String code;
    public ArrayList<Pinglun> data;
    public String msg;

    public class Pinglun {
        public String content;
        public String id;
        public String name;
        public String time;
        public String title;
    }
}
