/*
 * Feeds task list replies straight into TaskListCallback.onSuccess for a created VCWListActivity,
 * with no network involved. A four-task reply must fill activity.tasks, clear the static
 * needRefreshList flag, and give the list adapter one row per task. Each row's third child is a
 * button whose label depends on the task's status and on whether its package is installed. A reply
 * without data must finish the activity.
 */
package com.obrabex.apps.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.ListAdapter;

import com.obrabex.apps.appwall.model.Task;
import com.obrabex.apps.appwall.ui.LoadingDialog;
import com.obrabex.apps.appwall.ui.TaskItemView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskListCallbackTest {

	/**
	 * Builds a row without a recycled view and reads the label of its child at index 2, which the
	 * cast requires to be a Button.
	 */
	private static String buttonText(ListAdapter adapter, VCWListActivity activity, int i) {
		TaskItemView row = (TaskItemView) adapter.getView(i, null, activity.listView);
		return ((Button) row.getChildAt(2)).getText().toString();
	}

	@Test
	public void listReplyGivesTasksWithTheirButtons() throws Exception {
		VCWListActivity activity = Robolectric.buildActivity(VCWListActivity.class).create().get();
		// Only com.example.a is installed, so row 0 differs from row 1 even though both have
		// status 0.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.a";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		String reply = "{\"ret\":0,\"data\":["
				+ "{\"id\":\"1\",\"icon\":\"\",\"title\":\"A\",\"msg\":\"a\",\"status\":0,\"packName\":\"com.example.a\"},"
				+ "{\"id\":\"2\",\"icon\":\"\",\"title\":\"B\",\"msg\":\"b\",\"status\":0,\"packName\":\"com.example.b\"},"
				+ "{\"id\":\"3\",\"icon\":\"\",\"title\":\"C\",\"msg\":\"c\",\"status\":1,\"packName\":\"com.example.c\"},"
				+ "{\"id\":\"4\",\"icon\":\"\",\"title\":\"D\",\"msg\":\"d\",\"status\":2,\"packName\":\"com.example.d\"}]}";
		// Set beforehand, so the later assertFalse shows that the callback cleared it.
		VCWListActivity.needRefreshList = true;
		new TaskListCallback(activity, new LoadingDialog(activity)).onSuccess(new JSONObject(reply), 0);

		assertEquals(4, activity.tasks.size());
		Task task = (Task) activity.tasks.get(2);
		assertEquals("3", task.taskId);
		assertEquals("C", task.title);
		assertEquals("com.example.c", task.packageName);
		assertFalse(VCWListActivity.needRefreshList);
		ListAdapter adapter = activity.listView.getAdapter();
		assertEquals(4, adapter.getCount());
		// Rows 0 and 1 differ only by whether their package is installed; rows 2 and 3 show the
		// labels for status 1 and status 2.
		assertEquals("打开应用", buttonText(adapter, activity, 0));
		assertEquals("开始任务", buttonText(adapter, activity, 1));
		assertEquals("领取奖励", buttonText(adapter, activity, 2));
		assertEquals("已领取", buttonText(adapter, activity, 3));

		// A reply with ret 0 and no data array must make the activity finish.
		new TaskListCallback(activity, new LoadingDialog(activity)).onSuccess(new JSONObject("{\"ret\":0}"), 0);
		assertTrue(activity.isFinishing());
	}
}
