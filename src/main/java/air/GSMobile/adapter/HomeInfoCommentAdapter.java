/*
 * Supplies the row layout, the list of child view ids and the per-row binding for a
 * ListItemAdapter that holds TimedEntry comments. bindView fills a row with the commenter's
 * portrait, name, formatted time and comment text, and shows the reply target only when one is
 * present. The commenter's name and portrait, and the reply name, each open the home info page for
 * the matching user id.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.TimedEntry;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class HomeInfoCommentAdapter extends ListItemAdapter {
	
	private Activity activity = null;
	private BaseManager helper = null;
	
	public HomeInfoCommentAdapter(Activity activity, List items) {
		super(activity, items);
		this.activity = activity;
		this.helper = new BaseManager(activity);
	}
	
	@Override
	public final void bindView(int position, ViewHolder holder) {
		// A null entry skips binding entirely.
		TimedEntry comment = (TimedEntry) this.getItemAt(position);
		if (comment != null) {
			TextView textView1 = (TextView)holder.findView(R.id.item_homeinfo_album_comment_name);
			TextView textView2 = (TextView)holder.findView(R.id.item_homeinfo_album_comment_replay_name);
			TextView textView3 = (TextView)holder.findView(R.id.item_homeinfo_album_comment_replay);
			TextView textView4 = (TextView)holder.findView(R.id.item_homeinfo_album_comment_time);
			TextView textView5 = (TextView)holder.findView(R.id.item_homeinfo_album_comment_detail);
			ImageView imageView = (ImageView)holder.findView(R.id.item_homeinfo_album_comment_photo);
			// Name and portrait link to the commenter's id, and the reply name links to the reply
			// id; new listeners replace the old ones on each bind.
			textView1.setOnClickListener(new CommentClickListener(comment.getUserId()));
			textView2.setOnClickListener(new CommentClickListener(comment.getReplyId()));
			imageView.setOnClickListener(new CommentClickListener(comment.getUserId()));
			ImageHelper.loadPortrait(activity, imageView, comment.getUserIcon());
			textView1.setText(comment.getUserName());
			// The raw timestamp is turned into display text by BaseManager.formatDate.
			textView4.setText(helper.formatDate(comment.getTimestamp()));
			textView5.setText(comment.getComment());
			// The reply views show only when the replyName is non-empty and the replyId is not the
			// empty string; a null replyId still passes this test.
			if ((comment.getReplyName() != null && !"".equals(comment.getReplyName())) && !"".equals(comment.getReplyId())){
				// For example, replyName "x" with replyId "7" shows both reply views, while an
				// empty or null replyName hides them with GONE, so they take no space.
				textView3.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				textView2.setText(comment.getReplyName());
			} else {
				textView3.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public final int[] getViewIds() {
		// Lists the same six ids that bindView looks up through findView.
		return new int[] {
				R.id.item_homeinfo_album_comment_time,
				R.id.item_homeinfo_album_comment_name,
				R.id.item_homeinfo_album_comment_replay_name,
				R.id.item_homeinfo_album_comment_replay,
				R.id.item_homeinfo_album_comment_detail,
				R.id.item_homeinfo_album_comment_photo
			};
	}
	
	@Override
	public final View createView() {
		return this.inflateView(R.layout.item_list_homeinfo_album_comment);
	}
	
	private final class CommentClickListener implements View.OnClickListener {
		 /**
		  * Holds the id passed to openHomeInfo on click; each instance is fixed to one id at bind
		  * time.
		  */
		 private String url = "";

	    public CommentClickListener(String url) {
		    this.url = url;
		}

	    @Override
	    public final void onClick(View v) {
	    	Navigator.openHomeInfo(activity, url);
		}
	}

}
