/*
 * Plain mutable record of one task: its id, icon, title, detail text, an integer state and a
 * package name, all set by the constructor and publicly writable.
 */
package com.obrabex.apps.appwall.pojo;

/**
 * 任务的基本信息，包括任务taskId，图标icon，名字title，详情detail。
 * 
 *
 */
public class TaskInfo {
	
	public String taskId;
	public String icon;
	public String title;
	public String detail;
	public int state;
	public String packName;
	
	public TaskInfo(String taskId, String icon, String title, String detail, int state, String packName) {
		this.taskId = taskId;
		this.icon = icon;
		this.title = title;
		this.detail = detail;
		this.state = state;
		this.packName = packName;
	}
}
