/*
 * Holds the code and msg shared by server responses; the fields are public as well as exposed
 * through getters and setters.
 */
package com.evnotix.landresourcenewspaper.beans;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 与 msg
 */
public class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
