/*
 * Receives the confirmed date from DataPickerPopupWindow, with the month counted from 1.
 */
package com.evnotix.landresourcenewspaper.datapicker;

public interface OnSureListener {
    public void setOnSureListener(int year,int month,int day);
}
