/*
 * A serializable channel record with id, name and showdefault, exposed through plain getters and
 * setters.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.io.Serializable;

/**
 * 频道：showdefault "1"/"2" 为默认频道，其余为更多频道
 */
public class ChannelVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelID;
	private String name;
	/**
	 * Stored as text, not a number, so checks must compare strings.
	 */
	private String showdefault;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowdefault() {
		return showdefault;
	}

	public void setShowdefault(String showdefault) {
		this.showdefault = showdefault;
	}
}
