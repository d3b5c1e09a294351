/*
 * Builds and shows a reward popup in one of several modes chosen by the constructor: level-up,
 * fight, top-up parsed from JSON, and a welcome-back mode. Each constructor calls init first,
 * which sets type, activity and a RewardManager that later steps depend on. show() then fills
 * items from JSON for top-up, stores rewards for some modes, inflates the layout, switches title,
 * text and buttons by type, and sizes the reward grid by item count. Clicks go through
 * AwardClickListener, which closes the dialog, notifies the caller's handler, follows a link or
 * asks RewardManager to receive rewards.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.LinkHandler;
import air.GSMobile.adapter.RewardAdapter;
import air.GSMobile.core.RewardManager;
import air.GSMobile.model.ShopItem;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奖励对话框
 *
 */
public final class AwardDialog
{
	/** 对话框类型：升级奖励 */
	public static final int UPGRADE = 1;
	/** 对话框类型：战斗奖励 */
	public static final int FIGHT = 0;
	/** 对话框类型：充值奖励 */
	public static final int IAPPAY = 2;
	/** 对话框类型：回归奖励 */
	public static final int USER = 3;
	
	/** 当前类型 */
	private int type = FIGHT;
	/** 所在Activity */
	Activity activity;
	/** Dialog */
	private Dialog dialog;
	/** 对话框标题文本 */
	private TextView titleView;
	/** 对话框内容文本 */
	private TextView contentView;
	/**
	 * 奖励数据JSON
	 */
	private JSONObject rewardJson;
	/** 等级 */
	private int level = 1;
	/** 按钮文本 */
	private String buttonText;
	/** 描述文本 */
	private String descText = "";
	/** 分享文本 */
	private TextView shareTextView;
	/** 关闭按钮 */
	private ImageButton closeButton;
	/** 分享layout */
	private RelativeLayout shareLayout;
	/** 确认按钮 */
	private ImageButton confirmButton;
	/** 按钮layout */
	private RelativeLayout buttonLayout;
	/** 领取按钮 */
	private ImageButton getButton;
	/** 升级文本 */
	private TextView upgradeView;
	/** 奖励列表 */
	private GridView rewardGrid;
	/** Dialog工厂 */
	private DialogHelper dialogFactory;
	/** 回调Handler */
	private Handler callbackHandler;
	/** 奖励Adapter */
	private RewardAdapter rewardAdapter;
	/** 奖励管理类 */
	RewardManager rewardManager;
	/** 关闭标志 */
	private int closeFlag = 1;
	/** 内部消息handler */
	private Handler handler = new PrizeHandler(this);
	/** link */
	private String link = "";
	/** 链接处理类 */
	private LinkHandler linkAdapter;
	/** 奖励项数据 */
	List items;
	/** 分享标题 */
	private String feedTitle = "";
	/** 分享摘要 */
	private String feedSummary = "";
	/** 分享描述 */
	private String feedDesc = "";
	
	/**
	 * 构造函数-升级奖励
	 */
	public AwardDialog(Activity activity, int level, List rewards)
	{
		init(activity, UPGRADE);
		this.level = level;
		// 管理奖励
		rewardManager = new RewardManager(activity);
		this.items = rewardManager.resolveRewards(rewards, type);
	}
	
	/**
	 * 构造函数-战斗奖励
	 */
	public AwardDialog(Activity activity, Handler handler, String desc, List rewards, String link, String buttonText)
	{
		// init must run first because the lines below call rewardManager, which init creates.
		init(activity, FIGHT);
		callbackHandler = handler;
		closeFlag = 1;
		this.link = link;
		this.descText = rewardManager.getDescText(desc);
		this.buttonText = rewardManager.getButtonText(buttonText);
		this.items = rewardManager.resolveRewards(rewards, type);
		// The link handler reports through this dialog's own handler, not the caller's.
		linkAdapter = new LinkHandler(activity, this.handler, link);
	}
	
	/**
	 * 构造函数-充值奖励
	 */
	public AwardDialog(Activity activity, JSONObject reward)
	{
		init(activity, IAPPAY);
		// The JSON is only kept here; items, texts and link are filled when show() calls
		// parseRewardJson.
		rewardJson = reward;
	}
	
