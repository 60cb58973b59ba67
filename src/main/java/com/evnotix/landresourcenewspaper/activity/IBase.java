/*
 * Two setup steps that activities here implement: init binds views and addListener attaches
 * handlers.
 */
package com.evnotix.landresourcenewspaper.activity;

public interface IBase {
    void init();
    void addListener();
}
