/*
 * Holds code and msg plus a payload with an isbuy string and a list of entries each carrying id
 * and publication_image.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class KanWuBean {
    public String code;
    public KanWu data;
    public String msg;

    public class KanWu {
        public String isbuy;
        public ArrayList<KanW> list;

        public class KanW {
            public String id;
            public String publication_image;
        }
    }
}
