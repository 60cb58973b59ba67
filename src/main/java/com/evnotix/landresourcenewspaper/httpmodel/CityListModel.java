/*
 * Extends BaseVo and holds its payload as one raw string in data.
 */
package com.evnotix.landresourcenewspaper.httpmodel;

import com.evnotix.landresourcenewspaper.beans.BaseVo;

public class CityListModel extends BaseVo {
	public String				data;
}
