package air.GSMobile.xmpp;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.entity.HomeInfoSecretMsg;
import air.GSMobile.entity.MainSecretMsg;
import air.GSMobile.push.PushService;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrabex.util.DeviceInfo;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class XmppBussiness {

	private Context context;
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	// 启动xmpp的步骤
	// 第一步 xmppUtils_connect
	// 第二步 xmppUtils_login
	//	  1.检查是否登录，如登录直接到第三步，如未登录，登录注册步骤到第三步
	// 第三步 chat聊天,显示接受信息

	public XmppBussiness(Context context) {
		this.context = context;
		initEditor(context);
	}

	private static void initPreferences(Context context) {
		if(preferences==null){
			preferences=context.getSharedPreferences("cgw_prefs", 0);
		}
	}
	
	private void initEditor(Context context) {
		initPreferences(context);
		if (editor == null) {
			editor = preferences.edit();
		}
	}

	// 登录
	public void loginXmpp() {
		LogUtil.i("xmpp.....loginXmpp");
		if(XmppUtils.getInstance().isLogin()){
			LogUtil.i("xmpp...已经登录");
		}else {
			LoginOrRegister(1000);
		}
	}

	public void registerXmpp() {
		LogUtil.i("xmpp.....registerXmpp");
		LoginOrRegister(1001);
	}

	// tag: 1000 登录, 1001 注册; 用户id同时作为账号和密码
	private void LoginOrRegister(int tag) {
		String userId = preferences.getString("info_id", "");
		LogUtil.i("xmpp.....userId:"+userId);
		if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "")) {
			String[] up = { userId, userId };
			new XmppRunnable(handler, tag, up);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case XmppConfig.REGISTER_SUCC:
				// 注册成功后需要登录
				LogUtil.i("xmpp.....注册成功");
				loginXmpp();
				break;
			case XmppConfig.LOGIN_SUCC:
				// 登录成功
				LogUtil.i("xmpp.....登录成功");
				chat();
				break;
			case XmppConfig.LOGIN_ERROR:
				// 登录失败则注册
				LogUtil.i("xmpp.....登录失败");
				registerXmpp();
				break;
			case XmppConfig.REGISTER_ERROR_REPEATUER:
				LogUtil.i("xmpp.....注册失败");
				break;
			case XmppConfig.REGISTER_ERROR_CONN:
				LogUtil.i("xmpp.....注册失败");
				break;
			case XmppConfig.REGISTER_ERROR:
				LogUtil.i("xmpp.....注册失败");
				break;
			case XmppConfig.LOGIN_ERROR_NO_AUTHOR:
				LogUtil.i("xmpp.....账号不存在或密码错误:" + msg.what);
				break;
			case XmppConfig.LOGIN_ERROR_REPEAT:
				LogUtil.i("xmpp.....重复登录:" + msg.what);
				break;
			case XmppConfig.LOGIN_ERROR_NET:
				LogUtil.i("xmpp.....连接服务器失败:" + msg.what);
				break;
			default:
				break;
			}
		};
	};

	XMPPConnection connection = null;

	public void chat() {
		LogUtil.i("xmpp...............chat");
		try {
			connection = XmppUtils.getInstance().getConnection();
			if(connection==null)
				return;

			connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					LogUtil.i("xmpp.........processPacket");
					if (packet instanceof org.jivesoftware.smack.packet.Message) {
						org.jivesoftware.smack.packet.Message msg = (org.jivesoftware.smack.packet.Message) packet;
						if (org.jivesoftware.smack.packet.Message.Type.chat.equals(msg.getType())) {
							LogUtil.i("xmpp...........是一对一聊天信息");
							if (msg.getBody() != null) {
								LogUtil.i("收到一条信息 xml = "+msg.toXML());
								if(msg.toXML().indexOf("delay")!=-1){
									LogUtil.i("这是一条离线消息");
								}else{
									Intent intent = new Intent();
									intent.setAction(XmppConfig.XMPP_BROADCAST_ACTION);
									intent.putExtra("xmpp_msg", parseMsg(msg));
									context.sendBroadcast(intent);
								}
								
							}
						} else if (org.jivesoftware.smack.packet.Message.Type.groupchat.equals(msg.getType())) {

						}
					} else if (packet instanceof Presence) {
						LogUtil.i("xmpp................");
					}
				}
			}, null);
		} catch (XMPPException e) {
			LogUtil.i("xmpp......eeeeeeeeeeee");
			e.printStackTrace();
			return;
		}
		try {
			connection.getRoster().addRosterListener(new RosterListener() {

				@Override
				public void presenceChanged(Presence presence) {
				}

				@Override
				public void entriesUpdated(Collection<String> addresses) {

				}

				@Override
				public void entriesDeleted(Collection<String> addresses) {

				}

				// 自动同意对方的好友请求
				@Override
				public void entriesAdded(Collection<String> addresses) {
					for (String add : addresses) {
						Presence response = new Presence(Presence.Type.subscribed);
						response.setTo(add);
						response.setMode(Presence.Mode.chat);
						connection.sendPacket(response);
						String[] groupName = new String[] {"Friends"};
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		connection.addConnectionListener(new ConnectionListener() {
			
			@Override
			public void reconnectionSuccessful() {
				LogUtil.i("来自连接监听,conn重连成功");
			}
			
			@Override
			public void reconnectionFailed(Exception e) {
				LogUtil.i("来自连接监听,conn失败："+e.getMessage());
			}
			
			@Override
			public void reconnectingIn(int seconds) {
				LogUtil.i("来自连接监听,conn重连中..."+seconds);
			}
			
			@Override
			public void connectionClosedOnError(Exception e) {
				LogUtil.i("connectionClosedOnError....................");
				if(e.getMessage().contains("conflict")){
				}else if(e.getMessage().contains("Connection timed out")){
				}
				XmppUtils.getInstance().closeConn();
				loginXmpp();
			}
			
			@Override
			public void connectionClosed() {
				LogUtil.i("来自连接监听,conn正常关闭");
			}
		});
	}

	public static void startXmppService(Activity activity) {
		initResouce(activity);
		LogUtil.i("xmpp........login");
		Intent intent = new Intent("android.intent.action.RUN");
		intent.setClass(activity, PushService.class);
		intent.putExtra("flag", 3);
		activity.startService(intent);
	}
	
	private static void initResouce(Activity activity) {
		String deviceId = DeviceInfo.getDeviceId(activity);
		if (deviceId == null || "".equals(deviceId)) {
			
		} else {
			XmppConfig.XMPP_RESOURCE="android_"+deviceId;
		}
		LogUtil.i("resouce:"+XmppConfig.XMPP_RESOURCE);
	}

	private HomeInfoSecretMsg parseMsg(org.jivesoftware.smack.packet.Message msg) {
		HomeInfoSecretMsg homeInfoSecretMsg = new HomeInfoSecretMsg();
		homeInfoSecretMsg.setIsSelf(0);
		homeInfoSecretMsg.setState(0);
		
		homeInfoSecretMsg.setMsg(msg.getBody());
		homeInfoSecretMsg.setUserId(msg.getFrom());
		homeInfoSecretMsg.setSubject(msg.getSubject());
		LogUtil.i("xmpp....subject:"+msg.getSubject());
		LogUtil.i("xmpp....msg:"+msg.getBody());
		LogUtil.i("xmpp....msg..from:"+msg.getFrom());
		LogUtil.i("xmpp.....userid:"+homeInfoSecretMsg.getUserId());
		addNewFlag(homeInfoSecretMsg);
		return homeInfoSecretMsg;
	}

	private void addNewFlag(HomeInfoSecretMsg homeInfoSecretMsg) {
		String userId = homeInfoSecretMsg.getUserId();
		List<MainSecretMsg> mainSecretMsgs = CgwApplication.getInstance()
				.getSecretMsgs();
		int msgTotalCnt = 0;
		int msgPrivateCnt = 0;
		boolean hadfound = false;
		if (mainSecretMsgs != null) {
			for (int i = 0; i < mainSecretMsgs.size(); i++) {
				MainSecretMsg mainSecretMsg = mainSecretMsgs.get(i);
				if (userId.equalsIgnoreCase(mainSecretMsg.getUserId())) {
					mainSecretMsg.setNum(mainSecretMsg.getNum() + 1);
					
					mainSecretMsg.setTime(homeInfoSecretMsg.getTime());
					mainSecretMsg.setMsg(homeInfoSecretMsg.getMsg());
					hadfound = true;
				}
				if ((mainSecretMsg.getNum() > 0)) {
					msgTotalCnt += mainSecretMsg.getNum();
					msgPrivateCnt += mainSecretMsg.getNum();
				}
			}
			if (!hadfound) {
				setMainSecretMsg(mainSecretMsgs, homeInfoSecretMsg);
				msgTotalCnt = msgTotalCnt+1;
				msgPrivateCnt = msgPrivateCnt+1;
			}
			msgTotalCnt = msgTotalCnt+preferences.getInt("msg_comment_cnt", 0)+preferences.getInt("msg_praise_cnt", 0);
			editor.putInt("msg_total_cnt", msgTotalCnt).commit();
			editor.putInt("msg_private_cnt", msgPrivateCnt).commit();
		} else {
			msgTotalCnt = preferences.getInt("msg_total_cnt", 0) + 1;
			msgPrivateCnt = preferences.getInt("msg_private_cnt", 0) + 1;
			editor.putInt("msg_total_cnt", msgTotalCnt).commit();
			editor.putInt("msg_private_cnt", msgPrivateCnt).commit();
		}
	}
	
	private void setMainSecretMsg(List<MainSecretMsg> mainSecretMsgs,HomeInfoSecretMsg homeInfoSecretMsg){
		MainSecretMsg mainSecretMsg = new MainSecretMsg();
		mainSecretMsg.setMsg(homeInfoSecretMsg.getMsg());
		mainSecretMsg.setUserId(homeInfoSecretMsg.getUserId());
		mainSecretMsg.setUserName(homeInfoSecretMsg.getUserName());
		mainSecretMsg.setUserIcon(homeInfoSecretMsg.getUserIcon());
		mainSecretMsg.setSex(homeInfoSecretMsg.getUserSex());
		mainSecretMsg.setTime(homeInfoSecretMsg.getTime());
		mainSecretMsg.setNum(1);
		if(mainSecretMsgs.size()==0)
			mainSecretMsgs.add(mainSecretMsg);
		else
			mainSecretMsgs.add(0,mainSecretMsg);
		CgwApplication.getInstance().setSecretMsgs(
				mainSecretMsgs);
	}
	
	

}
