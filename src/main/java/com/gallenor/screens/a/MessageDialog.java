/*
 * A BaseDialog with the accept button shown and its message in the given alignment.
 */
package com.gallenor.screens.a;

public final class MessageDialog extends BaseDialog {

	public MessageDialog(DialogCallback callback, String message, int alignment) {
		super(callback, message, true, alignment);
	}
}
