/*
 * Plain data holder for one task, with public fields that the constructor sets and that callers
 * can still change.
 */
package com.obrabex.apps.appwall.model;

public class Task {
	public String taskId;
	public String iconUrl;
	public String title;
	public String summary;
	public int status;
	public String packageName;

	public Task(String taskId, String iconUrl, String title, String summary, int status, String packageName) {
		this.taskId = taskId;
		this.iconUrl = iconUrl;
		this.title = title;
		this.summary = summary;
		this.status = status;
		this.packageName = packageName;
	}
}
