/*
 * One row of a task list: an icon, a title over a two-line summary, and an action button. bind
 * fills the row from a Task and picks the button label and background from the task status and
 * whether its package is installed. Row and button clicks run the same ItemClickListener logic. A
 * status 1 click sends a claim request, and TaskRequestCallback then marks the task claimed and
 * refreshes the list.
 */
package com.obrabex.apps.appwall.ui;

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

import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.apps.appwall.VCWDetailActivity;
import com.obrabex.apps.appwall.model.Task;
import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.DisplayUtil;
import com.obrabex.apps.appwall.util.HttpRequest;
import com.obrabex.apps.appwall.util.ImageLoader;

public final class TaskItemView extends LinearLayout {
	private ImageView iconView;
	private TextView titleView;
	private TextView summaryView;
	private Button actionButton;

	public TaskItemView(Context context) {
		super(context);
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);

		iconView = new ImageView(context);
		// Sizes are dp values times DisplayUtil.density, so 60 at density 2.0 gives 120 px.
		iconView.setLayoutParams(new LayoutParams((int) (60 * DisplayUtil.density), (int) (60 * DisplayUtil.density)));
		this.addView(iconView);

		LinearLayout layout = new LinearLayout(context);
		// Weight 1 lets the text column take the width the icon and button leave. The left margin
		// of 5 is raw px and is not scaled.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (60 * DisplayUtil.density), 1);
		layoutParams.setMargins(5, (int) (10 * DisplayUtil.density), 0, (int) (10 * DisplayUtil.density));
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);

		titleView = new TextView(context);
		titleView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (24 * DisplayUtil.density), 1));
		titleView.setTextColor(Color.BLACK);
		titleView.setSingleLine();
		titleView.setTextSize(18);
		layout.addView(titleView);

		summaryView = new TextView(context);
		summaryView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (36 * DisplayUtil.density), 2));
		summaryView.setTextColor(Color.DKGRAY);
		summaryView.setMaxLines(2);
		layout.addView(summaryView);

		this.addView(layout);

		actionButton = new Button(context);
		actionButton.setLayoutParams(new LayoutParams((int) (80 * DisplayUtil.density), (int) (40 * DisplayUtil.density)));
		actionButton.setTextSize(14);
		actionButton.setSingleLine();
		actionButton.setTextColor(Color.WHITE);
		this.addView(actionButton);

		this.setWeightSum(1);

	}

	/**
	 * The context must be the hosting list activity. Clicks cast it to Activity to start the
	 * detail screen, and a successful claim casts it to VCWListActivity.
	 */
	public final void bind(Context context, Task task) {
		new ImageLoader().loadImage(context, task.iconUrl, iconView);

		titleView.setText(task.title);
		summaryView.setText(task.summary);

		// The installed state is read once here. The listeners keep this snapshot, so an install
		// made later is seen only after bind runs again.
		boolean installed = AppUtils.isInstalled(context, task.packageName);

		this.setOnClickListener(new ItemClickListener(context, task, installed));
		actionButton.setOnClickListener(new ItemClickListener(context, task, installed));
		// Red is the default background. Only status 2 with the app not installed switches it to
		// gray. Any other status value leaves the button text as it was.
		actionButton.setBackgroundDrawable(DisplayUtil.loadDrawable(context,"VCW_red.png"));
		// 0: 未开始, 1: 可领取奖励, 2: 已领取
		switch (task.status) {
		case 0:
			if (installed) {
				actionButton.setText("打开应用");
			} else {
				actionButton.setText("开始任务");
			}
			break;
		case 1:
			actionButton.setText("领取奖励");
			break;
		case 2:
			if (installed) {
				actionButton.setText("打开应用");
			} else {
				actionButton.setText("已领取");
				actionButton.setBackgroundDrawable(DisplayUtil.loadDrawable(context,"VCW_gray.png"));
			}
			break;
		}

	}

	/**
	 * Holds the bound task, its context and the install snapshot. TaskRequestCallback reads
	 * context and task directly, so those fields are package-visible.
	 */
	final class ItemClickListener implements OnClickListener {

		Context context;
		Task task;
		private boolean installed;

		public ItemClickListener(Context context, Task task, boolean installed) {
			this.context = context;
			this.task = task;
			this.installed = installed;
		}

		@Override
		public final void onClick(View v) {
			// Status 0 opens the installed app or the detail screen when online. Status 1 sends a
			// claim. Status 2 opens the app only if it is installed.
			switch (task.status) {
			case 0:
				if (installed) {
					AppUtils.launchApp(context, task.packageName);
				} else {
					if (AppWallHelper.isNetworkConnected(context)) {
						Intent intent = new Intent(context, VCWDetailActivity.class);
						intent.putExtra("taskId", task.taskId);
						((Activity) context).startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "你的网络好像不给力，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				if (AppWallHelper.isNetworkConnected(context)) {
					String taskId = task.taskId;
					// Without a registered reward callback no request is sent, and the user is
					// told to reopen the page.
					if (AppWallHelper.rewardCallback == null) {
						Toast.makeText(context, "重新进入页面，即可领取奖励", Toast.LENGTH_SHORT).show();
						break;
					}
					// Shown before the request starts. TaskRequestCallback dismisses it on both
					// success and error.
					final LoadingDialog dialog = new LoadingDialog(context);
					dialog.show();
					HttpRequest httpRequest = new HttpRequest(new TaskRequestCallback(this, dialog, taskId));
					httpRequest.addParam("app_id", AppWallHelper.getAppId(context));
					httpRequest.addParam("task_id", taskId);
					httpRequest.addParam("device_token", AppWallHelper.getPhoneId(context));
					httpRequest.addParam("of", "json");
					// Sends the app id, task id and device token to HttpRequest.taskPickUrl. The
					// reply goes to TaskRequestCallback.
					httpRequest.execute(HttpRequest.taskPickUrl);
				} else {
					Toast.makeText(context, "你的网络好像不给力，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (installed) {
					AppUtils.launchApp(context, task.packageName);
				}
				break;
			}
		}

	}

}
