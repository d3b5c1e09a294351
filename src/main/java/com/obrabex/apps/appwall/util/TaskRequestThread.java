/*
 * Posts an HttpRequest's parameters to a URL off the calling thread and hands the response text or
 * a network error to the request's handler.
 */
package com.obrabex.apps.appwall.util;

import android.os.Message;

final class TaskRequestThread extends Thread {
	final HttpRequest owner;
	private final String url;

	TaskRequestThread(HttpRequest request, String url) {
		super();
		this.owner = request;
		this.url = url;
	}

	@Override
	public final void run() {
		String line;
		// A null result from postForm is taken as a network failure and sent as -2.
		if ((line = AppUtils.postForm(this.url, this.owner.params)) != null) {
			Message message = new Message();
			message.what = -1;
			message.obj = line;
			this.owner.handler.sendMessage(message);
		} else {
			this.owner.handler.sendEmptyMessage(-2);
		}
	}
}
