/*
 * Holds code and msg plus a list of entries, each with polibanner_image, polibanner_title and
 * polibanner_url strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class PolicsBannersBean {
    public String code;
    public ArrayList<PolicsBanners> data;
    public String msg;

    public class PolicsBanners {
        public String polibanner_image;
        public String polibanner_title;
        public String polibanner_url;
    }
}
