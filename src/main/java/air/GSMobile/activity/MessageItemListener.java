/*
 * Forwards a click on a message center row's action to the activity's record handler, passing the
 * clicked message's id unchanged.
 */
package air.GSMobile.activity;

import air.GSMobile.adapter.MessageCenterAdapter;

final class MessageItemListener implements MessageCenterAdapter.MessageActionListener {
    final MessageCenterActivity    activity;

    MessageItemListener( final MessageCenterActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick( final int message_id ) {
        MessageCenterActivity.handleRecordClick( this.activity, message_id );
    }
}
