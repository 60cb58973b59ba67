/*
 * Holds code and msg plus a flat list of DingBean records.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class ZSfenleiBean {

    public String code;
    public String msg;
    public ArrayList<DingBean> data;

}
