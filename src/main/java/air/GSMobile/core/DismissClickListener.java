/*
 * Dialog button handler that does nothing on click and leaves the dialog to close on its own.
 */
package air.GSMobile.core;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseManager host;

	DismissClickListener(BaseManager basemanager) {
		host = basemanager;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
