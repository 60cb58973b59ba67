/*
 * Extends BaseVo and carries its payload in data as an ArrayList of ProvinceVo entries.
 */
package com.evnotix.landresourcenewspaper.httpmodel;

import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.ProvinceVo;

import java.util.ArrayList;

public class ProvinceModel extends BaseVo {
	public ArrayList<ProvinceVo> data;
}
