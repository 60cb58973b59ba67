/*
 * Holds code and msg plus a payload of image, title, plnum and shoucang strings and a list of
 * entries, each a full record with user, praise and count fields.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class PllistBean {
    public String code;
    public Pllist data;
    public String msg;

    public class Pllist {
        public String image;
        public ArrayList<Pllis> list;
        public String plnum;
        public String shoucang;
        public String title;

        public class Pllis {
            public String content;
            public String id;
            public String img;
            public String isPraise;
            public String name;
            public String newsid;
            /**
             * pnum and zan are strings, so parse them before adding or comparing counts.
             */
            public String pnum;
            public String time;
            public String type;
            public String userid;
            public String zan;
        }
    }
}
