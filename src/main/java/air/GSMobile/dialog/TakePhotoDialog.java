/*
 * Shows a bottom dialog with three choices: take a photo, pick from the gallery, or cancel. Every
 * choice closes the dialog first. Taking a photo passes the stored Uri to CameraUtil.takePic, but
 * only when external storage is mounted; otherwise it shows a no-SD-card toast. The gallery choice
 * calls CameraUtil.choosePic without the Uri.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.util.CameraUtil;
import air.GSMobile.util.DialogUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TakePhotoDialog {

	private Activity activity;
	private Dialog dialog =null;
	private DialogUtil dialogUtil =null;
	/**
	 * Passed unchanged to CameraUtil.takePic; the gallery path does not use it.
	 */
	private Uri uri;
	
	public TakePhotoDialog(Activity activity,Uri uri){
	    this.activity=activity;
	    this.uri =uri;
	    dialogUtil = new DialogUtil(activity);
	}
	
	/**
	 * Each call inflates a new view and creates a new dialog that replaces the stored one, so
	 * cancel() only reaches the latest dialog.
	 */
	public void showDialog(){
		
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_takephoto, null);
		
		LinearLayout	 takePhotoBtn = (LinearLayout)view.findViewById(R.id.dialog_takephoto_layout);
		LinearLayout	 galleryBtn	= (LinearLayout)view.findViewById(R.id.dialog_gallery_layout);                   
		Button 			 cancelBtn	= (Button)view.findViewById(R.id.dialog_cancel);  
		
		takePhotoBtn.setOnClickListener(new ClickListener());
		galleryBtn.setOnClickListener(new ClickListener());
		cancelBtn.setOnClickListener(new ClickListener());
		
		dialog =dialogUtil.createBottomDialog(view);
		
		dialog.show();
    }
    
    public void cancel(){
    	if(dialog !=null &&dialog.isShowing()){
    		dialog.cancel();
    	}
    }
    
    /**
     * One listener class serves all three views and dispatches on view id; any other id is
     * ignored.
     */
    private class ClickListener implements View.OnClickListener{

        public void onClick(View v) {
            
            switch (v.getId()){
                case R.id.dialog_takephoto_layout:
                    takePic();
                    break;
                case R.id.dialog_gallery_layout:
                    choosePic();
                    break;
                case R.id.dialog_cancel:
                    cancel();
                    break;
            }
            
        }
        
    }	

    private void takePic(){
    	// The dialog closes before storage is checked, so it is gone even when the toast is shown
    	// instead of the camera.
    	cancel();

        // Only the MEDIA_MOUNTED state passes; any other storage state, such as read-only, falls
        // through to the toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CameraUtil.takePic(activity,uri);
        } else {
            ToastUtil.showTxt(activity, R.string.no_sd_card);
        }
    }
    

    
    private void choosePic(){
    	cancel();
   	 	CameraUtil.choosePic(activity);
    }
    
}
