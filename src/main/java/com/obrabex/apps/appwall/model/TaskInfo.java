package com.obrabex.apps.appwall.model;

public final class TaskInfo extends Task {
	public String title;
	public String subtitle;
	public String iconUrl;
	public String packageName;
	public String downloadUrl;
	public String[] screenshots;

	public TaskInfo(String taskId, String subtitle, String iconUrl, String packageName, int score, String downloadUrl) {
		super(taskId, subtitle, iconUrl, packageName, score, downloadUrl);
	}
}
