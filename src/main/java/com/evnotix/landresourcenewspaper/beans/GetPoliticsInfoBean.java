/*
 * Holds code and msg plus one payload of nine politics_ string fields; every value, including both
 * times, stays a string, so any date handling must parse it.
 */
package com.evnotix.landresourcenewspaper.beans;

public class GetPoliticsInfoBean {
    public String code;
    public GetPoliticsInfo data;
    public String msg;

    public class GetPoliticsInfo {
        public String politics_content;
        public String politics_department;
        public String politics_field;
        public String politics_leader;
        public String politics_replaycontent;
        public String politics_replaytime;
        public String politics_time;
        public String politics_title;
        public String politics_type;
    }
}
