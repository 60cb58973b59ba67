package com.evnotix.landresourcenewspaper.datapicker;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /** Wheel items count */
    int getItemsCount();

    /**
     * Returns wheel item by index
     * @param index item index
     * @return wheel item text or null
     */
    String getItem(int index);

    /**
     * Returns maximum item length. It is used to determine the width of wheel
     */
    int getMaximumLength();
}
