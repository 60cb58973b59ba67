/*
 * Holds code and msg plus a list of entries, each carrying dingyue, id, img, isdingyue and name as
 * strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class FenleinrBean {
    public String code;
    public ArrayList<Fenleinr> data;
    public String msg;

    public class Fenleinr {
        public String dingyue;
        public String id;
        public String img;
        public String isdingyue;
        public String name;
    }
}
