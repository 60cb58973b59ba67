/*
 * Holds code and msg plus a list of entries with id and six politics_ fields; politics_isreplay is
 * a string, not a boolean, so compare it as text.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class MetwBean {
    public String code;
    public ArrayList<Metw> data;
    public String msg;

    public class Metw {
        public String id;
        public String politics_field;
        public String politics_isreplay;
        public String politics_leader;
        public String politics_time;
        public String politics_title;
        public String politics_type;
    }
}
