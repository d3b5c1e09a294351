/*
 * Shows a centered dialog with a title, a message and an OK button that closes it. The message is
 * shown as plain text unless enableHtml was called first, in which case it is parsed as HTML.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.share.DialogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public final class DefaultDialog implements View.OnClickListener{
    private Activity activity;
    private DialogHelper dialogBuilder;
    private View dialogView;
    private Dialog dialog;
    private TextView titleText,messageText;
    private ImageButton okButton;
    private String title = "title";
    private String message = "message";
    private boolean isHtml = false;
    
    public DefaultDialog(Activity activity,String title,String message){
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    
    /**
     * Only takes effect if called before show, since show reads the flag while filling the view.
     */
    public void enableHtml(){
        isHtml = true;
    }
    
    public void show(){
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_default,null);
        titleText = (TextView)dialogView.findViewById(R.id.dialog_default_title);
        titleText.setText(title);
        messageText = (TextView)dialogView.findViewById(R.id.dialog_default_msg);
        if(isHtml){
            messageText.setText(Html.fromHtml(message));
        }else{
            messageText.setText(message);
        }
        okButton = (ImageButton)dialogView.findViewById(R.id.dialog_default_btn_ok);
        okButton.setOnClickListener(this);
        // A new view, helper and dialog are built on each show. The field then points at the
        // latest dialog, which is the one OK closes.
        dialogBuilder = new DialogHelper(activity);
        dialog = dialogBuilder.createCenterDialog(dialogView, -2);
        dialog.show();
    }

    public void onClick(View v) {
        switch(v.getId()){
        case R.id.dialog_default_btn_ok:
            if(dialog != null && dialog.isShowing()){
                dialog.cancel();
            }  
            break;
        }
    }
}
