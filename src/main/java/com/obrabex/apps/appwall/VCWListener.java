package com.obrabex.apps.appwall;

/**
 * 任务状态回调接口
 * 
 *
 */
public interface VCWListener {
	
	/**
	 * 领取奖励
	 * @param taskId
	 * @param rewardName
	 * @param rewardValue
	 */
	public void onGetReward(String taskId, String rewardName, String rewardValue);
}
