/*
 * Holds code and msg plus a payload carrying one orderno string.
 */
package com.evnotix.landresourcenewspaper.beans;

public class CreateOrderBean {
    public String code;
    public CreateOrder data;
    public String msg;

    public class CreateOrder {
        public String orderno;
    }
}
