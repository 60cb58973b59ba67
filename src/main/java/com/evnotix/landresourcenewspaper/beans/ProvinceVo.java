/*
 * Names one node with nested child nodes of the same type; the whole tree is Serializable.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceVo implements Serializable {

    public String name;
    public ArrayList<ProvinceVo> list;
}
