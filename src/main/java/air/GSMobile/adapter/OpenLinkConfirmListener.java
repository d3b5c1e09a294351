/*
 * Dialog confirm handler that passes its stored URL to the owning LinkHandler's download method
 * when clicked.
 */
package air.GSMobile.adapter;

import android.content.DialogInterface;

final class OpenLinkConfirmListener implements DialogInterface.OnClickListener {
    final LinkHandler owner;
    private final String url;

    OpenLinkConfirmListener(LinkHandler owner, String url) {
        super();
        this.owner = owner;
        this.url = url;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.download(this.url);
    }
}
