/*
 * Forwards a tap on a message row's action button to the adapter's listener, along with the row
 * position captured at bind time.
 */
package air.GSMobile.adapter;

import android.view.View;

final class MessageActionClickListener implements View.OnClickListener {
	final MessageCenterAdapter adapter;
	private final int position;

	MessageActionClickListener(MessageCenterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.listener.onActionClick(this.position);
	}
}
