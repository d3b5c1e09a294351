/*
 * Task-list screen. onCreate builds a title bar and a list view in code. onResume requests the
 * task list whenever there is no list yet or the shared needRefreshList flag is set, and
 * TaskListCallback fills the list and clears the flag. onActivityResult updates one task's status
 * from a returned task id and state, and finish drops the data and raises the flag so the next
 * visit reloads.
 */
package com.obrabex.apps.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.appwall.model.Task;
import com.obrabex.apps.appwall.ui.LoadingDialog;
import com.obrabex.apps.appwall.util.DisplayUtil;
import com.obrabex.apps.appwall.util.HttpRequest;
import com.obrabex.apps.appwall.util.LogUtil;

import java.util.Iterator;
import java.util.List;

public class VCWListActivity extends Activity {

    // 列表数据
    List tasks;

    /**
     * Assigned inside ListTitleBarLayout's constructor, so it stays null until onCreate has built
     * the layout.
     */
    ListView listView;

    // 是否需要刷新列表的标号
    public static boolean needRefreshList = true;

    /**
     * Inner (non-static) class, so its constructor can assign the enclosing activity's listView
     * field.
     */
    final class ListTitleBarLayout extends LinearLayout {

        public ListTitleBarLayout(Context context) {
            super(context);
            // 整体为竖直布局
            setOrientation(VERTICAL);
            setBackgroundColor(0xFFF1F1EF);

            // title背景布局
            LinearLayout llayout = new LinearLayout(context);
            llayout.setOrientation(HORIZONTAL);
            // Bar height is 50 density-independent units, converted to pixels through
            // DisplayUtil.density.
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (int) (DisplayUtil.density * 50));
            llayout.setLayoutParams(layoutParams);
            llayout.setBackgroundDrawable(DisplayUtil.loadDrawable(context,
                    "VCW_top.png"));

            ImageButton ibutton = new ImageButton(context);
            // A 30-unit square button with a 10-unit margin on each side fills the 50-unit bar
            // height exactly.
            MarginLayoutParams marginLayoutParams = new LayoutParams(
                    (int) (DisplayUtil.density * 30),
                    (int) (DisplayUtil.density * 30));

            // 按钮边距
            ((LayoutParams) marginLayoutParams)
                    .setMargins((int) (10.0F * DisplayUtil.density),
                            (int) (10.0F * DisplayUtil.density),
                            (int) (10.0F * DisplayUtil.density),
                            (int) (10.0F * DisplayUtil.density));
            ibutton.setLayoutParams(marginLayoutParams);
            // 图标设置
            android.widget.ImageView.ScaleType scaleType = android.widget.ImageView.ScaleType.FIT_CENTER;
            ibutton.setScaleType(scaleType);
            ibutton.setBackgroundDrawable(DisplayUtil.loadDrawable(context,
                    "VCW_back.png"));
            //按钮点击事件
            ibutton.setOnClickListener(new ListTitleBarBackListener(this));
            llayout.addView(ibutton);

            //设置title上的字
            TextView textView = new TextView(context);
            // Weight 1 lets the title take all the width the two buttons leave.
            LayoutParams layoutParams2 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    (int) (DisplayUtil.density * 50), 1.0F);
            textView.setLayoutParams(layoutParams2);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(24.0F);
            textView.setTextColor(0xFFFFFFFF); // 文本的颜色
            textView.setText("做任务拿礼包"); // 文本
            llayout.addView(textView);

            ImageButton imageButton = new ImageButton(context);
            LayoutParams layoutParams3 = new LayoutParams(
                    (int) (DisplayUtil.density * 60),
                    (int) (DisplayUtil.density * 40));
            imageButton.setLayoutParams((ViewGroup.LayoutParams) layoutParams3);
            // INVISIBLE rather than GONE keeps the 60x40 slot in the row, so the title does not
            // stretch into it.
            imageButton.setVisibility(View.INVISIBLE);
            llayout.addView(imageButton);

            //将title布局加入父布局
            addView(llayout);

            // 列表布局
            listView = new ListView(context);
            //设置列表中数据之间的间距和间距的图片
            listView.setDividerHeight(2);
            listView.setDivider(DisplayUtil.loadDrawable(context, "VCW_line.jpg"));
            LayoutParams layoutParams4 = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
            // These margins are raw pixels, not scaled by density like the bar sizes.
            layoutParams4.setMargins(10, 5, 10, 5);
            //宽度填满，高度占满剩余空间
            listView.setLayoutParams(layoutParams4);
            //将listView加入线性布局
            addView(listView);
        }
    }

    // 刷新列表数据
    public final void refreshList() {
        // Needs an adapter already set by TaskListCallback; before the first successful load
        // getAdapter returns null.
        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    //退出页面后，需要更新列表数据，所以在这里置为true
    @Override
    public void finish() {
        // Dropping tasks and raising the flag makes the next visit fetch a fresh list.
        tasks = null;
        needRefreshList = true;
        super.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for RESULT_OK on request code 0 with a non-null intent.
        if (!(resultCode != Activity.RESULT_OK || requestCode != 0 || data == null)) {
            String taskId = data.getStringExtra("taskId");
            int state = data.getIntExtra("state", -1);
            LogUtil.logInfo((new StringBuilder()).append("taskId = ").append(taskId).append("\nstate = ").append(state).toString());
            // An empty or missing taskId, or a missing state (read as -1), is ignored.
            if (taskId != null && !taskId.equals("") && state != -1) {
                // With no list to update, the change is deferred by flagging a full reload.
                if (tasks == null || tasks.isEmpty()) {
                    needRefreshList = true;
                } else {
                    // Finds the first task whose id matches, sets its status, then notifies the
                    // adapter. If no task matches, the method returns without notifying; for
                    // example id "7" with state 2 changes only the task with id "7".
                    Iterator iterator = tasks.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        Task task = (Task) iterator.next();
                        if (!task.taskId.equals(taskId)) {
                            continue;
                        }
                        task.status = state;
                        break;
                    } while (true);
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the layout is built, since the layout's sizes read DisplayUtil.density.
        DisplayUtil.init(VCWListActivity.this);
        ListTitleBarLayout titleBarLayout = new ListTitleBarLayout(VCWListActivity.this);
        setContentView(titleBarLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after returning from the detail screen, so a flag raised there
        // reloads the list here.
        if (tasks == null || needRefreshList) {
            LogUtil.logInfo("tasks == null   "
                    + (tasks == null));
            LogUtil.logInfo("needRefreshList   "
                    + needRefreshList);
            // The dialog is dismissed by TaskListCallback on both success and error.
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            TaskListCallback taskListCallback = new TaskListCallback(this, loadingDialog);
            HttpRequest httpRequest = new HttpRequest(taskListCallback);
            // Same app_id, device_token and of parameters that finishTask sends.
            httpRequest.addParam("app_id", AppWallHelper.getAppId(this));
            httpRequest.addParam("device_token", AppWallHelper.getPhoneId(this));
            httpRequest.addParam("of", "json");
            httpRequest.execute(HttpRequest.taskListUrl);
        }
    }
}
