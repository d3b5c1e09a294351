/*
 * Task subclass adding detail fields: subtitle, download URL, image URLs, condition, introduction,
 * tip and package size.
 */
package com.obrabex.apps.appwall.model;

public final class TaskInfo extends Task {
	public String subtitle;
	public String downloadUrl;
	public String[] imageUrls;
	public String condition;
	public String introduction;
	public String tip;
	public String packSize;

	/**
	 * Forwards all six arguments to Task unchanged; the extra fields start as null and must be
	 * assigned directly.
	 */
	public TaskInfo(String taskId, String subtitle, String iconUrl, String packageName, int score, String downloadUrl) {
		super(taskId, subtitle, iconUrl, packageName, score, downloadUrl);
	}
}
