/*
 * Checked exception for the web log code, built on NestableException so it can carry a message, a
 * cause, or both.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog;

import org.apache.commons.lang.exception.NestableException;

public class WebLogException extends NestableException {
	public WebLogException() {
		super();
	}

	public WebLogException(String msg) {
		super(msg);
	}

	public WebLogException(Throwable cause) {
		super(cause);
	}

	public WebLogException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
