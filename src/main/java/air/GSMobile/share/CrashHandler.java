/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it shows
 * a notice, gathers version and build details, writes them with the stack trace to a file on
 * external storage, and ends the process. install must run first, because it stores the Context
 * that uncaughtException and CrashToastThread read and remembers the handler it replaced.
 * deviceInfo is filled during the crash and then read by saveCrashLog, so collecting must come
 * before saving.
 */
package air.GSMobile.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created lazily on the first getInstance call and shared by every caller.
	 */
	private static CrashHandler instance = null;
	/**
	 * Package-visible so CrashToastThread can read it. It stays null until install is called.
	 */
	Context context;
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * The previously registered default handler, kept for delegation. It is used only when the
	 * throwable is null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * Writes to cgw/crash under the external storage root, creating both folders as needed, and
	 * returns without writing when storage is not mounted. The file is named crash-<current
	 * millis>.txt, so successive crashes do not overwrite each other.
	 */
	private void saveCrashLog(Throwable ex) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return;
		// sdcard root path
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// cgw path
		String cgwPath = sdcardPath + File.separator + "cgw";
		File cgwDir = new File(cgwPath);
		if (!cgwDir.exists()) {
			cgwDir.mkdirs();
		}
		// crash path
		String crashPath = cgwPath + File.separator + "crash";
		File crashDir = new File(crashPath);
		if (!crashDir.exists()) {
			crashDir.mkdirs();
		}
		StringBuffer sb = new StringBuffer();
		// HashMap iteration order is unspecified, so the key=value lines appear in no fixed order.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// 循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		String result = writer.toString();
		sb.append(result);
		// 保存文件,文件名为 时间 -- 系统当前时间 ,毫秒数 ,让本地的Exception文件不重复
		try {
			long timetamp = System.currentTimeMillis();
			String fileName = "crash-" + timetamp + ".txt";
			FileOutputStream fos = new FileOutputStream(crashPath + File.separator + fileName);
			fos.write(sb.toString().getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void install(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Every non-null exception is handled here, so the previous default handler runs only for
		// a null throwable.
		boolean handleException = false;
		if (ex != null) {
			handleException = true;
			// Started before data collection so the notice can appear while the log is being
			// written.
			CrashToastThread toastThread = new CrashToastThread(this);
			toastThread.start();
			try {
				PackageManager pm = context.getPackageManager();
				// Version details are optional. If the lookup fails, the error is ignored and the
				// log simply lacks these two keys.
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null" : pi.versionName;
					String versionCode = pi.versionCode + "";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (Exception e) {
			}
			// Reads every declared field of android.os.Build through reflection, using a null
			// target for static fields. Any field that fails to read or holds null throws inside
			// the loop and is skipped by the empty catch.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null).toString());
				} catch (Exception e) {
				}
			}
			// Must come after the collection steps above, because saveCrashLog reads deviceInfo.
			saveCrashLog(ex);
			StringBuffer sb = new StringBuffer();
			for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key + "=" + value + "\n");
			}
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			ex.printStackTrace(pw);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();
			String result = writer.toString();
			sb.append(result);
		}
		if (!handleException && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Waits two seconds so the notice thread has time to display before the process is
				// killed.
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

}
