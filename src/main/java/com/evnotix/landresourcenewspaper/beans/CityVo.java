/*
 * Holds one record of location and politics title fields, and nests more records of the same type
 * in data.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class CityVo extends BaseVo {

    public String id;
    public String county;//地区
    public String city;//地区ID
    public String politics_time;//时间
    public String politics_title;//标题
    public String POID;//id
    public ArrayList<CityVo> data;

}
