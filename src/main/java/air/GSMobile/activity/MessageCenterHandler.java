/*
 * Turns result codes posted by message center work into UI updates on the handler's thread.
 * Accepting or rebating a message shows a text and, for most outcomes, reloads the list. Fetching
 * messages switches the loader between its failed and content states. The accepted reward is read
 * from the activity's message manager when the success code arrives, so the manager must already
 * hold it by then.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;

import android.os.Handler;
import android.os.Message;

final class MessageCenterHandler extends Handler {
    final MessageCenterActivity    activity;

    MessageCenterHandler( final MessageCenterActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage( final Message msg ) {
        switch ( msg.what ) {
            case HandlerCode.MESSAGE_ACCEPTE_SUCC:
                // The reward is appended to the success string only when it is non-null and
                // non-empty. With no reward no text is shown, but the list is still refreshed.
                final String prize = this.activity.messageManager.getAcceptedReward();
                if ( prize != null && prize.length() > 0 ) {
                    MessageCenterActivity.showText( this.activity,
                            new StringBuilder( String.valueOf( this.activity.getString( R.string.message_center_accept_succ ) ) ).append( prize )
                                    .toString() );
                }
                MessageCenterActivity.refreshList( this.activity );
                break;
            // Hitting the accept limit only shows a text and leaves the list as it is.
            case HandlerCode.MESSAGE_ACCEPTE_FIAL_LIMIT:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_accepte_limit ) );
                break;
            case HandlerCode.MESSAGE_ACCEPTE_FAIL:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_center_accept_fail ) );
                break;
            case HandlerCode.MESSAGE_REBATE_SUCC:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_center_rebate_succ ) );
                MessageCenterActivity.refreshList( this.activity );
                break;
            // Unlike the accept limit case, hitting the rebate limit also reloads the list.
            case HandlerCode.MESSAGE_REBATE_FAIL_LIMIT:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_rebate_limit ) );
                MessageCenterActivity.refreshList( this.activity );
                break;
            case HandlerCode.MESSAGE_REBATE_FAIL:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_center_rebate_fail ) );
                break;
            case HandlerCode.MESSAGE_GET_MESSAGE_FIAL:
                this.activity.loader.showLoadFailed();
                break;
            case HandlerCode.MESSAGE_FAIL_CANCEL:
                MessageCenterActivity.refreshList( this.activity );
                break;
            // Messages are bound before the loader reveals the content, so the list is already
            // filled when it becomes visible.
            case HandlerCode.MESSAGE_GET_MESSAGE_SUCC:
                MessageCenterActivity.showMessages( this.activity );
                this.activity.loader.showContent();
                break;
            case HandlerCode.MESSAGE_HIDE_TIPS:
                MessageCenterActivity.hideTips( this.activity );
                break;
            default:
                break;
        }
    }
}
