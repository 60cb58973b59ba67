/*
 * Holds code and msg plus a list of entries, each with pressfild_image, pressfild_title and
 * pressfild_url strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class MuLuBean {
    public String code;
    public ArrayList<MuLu> data;
    public String msg;

    public class MuLu {
        public String pressfild_image;
        public String pressfild_title;
        public String pressfild_url;
    }
}
