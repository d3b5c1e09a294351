/*
 * Footer that shows list "load more" progress. It has three states: loading shows text and a
 * spinner, failed shows text only, and hidden. Callers switch between them with
 * showRefreshingView, showLoadFailView or hideView. Custom labels replace the built-in text once
 * they are set. A click anywhere on the footer is passed to the registered LoadAgainListener, if
 * there is one.
 */
package air.GSMobile.view.pulltorefresh;

import air.GSMobile.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreLayout extends FrameLayout {
	public interface LoadAgainListener{
		public void loadAgain();
	}
	
	private View footer;
	private final TextView footTxt;
	private final ProgressBar footProgress;
	private String loadingLabel,loadFailLabel;
	
	private LoadAgainListener loadAgainListener=null;
	
	public LoadingMoreLayout(Context context) {
		super(context);
		// Inflating with this as the root attaches the layout here and returns this FrameLayout,
		// so footer refers to this view itself.
		footer = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_footview, this);
		footer.setVisibility(View.VISIBLE);
		footTxt = (TextView) footer
				.findViewById(R.id.pull_to_refresh_footview_load_text);
		footProgress = (ProgressBar) footer
				.findViewById(R.id.pull_to_refresh_footview_progress);
		
		footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is passed on in every state, even while loading. Without a listener it
				// does nothing.
				if(loadAgainListener!=null){
					loadAgainListener.loadAgain();
				}
			}
		});
		

	}
	
	public void setLoadingLabel(String loadingLabel){
		this.loadingLabel=loadingLabel;
	}
	
	public void setLoadFailLabel(String loadFailLabel){
		this.loadFailLabel=loadFailLabel;
	}
	
	public void setLoadAgainListener(LoadAgainListener loadAgainListener){
		this.loadAgainListener=loadAgainListener;
	}

	public void showRefreshingView() {
		footer.setVisibility(View.VISIBLE);
		// Only null falls back to the built-in text; an empty label is shown as is.
		if(loadingLabel==null)
			footTxt.setText("正在加载更多...");
		else
			footTxt.setText(loadingLabel);
		footTxt.setVisibility(View.VISIBLE);
		footProgress.setVisibility(View.VISIBLE);
	}

	public void showLoadFailView() {
		footer.setVisibility(View.VISIBLE);
		if(loadFailLabel==null)
			footTxt.setText("加载失败，点击重试");
		else
			footTxt.setText(loadFailLabel);
		footTxt.setVisibility(View.VISIBLE);
		// Hiding the spinner leaves just the retry text.
		footProgress.setVisibility(View.GONE);
	}

	public void hideView() {
		footer.setVisibility(View.GONE);
	}
	
	public void setTextColor(int color){
		this.footTxt.setTextColor(color);
	}
}
