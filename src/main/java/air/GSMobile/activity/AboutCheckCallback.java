/*
 * Handles the reply to a version check made from the about screen. After the base callback runs,
 * it parses the update details from the JSON and either opens the update dialog or shows a short
 * toast. A non-zero status, a reply that cannot be parsed and a request exception all end in the
 * same error toast.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.model.UpdateInfo;
import air.GSMobile.freegift.JsonCallback;
import air.GSMobile.parse.ApiResponseParser;
import air.GSMobile.share.ToastUtil;

import org.json.JSONObject;

final class AboutCheckCallback extends JsonCallback {
    final AboutActivity    aboutActivity;

    AboutCheckCallback( final AboutActivity aboutActivity ) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public final void onSuccess( final int status, final JSONObject root ) {
        super.onSuccess( status, root );

        UpdateInfo update_info = ApiResponseParser.parseUpdateInfo( root );
        if ( status != 0 || update_info == null ) {
            ToastUtil.showShortToast( this.aboutActivity, R.string.error );
            return;
        }

        // Only a flag of exactly 1 opens the dialog. Any other value shows the check_version_fail
        // message instead.
        if ( update_info.getNeedUpdate() == 1 ) {
            AboutActivity.showUpdateDialog( this.aboutActivity, update_info );
        } else {
            ToastUtil.showShortToast( this.aboutActivity, R.string.check_version_fail );
        }
    }

    @Override
    public final void onFailure( final Exception e ) {
        super.onFailure( e );
        ToastUtil.showShortToast( this.aboutActivity, R.string.error );
    }
}
