// Stand-in for the qubao advert service: a service that does nothing.
package com.qubao.adservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ADService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
