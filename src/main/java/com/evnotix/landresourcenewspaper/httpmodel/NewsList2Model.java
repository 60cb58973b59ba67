/*
 * Extends BaseVo and nests a NewsListModel as its data payload.
 */
package com.evnotix.landresourcenewspaper.httpmodel;

import com.evnotix.landresourcenewspaper.beans.BaseVo;

public class NewsList2Model extends BaseVo {
	public NewsListModel data;
}
