/*
 * Checked exception that only carries a message string, with serialVersionUID fixed at 1.
 */
package com.evnotix.landresourcenewspaper.exception;

/**
 * 服务器没有返回数据
 */
public class NoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDataException(String message) {
		super(message);
	}
}
