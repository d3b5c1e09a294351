package air.GSMobile.activity;

import air.GSMobile.R;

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
            case 4257:
                // The reward text is added to the toast only when it is non-empty, but the list is
                // refreshed either way.
                final String prize = this.activity.messageManager.getAcceptedReward();
                if ( prize != null && prize.length() > 0 ) {
                    MessageCenterActivity.showText( this.activity,
                            new StringBuilder( String.valueOf( this.activity.getString( R.string.message_center_accept_succ ) ) ).append( prize )
                                    .toString() );
                }
                MessageCenterActivity.refreshList( this.activity );
                break;
            case 4258:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_accepte_limit ) );
                break;
            case 4259:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_center_accept_fail ) );
                break;
            case 4266:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_center_rebate_succ ) );
                MessageCenterActivity.refreshList( this.activity );
                break;
            // A rebate hitting its limit still refreshes the list; plain failures do not.
            case 4267:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_rebate_limit ) );
                MessageCenterActivity.refreshList( this.activity );
                break;
            case 4268:
                MessageCenterActivity.showText( this.activity, this.activity.getString( R.string.message_center_rebate_fail ) );
                break;
            case 4269:
                this.activity.loader.showLoadFailed();
                break;
            case 4270:
                MessageCenterActivity.refreshList( this.activity );
                break;
            case 4271:
                // Shows the messages before hiding the loader, so the list is in place when the
                // loading banner goes away.
                MessageCenterActivity.showMessages( this.activity );
                this.activity.loader.showContent();
                break;
            case 4278:
                MessageCenterActivity.hideTips( this.activity );
                break;
            default:
                break;
        }
    }
}
