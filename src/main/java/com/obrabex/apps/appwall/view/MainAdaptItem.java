/*
 * Lays out one list row for a task: an icon, a column with title and description, and an action
 * button. setData fills the row from a TaskInfo, checks whether the task's package is installed,
 * and picks the button label and background from task.state and that check. The row and the button
 * each get a StateListener built from the same data, so tapping either one does the same thing. A
 * tap opens the app, starts the detail screen for a result, or requests the reward and then marks
 * the task as state 2 and refreshes the hosting list.
 */
package com.obrabex.apps.appwall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrabex.apps.appwall.VCW;
import com.obrabex.apps.appwall.VCWDetailActivity;
import com.obrabex.apps.appwall.VCWListActivity;
import com.obrabex.apps.appwall.pojo.TaskInfo;
import com.obrabex.apps.appwall.util.LLL;
import com.obrabex.apps.appwall.util.MyAndroid;
import com.obrabex.apps.appwall.util.MyImageLoad;
import com.obrabex.apps.appwall.util.UUU;
import com.obrabex.apps.appwall.util.VCWConnection;
import com.obrabex.apps.appwall.util.VCWConnectionListener;

import org.json.JSONObject;

public class MainAdaptItem extends LinearLayout {
    
    private ImageView head;
    private Button button;
    private TextView title;
    private TextView desc;

    public MainAdaptItem(Context context) {
        super(context);
        initView(context);
        setWeightSum(1.0f);
    }
    
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        //head
        head = new ImageView(context);
        LinearLayout.LayoutParams headLP = new LinearLayout.LayoutParams(UUU.dp_px(60), UUU.dp_px(60));
        head.setLayoutParams(headLP);
        addView(head);
        
        //title_desc
        LinearLayout linearLayout = new LinearLayout(context);
        // Weight 1 with wrap-content width lets this column fill the width left between the icon
        // and the button.
        LinearLayout.LayoutParams LP_linear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UUU.dp_px(60), 1);
        LP_linear.setMargins(5, UUU.dp_px(10), 0, UUU.dp_px(10));
        linearLayout.setLayoutParams(LP_linear);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
                // Heights 24dp and 36dp add up to the column's 60dp, and the 1:2 weights split any
                // space beyond that.
                LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UUU.dp_px(24), 1);
                title.setLayoutParams(LP_title);
                title.setTextColor(Color.BLACK);
                title.setSingleLine();
                title.setTextSize(18);
            linearLayout.addView(title);
            desc = new TextView(context);
                LinearLayout.LayoutParams LP_desc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UUU.dp_px(36), 2);
                desc.setLayoutParams(LP_desc);
                desc.setTextColor(Color.DKGRAY);
                desc.setMaxLines(2);
            linearLayout.addView(desc);
        addView(linearLayout);
        
        //button
        button = new Button(context);
        LinearLayout.LayoutParams LP_button = new LinearLayout.LayoutParams(UUU.dp_px(80), UUU.dp_px(40));
        button.setLayoutParams(LP_button);
        button.setTextSize(14);
        button.setSingleLine();
        button.setTextColor(Color.WHITE);
        addView(button);
    }
    
    /**
     * Install status and listeners are fixed when this runs, so it must run again to pick up a
     * newly installed app. The red background is set first and is replaced only for a claimed task
     * whose app is not installed.
     */
    public void setData(Context context, TaskInfo task) {
        new MyImageLoad().setBitmap(context, task.icon, head);
        title.setText(task.title);
        desc.setText(task.detail);
        boolean isInstalled = MyAndroid.hasInstalled(context, task.packName);
        this.setOnClickListener(new StateListener(context, task, isInstalled));
        button.setOnClickListener(new StateListener(context, task, isInstalled));
        button.setBackgroundDrawable(UUU.getAssertsDrawable(context, "VCW_red.png"));
        // A state other than 0, 1 or 2 matches no case and keeps whatever button text an earlier
        // binding set.
        switch(task.state) {
        case 0:
            if( isInstalled ) {
                button.setText("打开应用");
            } else {
                button.setText("开始任务");
            }
            break;
        case 1:
            button.setText("领取奖励");
            break;
        case 2:
            if( isInstalled ){
                button.setText("打开应用");
            } else {
                button.setText("已领取");
                button.setBackgroundDrawable(UUU.getAssertsDrawable(context, "VCW_gray.png"));
            }
            break;
        }
        
    }

    /**
     * The install flag is the value captured by setData, but taskInfo.state is read at tap time,
     * so a state changed by a reward is seen on the next tap even before the row is rebound.
     */
    class StateListener implements android.view.View.OnClickListener {

        private Context context;
        private TaskInfo taskInfo;
        private boolean hasInstalled;
        public StateListener(Context context, TaskInfo taskInfo, boolean hasInstalled) {
            super();
            this.context = context;
            this.taskInfo = taskInfo;
            this.hasInstalled = hasInstalled;
        }



        @Override
        public void onClick(View v) {
            switch( taskInfo.state ) {
            case 0:
                if( hasInstalled ){
                    MyAndroid.openApp(context, taskInfo.packName);
                } else {
                    if ( VCW.isConnnected(context) ) {
                        Intent intent = new Intent(context, VCWDetailActivity.class);
                        // The cast means this row must be built with an Activity context. The
                        // result comes back with request code 0.
                        intent.putExtra("taskId", taskInfo.taskId);
                        ((Activity) context).startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(context, "你的网络好像不给力，请检查网络后重试", 0).show();
                    }
                }
                break;
            case 1:
                if ( VCW.isConnnected(context) ) {
                    getReward(taskInfo.taskId);
                } else {
                    Toast.makeText(context, "你的网络好像不给力，请检查网络后重试", 0).show();
                }
                break;
            case 2:
                if( hasInstalled ){
                    MyAndroid.openApp(context, taskInfo.packName);
                }
                break;
            }
        }
        
        /**
         * Sends the request only when VCW.listener is set; otherwise it shows a toast telling the
         * user to reenter the page.
         */
        private void getReward(final String taskId) {
            if ( null == VCW.listener ) {
                Toast.makeText(context, "重新进入页面，即可领取奖励", 0).show();
            } else {
                // The user cannot cancel this dialog, so both callbacks below dismiss it.
                final LoadingDialog loading = new LoadingDialog(context);
                loading.show();
                VCWConnection connection = new VCWConnection(new VCWConnectionListener(){
                    @Override
                    public void onReceive(JSONObject json, int reward) {
                        loading.dismiss();
                        // The task is marked claimed before the refresh, so the list redraws this
                        // row with its state-2 label. The cast requires the context to be a
                        // VCWListActivity.
                        taskInfo.state = 2;
                        ((VCWListActivity)context).refresh();
                        VCW.getReward(context, taskId, json);
                    }

                    @Override
                    public void onError(int errorCode) {
                        loading.dismiss();
                        // On error only the code is logged, and the task stays at state 1, so
                        // tapping again retries.
                        LLL.log("errorCode = " + errorCode);
                    }                    
                });
                // The request carries the app id, the task id, the device identifier from
                // VCW.getPhoneId and a json format flag; startGetting is then given the reward
                // URL.
                connection.add("app_id", VCW.getAppId(context));
                connection.add("task_id", taskId);
                connection.add("device_token", VCW.getPhoneId(context));
                connection.add("of", "json");
                connection.startGetting(VCWConnection.getTaskRewardUrl);
            }
        }
    }
    
    

}
