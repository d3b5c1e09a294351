/*
 * Shows one spinner ProgressDialog at a time, held in a static field shared across the process.
 * Every create overload cancels the previous dialog before building a new one, and none of the
 * dialogs can be cancelled by the user. Only the resource-id overload catches exceptions; the
 * no-message overload also centres its window with a zero dim amount.
 */
package air.GSMobile.util;

import air.GSMobile.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 弹出加载对话框(转圈圈)工具类
 */
public class LoadingPrompt {
	/**
	 * 等待框
	 */
	private static ProgressDialog pDialog = null;
	private static boolean isStart; 
	public static void create(final Context mContext,final int s)
	{
		try
		{
			cancel();
			pDialog = new ProgressDialog(mContext);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(mContext.getString(s));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
			isStart = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void create(final Context mContext,final String str)
	{
		// Unlike the resource-id overload, exceptions here reach the caller, and outside touches
		// keep the dialog default.
		cancel();
		pDialog = new ProgressDialog(mContext);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage(str);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
		isStart = true;
	}
	
	public static void create(final Context mContext)
	{
		cancel();
		pDialog = new ProgressDialog(mContext);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		
		Window win = pDialog.getWindow();    
		LayoutParams layoutParams = win.getAttributes();
		//设置对话框显示的位置
		win.setGravity(Gravity.CENTER);   
		win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		win.setWindowAnimations(R.style.dialogCenterAnimation);
		layoutParams.x=0;
		layoutParams.y=0;
		layoutParams.width= LayoutParams.WRAP_CONTENT;    
		layoutParams.height=  LayoutParams.WRAP_CONTENT;
		// A dimAmount of 0 keeps FLAG_DIM_BEHIND from darkening the screen behind the spinner.
		layoutParams.dimAmount = 0;//设置背景透明度 
		win.setAttributes(layoutParams);
		pDialog.show();
		isStart = true;
	}
	
	public static void cancel()
	{
		if(isStart)
		{
			isStart = false;
		}
		// pDialog is kept after cancelling, so later calls cancel the same dialog again; any
		// exception is only printed.
		if(pDialog!=null)
		{
			try
			{
				pDialog.cancel();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
