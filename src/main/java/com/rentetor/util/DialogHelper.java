package com.rentetor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {
	/**
	 * Dialog with one button, which can't be cancelled
	 * 
	 */
	public static void showButtonDialog(Activity ctx, String message, String title, String button,
			DialogAction action) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(button, listener(action)).show();
	}

	/**
	 * Dialog with a cancel and an ok button; a null action only closes the dialog. icon is a
	 * resource id, -1 for none
	 * 
	 */
	public static void show2ButtonDialog(Activity ctx, String message, String title, String cancelButton,
			String okButton, DialogAction cancelAction, DialogAction okAction, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setNegativeButton(cancelButton, listener(cancelAction))
				.setPositiveButton(okButton, listener(okAction));
		if (icon != -1) {
			builder.setIcon(icon);
		}
		builder.show();
	}

	private static DialogInterface.OnClickListener listener(final DialogAction action) {
		if (action == null) {
			return null;
		}
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				action.doAction();
			}
		};
	}
}
