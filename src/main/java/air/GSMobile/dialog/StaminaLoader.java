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
		owner.userStore.put("load_flag_user", Integer.valueOf(0));
		int ret = owner.userLoader.loadUser();
		end = System.currentTimeMillis();
		// 检测ret
		if(ret == 0)
		{
			owner.leftStaminaTime = owner.userStore.getInt("info_leftStaminaTime", 3600);
			new StringBuilder("leftTime....:").append(owner.leftStaminaTime);
			// Seconds become milliseconds, minus the load time: 30 s with a 200 ms load leaves
			// 29800 ms. Zero or negative values stay as they are. The default when the key is
			// missing is 3600.
			if(owner.leftStaminaTime > 0)
			{
				// 秒转毫秒并扣除加载耗时
				owner.leftStaminaTime = owner.leftStaminaTime * 1000 - ((int)(end - start));
			}
			owner.handler.sendEmptyMessage(4353);
			owner.callbackHandler.sendEmptyMessage(4353);
		}
		else
		{
			// On failure only the caller is told; the internal handler gets no message.
			owner.callbackHandler.sendEmptyMessage(4354);
		}
		// The progress dialog is closed in both outcomes.
		ProgressDialogHelper.dismiss();
	}
}
