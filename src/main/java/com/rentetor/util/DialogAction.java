/*
 * Callback with no arguments, run when a dialog button is clicked.
 */
package com.rentetor.util;

public interface DialogAction {
	void doAction();
}
