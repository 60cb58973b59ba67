/*
 * Holds a list of news items and a list of banner images as public fields; unlike the other models
 * here, it does not extend BaseVo.
 */
package com.evnotix.landresourcenewspaper.httpmodel;

import com.evnotix.landresourcenewspaper.beans.ImageVo;
import com.evnotix.landresourcenewspaper.beans.NewsVo;

import java.util.List;

/**
 * 功 能: 新闻列表Model
 */
public class NewsListModel {
	private static final long		serialVersionUID	= 1L;
	public List<NewsVo>							list;
	public List<ImageVo>							banners;
}
