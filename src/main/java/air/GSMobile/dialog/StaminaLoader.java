package air.GSMobile.dialog;

import air.GSMobile.share.ProgressDialogHelper;

/**
 * 体力加载Runnable
 * 
 *
 */
final class StaminaLoader implements Runnable
{
	/**
	 * 所属对话框
	 */
	final StaminaDialog2 owner;

	/**
	 * 构造函数
	 */
	StaminaLoader(StaminaDialog2 dialog)
	{
		this.owner = dialog;
	}

	/**
	 * 加载体力数据
	 */
	@Override
	public final void run()
	{
		long start = System.currentTimeMillis();
		long end;
		// 获取体力
		owner.prefs.putPref("load_flag_user", Integer.valueOf(0));
		int ret = owner.loader.loadUserInfo();
		end = System.currentTimeMillis();
		// 检测ret
		if(ret == 0)
		{
			owner.recoverTime = owner.prefs.getIntPref("info_leftStaminaTime", 3600);
			// Seconds become milliseconds, minus the load time: 30 s with a 200 ms load leaves
			// 29800 ms. Zero or negative values stay as they are. The default when the key is
			// missing is 3600.
			if(owner.recoverTime > 0)
			{
				// 秒转毫秒并扣除加载耗时
				owner.recoverTime = owner.recoverTime * 1000 - ((int)(end - start));
			}
			owner.handler.sendEmptyMessage(4353);
			owner.mainHandler.sendEmptyMessage(4353);
		}
		else
		{
			// On failure only the dialog's own handler is told; the caller gets no message.
			owner.handler.sendEmptyMessage(4354);
		}
		// The progress dialog is closed in both outcomes.
		ProgressDialogHelper.dismiss();
	}
}
