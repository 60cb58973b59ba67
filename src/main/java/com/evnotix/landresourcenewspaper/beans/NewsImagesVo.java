/*
 * Groups a list of ImageVo with shoucang, plnum and count strings.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.List;

public class NewsImagesVo {
    public String shoucang;
    public String plnum;
    public List<ImageVo> list;
    public String count;
}
