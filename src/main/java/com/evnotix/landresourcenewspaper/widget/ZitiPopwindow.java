package com.evnotix.landresourcenewspaper.widget;

/**
 * 字体弹窗：MeShezhiActivity 只把它当字段类型，从不创建；调字号用的是 FontSizeDialog。
 */
public class ZitiPopwindow {
}
