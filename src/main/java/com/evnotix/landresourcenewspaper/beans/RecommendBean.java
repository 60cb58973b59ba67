/*
 * Holds code and msg plus a list of entries with only id and name.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class RecommendBean {
    public String code;
    public ArrayList<Recommend> data;
    public String msg;

    public class Recommend {
        public String id;
        public String name;
    }
}
