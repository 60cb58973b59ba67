/*
 * Plain record of title, image, url, leixing, type and content strings, listed by NewsImagesVo.
 */
package com.evnotix.landresourcenewspaper.beans;

public class ImageVo {


    public String title;
    public String image;
    public String url;
    public String leixing;
    public String type;
    public String content;

}
