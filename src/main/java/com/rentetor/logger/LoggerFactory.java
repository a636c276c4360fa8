/*
 * Exposes a single shared Logger, created once at class load.
 */
package com.rentetor.logger;

public class LoggerFactory {
	public static final Logger logger = new Logger();
}
