/*
 * Holds code and msg plus one payload of appid, noncestr, partnerid, prepayid, sign and timestamp,
 * all kept as strings, timestamp included.
 */
package com.evnotix.landresourcenewspaper.beans;

public class WeChetMoedel {
    public String code;
    public WeChet data;
    public String msg;

    public class WeChet {
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
