package com.obrabex.apps.appwall;

/*
* 应用领奖回调接口
* 应用的领奖逻辑放在onReward里，
* 并确保相应的操作结束后调用finishTask。
*/

public interface RewardCallback {
    /**
     * 执行用户的领奖逻辑
     * @param taskId 任务的id
     * @param data 服务器返回的数据(JSON字符串)
     */
    public void onReward(String taskId, String data);
}
