/*
 * Extends BaseVo with one payload holding url, id and image strings.
 */
package com.evnotix.landresourcenewspaper.beans;

public class StartPageBean extends BaseVo {

    public StartPage data;

    public class StartPage {

        public String url;
        public String id;
        public String image;
    }
}
