/*
 * Positive-button listener for AlbumInfoDialog's delete confirmation, which asks dataService to
 * delete the picture at the index captured when delete was pressed.
 */
package air.GSMobile.dialog;

import air.GSMobile.model.ExtraInfo;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AlbumInfoDialog owner;
    private final int position;

    DeleteConfirmListener(AlbumInfoDialog albumInfoDialog, int position2) {
        super();
        owner = albumInfoDialog;
        position = position2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    // Only the fileId is passed on; the gallery is not refreshed here.
    owner.dataService.deleteAlbum(((ExtraInfo) owner.albumList.get(position)).getFileId());
    }
}
