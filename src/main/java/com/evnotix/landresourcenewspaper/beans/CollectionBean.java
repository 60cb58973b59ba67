/*
 * Holds code and msg plus a list of entries, each with id, newid, time, title and type, all kept
 * as strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class CollectionBean {
    public String code;
    public ArrayList<Collection> data;
    public String msg;

    public class Collection {
        public String id;
        public String newid;
        public String time;
        public String title;
        public String type;
    }
}
