/*
 * Holds code and msg plus a list of entries with POID, leadername and eight politics_ fields.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class PolicesListBean {
    public String code;
    public ArrayList<PolicesList> data;
    public String msg;

    public class PolicesList {
        public String POID;
        public String leadername;
        public String politics_department;
        public String politics_field;
        public String politics_leader;
        /**
         * The pinlunnum and replaynum counts arrive as strings and need parsing before any numeric
         * use.
         */
        public String politics_pinlunnum;
        public String politics_replaynum;
        public String politics_time;
        public String politics_title;
        public String politics_type;
    }
}
