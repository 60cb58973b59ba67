/*
 * Carries up to three message strings, set through one of three constructors and read back through
 * getters.
 */
package com.evnotix.landresourcenewspaper.beans;

public class EvenBusBean {

    public String msg;


    public String msg2;


    public String msg3;

    /**
     * Fields not passed to a constructor stay null, so getMsg2 and getMsg3 return null after this
     * one.
     */
    public EvenBusBean(String msg) {
        this.msg = msg;
    }

    public EvenBusBean(String msg, String msg2) {
        this.msg = msg;
        this.msg2 = msg2;
    }

    public EvenBusBean(String msg, String msg2, String msg3) {
        this.msg = msg;
        this.msg2 = msg2;
        this.msg3 = msg3;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg2() {
        return msg2;
    }

    public String getMsg3() {
        return msg3;
    }
}
