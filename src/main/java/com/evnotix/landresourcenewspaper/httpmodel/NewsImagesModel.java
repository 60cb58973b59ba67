/*
 * Extends BaseVo with a single NewsImagesVo held in data.
 */
package com.evnotix.landresourcenewspaper.httpmodel;

import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.NewsImagesVo;

public class NewsImagesModel extends BaseVo {
	public NewsImagesVo data;
}
