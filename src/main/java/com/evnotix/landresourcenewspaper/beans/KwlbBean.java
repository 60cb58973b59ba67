/*
 * Extends BaseVo with a list of entries, each holding publicationfield_url, publicationfield_name
 * and publicationfield_title strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class KwlbBean extends BaseVo {

    public ArrayList<Kwlb> data;

    public class Kwlb {

        public String publicationfield_url;
        public String publicationfield_name;
        public String publicationfield_title;

    }
}
