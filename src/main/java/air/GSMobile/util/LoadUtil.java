/*
 * Switches a screen region between a content view and a load view. The load view holds three
 * children: a loading layout, a failure text and a tips text. Each show method hides the content
 * and makes exactly one child visible, while hideLoadLayout switches back to the content. Only the
 * failure state sets isClickable, so a click on the load view calls showLoadingLayout and then
 * loadAgain only after a failure, and only for instances built with a TryAgainCallback. The
 * setters switch state first, then fill in the text or a top drawable.
 */
package air.GSMobile.util;

import air.GSMobile.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 加载过程中控件的显示以及隐藏工具类
 */
public class LoadUtil implements View.OnClickListener {
	private View loadView;//加载中显示的布局
	private View view;//隐藏的view,显示正在加载布局时隐藏，显示数据时显示
	private RelativeLayout loadingLayout;//同loadView_include.xml中引用的id相同
	private TextView loadFailLayout;//同loadView_include.xml中引用的id相同
	private TextView loadTipsTxt;//同loadView_include.xml中引用的id相同
	private TryAgainCallback tryAgainCallback;
	/**
	 * When non-null, this replaces the class as the load view's click listener, so onClick and its
	 * retry logic do not run.
	 */
	private android.view.View.OnClickListener onClickListener = null;
	/**
	 * Retry gate: set true only by showLoadFailLayout and false by the other two show methods;
	 * hideLoadLayout leaves it unchanged.
	 */
	private boolean isClickable = false;
	
	/**
	 * 构造方法
	 * @param view 需要隐藏或者显示的view
	 * @param loadView 加载中显示的view
	 * @param tryAgainCallback 当加载出错的时候点击显示正在加载的时候用来重新请求加载数据的监听器
	 */
	public LoadUtil(View view, View loadView ,TryAgainCallback tryAgainCallback){
		this.view = view;
		this.loadView = loadView;
		this.tryAgainCallback = tryAgainCallback;
		initView();
	}
	
	public LoadUtil(View view, View loadView ,android.view.View.OnClickListener onClickListener){
		this.view = view;
		this.loadView = loadView;
		this.onClickListener = onClickListener;
		initView();
	}
	
	private void initView(){
		// This listener is registered first and overwritten below when an OnClickListener was
		// given. The lookups require loadView to contain these ids, otherwise the later show calls
		// throw a NullPointerException.
		loadView.setOnClickListener(this);
		loadingLayout = (RelativeLayout) loadView.findViewById(R.id.banner_loading_layout);
		loadFailLayout = (TextView) loadView.findViewById(R.id.banner_loadfail_txt);
		if(onClickListener!=null){
			loadView.setOnClickListener(onClickListener);
		}
		loadTipsTxt = (TextView) loadView.findViewById(R.id.banner_loadtips_txt);
	}
	/**
	 * 显示正在加载的布局
	 */
	public void showLoadingLayout(){
		view.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadFailLayout.setVisibility(View.GONE);
		loadTipsTxt.setVisibility(View.GONE);
		isClickable = false;
	}
	
	/**
	 * 加载数据失败调用该方法，显示加载数据失败时的布局：点击屏幕重新加载
	 */
	public void showLoadFailLayout(){
		view.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.VISIBLE);
		loadTipsTxt.setVisibility(View.GONE);
		isClickable = true;
	}
	
	/**
	 * 加载数据时显示加载提示布局
	 */
	public void showLoadTipsLayout(){
		view.setVisibility(View.GONE);
		loadView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.GONE);
		loadTipsTxt.setVisibility(View.VISIBLE);
		isClickable = false;
	}
	
	/**
	 * 加载数据成功时，隐藏loadview，显示隐藏的view
	 */
	public void hideLoadLayout(){
		view.setVisibility(View.VISIBLE);
		loadView.setVisibility(View.GONE);
	}
	
	/**
	 * 设置加载时候的提示语
	 * @param str
	 */
	public void setLoadTipsTxt(String str){
		showLoadTipsLayout();
		loadTipsTxt.setText(str);
	}
	public void setLoadTipsTxt(int str){
		showLoadTipsLayout();
		loadTipsTxt.setText(str);
		
	}

	public void setLoadFailTxt(String str){
		showLoadFailLayout();
		loadFailLayout.setText(str);
	}
	
	
	public void setLoadTipsPic(Drawable drawable){
		showLoadTipsLayout();
		loadTipsTxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	
	public void setLoadTipsTxtAndPic(String str, Drawable drawable){
		showLoadTipsLayout();
		loadTipsTxt.setText(str);
		loadTipsTxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	
	/**
	 * Despite the Tips name, this method and the next fill the failure text, which makes the load
	 * view clickable for a retry.
	 */
	public void setLoadTipsPicCanClick(Drawable drawable){
		showLoadFailLayout();
		loadFailLayout.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	
	public void setLoadTipsTxtAndPicCanClick(String str, Drawable drawable){
		showLoadFailLayout();
		loadFailLayout.setText(str);
		loadFailLayout.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
	
	public interface TryAgainCallback{
		public void loadAgain();
	}

	@Override
	public void onClick(View v) {
		LogUtil.i("click....want to load again...isClickable:" + isClickable );
		if(tryAgainCallback!=null &&isClickable){
			LogUtil.i("dddddddddddddddddddddd");
			// Switching to the loading layout before loadAgain clears isClickable, so repeated
			// taps during the reload are ignored.
			showLoadingLayout();
			tryAgainCallback.loadAgain();
		}
		
	}
}
