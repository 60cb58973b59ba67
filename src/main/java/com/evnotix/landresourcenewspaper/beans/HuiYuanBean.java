/*
 * Holds code and msg plus a payload with two lists: list entries, each with its own sublist of
 * shopID, shop_price and shop_time, and userShop entries of name and exprice.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.util.ArrayList;

public class HuiYuanBean {
    public String code;
    public HuiYuan data;
    public String msg;

    public class HuiYuan {
        public ArrayList<Member> list;
        public ArrayList<UserShop> userShop;

        public class Member {
            public String id;
            public String name;
            public ArrayList<Sublist> sublist;

            public class Sublist {
                public String shopID;
                /**
                 * shop_price is a string, so it must be parsed before any arithmetic.
                 */
                public String shop_price;
                public String shop_time;
            }
        }

        public class UserShop {
            public String exprice;
            public String name;
        }
    }
}
