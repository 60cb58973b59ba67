/*
 * Extends BaseVo and carries a list of ChannelVo entries in data, read and written through its
 * getter and setter.
 */
package com.evnotix.landresourcenewspaper.httpmodel;

import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.ChannelVo;

import java.util.List;

/**
 * 功 能: 频道列表Model
 */
public class ChannelListModel extends BaseVo {
	private static final long	serialVersionUID	= 1L;
	private List<ChannelVo>		data;

	public List<ChannelVo> getData() {
		return data;
	}

	public void setData(List<ChannelVo> data) {
		this.data = data;
	}

}
