/*
 * Turns download messages into progress on an UpdateDialog and opens the downloaded APK when
 * progress reaches 100.
 */
package air.GSMobile.dialog;

import air.GSMobile.share.DownloadStorage;
import air.GSMobile.task.ApkDownloader;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler{
    final UpdateDialog  owner;
    
    UpdateHandler(final UpdateDialog owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Any code other than a load failure is read as progress, with a percentage in arg1.
            case ApkDownloader.APK_LOAD_FAILED:
                UpdateDialog.onDownloadFailed(owner);
            	break;
            default:
                // Only values above the current progress are applied. Repeated or older
                // percentages are ignored, and 100 triggers opening the file at most once.
                if(msg.arg1>owner.progressBar.getProgress()){
                    int progress = msg.arg1;
                    owner.progressBar.setProgress(progress);
                    owner.progressText.setText(new StringBuilder().append(progress).append("%").toString());
                    if(progress==100){
                        owner.dialog.cancel();
                        // 安装文件
                        owner.fileDownloader = new DownloadStorage(owner.activity,2);
                        String apkUrl = owner.updateInfo.getUrl();
                        // The file name is the last path segment of the download URL; a URL ending
                        // in /game.apk gives game.apk.
                        String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
                        try{
                            // A failure to open the file is only printed; the dialog was already
                            // cancelled above.
                            owner.fileDownloader.openApk(owner.activity,"CgwDownload",apkName);
                            owner.dismissDialog();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        }
    }
}
