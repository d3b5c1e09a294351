/*
 * Extends the basic task record with detail fields (condition, download URL, message, tip, size
 * and an images array), which are filled in after construction through addData.
 */
package com.obrabex.apps.appwall.pojo;

public class TaskDetailInfo extends TaskInfo {
	
	public String condition;
	public String downloadURL;
	public String message;
	public String tip;
	
	public String size;
	public String[] images;
	
	public TaskDetailInfo(String taskId, String icon, String title, String detail, int state, String packName) {
		super(taskId, icon, title, detail, state, packName);
	}
	
	/**
	 * Overwrites every detail field at once; the images array is stored by reference, not copied.
	 */
	public void addData(String condition, String downloadURL, String message, String tip, String size, String[] images) {
		this.condition = condition;
		this.downloadURL = downloadURL;
		this.message = message;
		this.tip = tip;
		
		this.size = size;
		this.images = images;
	}

}
