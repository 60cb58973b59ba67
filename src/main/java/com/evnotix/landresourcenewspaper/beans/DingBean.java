/*
 * Plain record of id, img, time, title and name, used as the list element of several other beans
 * here.
 */
package com.evnotix.landresourcenewspaper.beans;

public class DingBean {

    public String id;
    public String img;
    public String time;
    public String title;
    public String name;
}
