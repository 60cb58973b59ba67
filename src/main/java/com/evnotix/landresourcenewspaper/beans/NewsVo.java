/*
 * String fields for one entry plus an int flag, which stays 0, the first case of its legend, when
 * never set.
 */
package com.evnotix.landresourcenewspaper.beans;

public class NewsVo {

    public String image;
    public String time;
    public String PLNum;
    public String NID;
    public String type;
    public String zan;
    //0：图集，1：视频 ,2:图文
    public int flag;

    //图集或视频封面
    public String image1;

    public String title;
    public String images;
    public String zannum;
    public String bofangcs;

}