	/**
	 * 领取奖励后的处理：保存奖励、提示并关闭对话框
	 */
	final void onRewardsReceived(Message message)
	{
		List received = (List)message.obj;
		// A missing or empty list in the message falls back to the items already shown, so those
		// are stored instead.
		List rewards = received == null || received.size() == 0 ? items : received;
		rewardManager.saveRewards(rewards);
		ToastUtil.showShortToast((Context)activity, R.string.prize_had_putto_storage);
		dismiss();
	}
	
	/**
	 * 设置相关变量
	 */
	private void init(Activity activity, int type) 
	{
		this.type = type;
		this.activity = activity;
		rewardManager = new RewardManager(activity);
	}
	
	/**
	 * Multiplying a dp size by this factor gives pixels.
	 */
	private float getDensity()
	{
		return activity.getApplicationContext().getResources().getDisplayMetrics().density;
	}
	
	/**
	 * 关闭对话框
	 */
	final void dismiss()
	{
		// Does nothing when show() has not built the dialog yet.
		if(dialog != null)
		{
			dialog.cancel();
		}
	}
	
	/**
	 * 显示对话框
	 */
	public final void show()
	{
		// Without an activity nothing can be inflated, so show() returns without showing anything.
		if(activity == null)
		{
			return;
		}
		
		// 如果是充值，解析充值json
		if(type == IAPPAY)
		{
			if(rewardJson == null)
			{
				// A top-up dialog without JSON has no items to show, so it is not shown.
				return;
			}
			parseRewardJson();
		}
		
		// 存储奖励
		if(type != FIGHT && type != USER)
		{
			// Level-up and top-up rewards are stored as soon as the dialog appears; fight and
			// welcome-back rewards are not stored at this point.
			rewardManager.saveRewards(items);
		}
		
		// 解析view
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View dialogView = inflater.inflate(R.layout.dialog_award, null);
		titleView = (TextView)dialogView.findViewById(R.id.dialog_award_title);
		closeButton = (ImageButton)dialogView.findViewById(R.id.dialog_award_btn_close);
		closeButton.setOnClickListener(new AwardClickListener());
		contentView = (TextView)dialogView.findViewById(R.id.dialog_award_txt);
		shareTextView = (TextView)dialogView.findViewById(R.id.dialog_award_share_txt);
		shareLayout = (RelativeLayout)dialogView.findViewById(R.id.dialog_award_share_layout);
		shareLayout.setOnClickListener(new AwardClickListener());
		buttonLayout = (RelativeLayout)dialogView.findViewById(R.id.dialog_award_btn_layout);
		confirmButton = (ImageButton)dialogView.findViewById(R.id.dialog_award_btn);
		confirmButton.setOnClickListener(new AwardClickListener());
		rewardGrid = (GridView)dialogView.findViewById(R.id.dialog_award_gridview);
		getButton = (ImageButton)dialogView.findViewById(R.id.dialog_award_btn_get);
		getButton.setOnClickListener(new AwardClickListener());
		upgradeView = (TextView)dialogView.findViewById(R.id.dialog_award_upgrade);
		
		// 设置标题
		if(type == UPGRADE)
		{
			upgradeView.setVisibility(View.VISIBLE);
			upgradeView.setText(String.valueOf(level));
			titleView.setText(activity.getString(R.string.had_upgrade));
			shareLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			getButton.setVisibility(View.GONE);
			contentView.setText("获得以下奖励");
		}
		else if(type == USER)
		{
			upgradeView.setVisibility(View.GONE);
			titleView.setText(activity.getString(R.string.welcome_back));
			shareLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			// Welcome-back offers only the get button, which asks RewardManager to receive the
			// rewards.
			getButton.setVisibility(View.VISIBLE);
			contentView.setText(descText);
		}
		else
		{
			upgradeView.setVisibility(View.GONE);
			titleView.setText(activity.getString(R.string.congratulation));
			// Fight and top-up share this branch, where the share layout is the main action and
			// shows buttonText.
			shareLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
			getButton.setVisibility(View.GONE);
			contentView.setText(descText);
			shareTextView.setText(buttonText);
		}
		
		// 设置gridview样式
		rewardGrid.setVisibility(View.VISIBLE);
		rewardAdapter = new RewardAdapter(activity, items);
		rewardGrid.setAdapter(rewardAdapter);
		// Widths are in dp scaled by density; with one item at density 2.0 the column is 250 × 2.0
		// = 500 px. Four or more items keep the layout's own column width.
		switch(items.size())
		{
			case 1:
			{
				rewardGrid.setColumnWidth((int)(250 * getDensity()));
				break;
			}
			case 2:
			{
				rewardGrid.setColumnWidth((int)(120 * getDensity()));
				break;
			}
			case 3:
			{
				rewardGrid.setColumnWidth((int)(80 * getDensity()));
				break;
			}
			default:
				break;
		}
		
		// 显示对话框
		dialogFactory = new DialogHelper(activity);
		// A new view and dialog are built on every call to show().
		dialog = dialogFactory.createCenterDialog(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	
	/**
	 * 解析充值奖励
	 */
	private void parseRewardJson()
	{
		JSONObject obj = rewardJson; 
		new StringBuilder("AwardDialog.parseRewardJson:\n").append(obj);
		List items = new ArrayList();
		try
    {
			JSONArray jCon = obj.optJSONArray("container");
			// If "container" is missing, optJSONArray returns null and this line throws, sending
			// control to the fallback below.
			int count = jCon.length();
			for(int i = 0; i < count; i++)
	    {
		    JSONObject item = jCon.getJSONObject(i);
        ShopItem feed = new ShopItem();
        feed.setItemId(item.getString("itemid"));
        feed.setOwned(item.getInt("num"));
        items.add(feed);
	    }
			this.items = items;
			descText = obj.getString("desc");
			link = obj.getString("link");
			linkAdapter = new LinkHandler(activity, handler, link);
			buttonText = obj.getString("button");
			// A closeFlag of 1 makes a share click close the dialog before acting; other values
			// keep it open.
			closeFlag = obj.getInt("close");
			feedTitle = obj.optString("feed_title");
			feedSummary = obj.optString("feed_summary");
			feedDesc = obj.optString("feed_desc");
    }
		catch(Exception e)
    {
			// On any parse failure the items read before the failure are passed through
			// resolveRewards, and the texts, link and feed fields fall back to string resources.
			this.items = rewardManager.resolveRewards(items, type);
			descText = activity.getString(R.string.share_desc_default);
			link = "internal://share_pay";
			linkAdapter = new LinkHandler(activity, handler, link);
			buttonText = activity.getString(R.string.share_to_friends);
			closeFlag = 1;
			feedTitle = activity.getString(R.string.share_pay_title_default);
			feedSummary = activity.getString(R.string.share_pay_summary_default);
			feedDesc = activity.getString(R.string.share_pay_desc_default);
    }
	}
	
	/**
	 * 点击事件监听器
	 */
	private final class AwardClickListener implements View.OnClickListener
	{
		@Override
		public final void onClick(final View view)
		{
			switch(view.getId())
			{
				case R.id.dialog_award_share_layout:
				{
					// When closeFlag is not 1 the dialog stays open while the share action runs.
					if(closeFlag == 1)
					{
						dismiss();
					}
					if(type == FIGHT)
					{
						if(callbackHandler != null)
						{
							// Fight dialogs hand the share click back to the caller as message
							// 74565; the close button sends the same message.
							callbackHandler.sendEmptyMessage(74565);
						}
					}
					else
					{
						// a top-up reward dialog follows its link
						linkAdapter.handle();
					}
					break;
				}
				case R.id.dialog_award_btn:
				{
					dismiss();
					break;
				}
				case R.id.dialog_award_btn_get:
				{
					// The dialog is not closed here; the result is reported through this dialog's
					// handler.
					rewardManager.receiveRewards(handler);
					break;
				}
				case R.id.dialog_award_btn_close:
				{
					dismiss();
					if(type == FIGHT)
					{
						if(callbackHandler != null)
						{
							callbackHandler.sendEmptyMessage(74565);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}
}
