package com.rentetor.logger;

import android.util.Log;

public class Logger {
	/**
	 * Write an error line to Android's log, tagged with the class's name
	 * 
	 */
	public void error(Class<?> clazz, String message, String detail) {
		Log.e(clazz.getName(), message + ": " + detail);
	}
}
