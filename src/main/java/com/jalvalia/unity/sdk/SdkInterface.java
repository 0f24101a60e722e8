/*
 * Bridges Unity and the UCGameSDK plus BPMiniSDKEntry through one shared instance. Most methods
 * hop onto the current activity's UI thread, and results travel back by UnitySendMessage to the
 * "TpMsg" object under the ack names. Init must succeed first: status 0 sets mInitFlag and sends
 * SdkInitAck, and Login is refused until then. A successful login passes the SDK sid to sidInfo,
 * which signs and posts a request on a background thread, decodes the ucid, sends LoginAck, starts
 * the mini SDK with that id and creates the float button. UploadRoleInfo caches the role id and
 * name that Payment later copies into each PaymentInfo, so it should run before paying.
 */
package com.jalvalia.unity.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.bp.sdkplatform.entry.BPMiniSDKEntry;
import com.bp.sdkplatform.entry.BPSDKInitListener;
import com.bp.sdkplatform.util.BPRoleInfo;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkInterface {

	private static final String TAG = "SDKInterface";

	/**
	 * Name of the Unity GameObject that receives every message sent through SendMsgToUnity.
	 */
	static final String mObjName = "TpMsg";

	static final String GAME_NAME = "迷你拳皇";
	static final String GAME_MONEY = "钻石";
	
	/**
	 * These ack strings are the method names that UnitySendMessage invokes on mObjName, so each
	 * one must match a receiver on the Unity side.
	 */
	static final String INIT_ACK = "SdkInitAck"; 	// 初始化筒子
	static final String LOGIN_ACK = "LoginAck";	// 登陆筒子
	static final String LOGOUT_ACK = "LogoutAck";	// 注销筒子
	static final String PAY_ACK = "PayAck";		// 充值筒子
	static final String EXIT_GAME_ACK = "PlatformExit";	// 直接退出游戏

	static final boolean USE_PLATFORM_CENTER = false;
	static final boolean USE_SPLASH = false;
	// ==========分包参数==========
	private final static String THIRD_PLATFORM_NAME = "UC";
	private static final int CHANNEL_ID = 10002;
	private static final boolean SHOW_LOGOUT_BUTTON = true;

	// ==========SDK参数==========
	static final int APP_ID = 0;
	/**
	 * Appended to the MD5 sign source in sidInfo. APP_ID and GAME_ID fill both the GameParamInfo
	 * in Init and the Game in sidInfo.
	 */
	static final String APP_KEY = "YOUR_APP_KEY";
	static final int GAME_ID = 0;

	/**
	 * Set only from the initSDK callback on status 0. Init returns early once it is true, and
	 * Login refuses to run while it is false.
	 */
	boolean mInitFlag = false; // 初始化标识
	/**
	 * Gates printLog: while it is false, printLog writes nothing.
	 */
	boolean mDebugFlag = false; // 调试标识

	/**
	 * Filled by UploadRoleInfo and copied into PaymentInfo by Payment. It is empty until the first
	 * upload.
	 */
	String mRoleId = ""; // 角色唯一标识码
	String mRoleName = ""; // 角色名称
	String mPayCallbackUrl = ""; // 充值结果文件

	private static SdkInterface mInstance = null;

	private SdkInterface() {
	}

	public void SetPayCallbackUrl(String url) {
		this.mPayCallbackUrl = url;
	}

	/**
	 * Lazily creates the shared instance on first call. Because the constructor is private, this
	 * is the only way to obtain one.
	 */
	public static SdkInterface getInstance() {
		if (mInstance == null) {
			mInstance = new SdkInterface();
		}
		return mInstance;
	}

	private void printLog(String msg) {
		if (mDebugFlag) {
			Log.d(TAG, msg);
		}
	}

	void InitMiniSdk(final String uid) {

		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Receives the ucid string that sidInfo decoded. onFinished only logs, and
				// onFailed does nothing.
				BPMiniSDKEntry.getInstance().initMiniSDK(activity, uid,
						new BPSDKInitListener() {

							@Override
							public void onFinished() {
								printLog("Mini Sdk Init Finished!!!");
								
							}

							@Override
							public void onFailed() {

							}
						});
			}
		});

	}

	// 初始化
	public void Init() {

		// Repeat calls after a successful init do nothing. A call made before the init callback
		// arrives still queues another init.
		if (mInitFlag == true) {
			return;
		}
	
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				GameParamInfo gameParamInfo = new GameParamInfo();
				gameParamInfo.setCpId(APP_ID);
				gameParamInfo.setGameId(GAME_ID);
				gameParamInfo.setServerId(0);
				gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, true));
				
				try {
					UCGameSDK.defaultSDK().setOrientation(
							UCOrientation.PORTRAIT);
					// The logout listener is registered only here, so LogoutAck can reach Unity
					// only after Init has run.
					UCGameSDK.defaultSDK().setLogoutNotifyListener(
							logoutListener);
					UCGameSDK.defaultSDK().setLoginUISwitch(
							UCLoginFaceType.USE_WIDGET);
					UCGameSDK.defaultSDK().initSDK(activity,
							UCLogLevel.ERROR, false, gameParamInfo, new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
									// Only status 0 counts as success. Any other code leaves
									// mInitFlag false and sends nothing to Unity.
									switch (statuscode) {
									case 0:
										// 初始化成功
										SendMsgToUnity(INIT_ACK, "Success");
										mInitFlag = true;
										break;
									default:
										break;
									}

								}
							});

				} catch (Exception exception) {
				}
			}

		});
	}

	// 创建浮动按钮
	void CreateFloatButton() {

		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// The creation callback ignores its result. The button is then shown with the
					// same arguments that ShowFloatButton uses.
					UCGameSDK.defaultSDK().createFloatButton(activity,
				new UCCallbackListener<String>() {

					@Override
					public void callback(int statuscode, String data) {
					}
									});
					// 显示浮点
					UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50,
							true);

				} catch (UCCallbackListenerNullException exception) {
				} catch (UCFloatButtonCreateException exception) {
				}
			}
		});
	}

	// 销毁浮动按钮
	public void DestroyFloatButton() {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 销毁浮标
				UCGameSDK.defaultSDK().destoryFloatButton(activity);
			}
		});
	}
	
	// 显示悬浮按钮
	public void ShowFloatButton() {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			
				try {
					UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50,
							true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 隐藏悬浮按钮
	public void HideFloatButton() {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			
				try {
					// Hiding is done by calling showFloatButton with the same position arguments
					// and a final false.
					UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50,
							false);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
				
			}
		});
	}


	// 调用退出方法, CP 游戏必须传递回调接口, 接口内获取返回码, 等于-702, 退出游戏
	public void onCancelBtnClick() {

		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UCGameSDK.defaultSDK().exitSDK(activity,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String data) {
								// Any status code other than -702 sends nothing to Unity.
								if (-702 == statuscode) {
									// 用户选择退出游戏
									SendMsgToUnity(EXIT_GAME_ACK, "exit");
								}
							}

						});

			}
		});
	}

	/**
	 * These lifecycle hooks are empty, so forwarding activity events here has no effect.
	 */
	public void OnDestroy() {
	}

	public void OnPause() {
	}

	public void OnResume() {
	}

	// 登陆
	public void Login(int type) {

		// Before a successful Init, Login only logs (in debug) and returns without telling Unity.
		if (mInitFlag == false) {
			printLog("Init fail...");
			return;
		}
		final Activity activity = UnityPlayer.currentActivity;
		
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
                    UCGameSDK.defaultSDK().login(activity, new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
                           if (code == 0) {
	                            // 拿到Sid之后进行校验
	                            try {
	                            	// On code 0, sidInfo builds the signed request here on the UI
	                            	// thread and does the network call on its own thread. LoginAck
	                            	// is sent from there, not from this callback.
	                            	sidInfo(UCGameSDK.defaultSDK().getSid());
	                                
	                                CreateFloatButton();
	
	                            } catch (Exception e) {
	                                e.printStackTrace();
	                            }
                        }
                    }
                });
                } catch (UCCallbackListenerNullException e) {

                }
			}
		});
	}

	// 注销
	public void Logout() {
		try {
			// Runs on the calling thread, unlike most methods here. The Unity LogoutAck comes from
			// logoutListener, not from this method.
			UCGameSDK.defaultSDK().logout();
			HideFloatButton();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}


	// 充值
	public void Payment(final int money, final String orderId) {

		final Activity activity = UnityPlayer.currentActivity;
		printLog("Pay start!!!");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					PaymentInfo payinfo = new PaymentInfo();
					// money is passed straight through as the amount, and orderId becomes the CP
					// transaction number.
					payinfo.setAllowContinuousPay(true);
					payinfo.setRoleId(mRoleId);
					payinfo.setRoleName(mRoleName);
					payinfo.setAmount(money);
					payinfo.setTransactionNumCP(orderId);

					try {
						UCGameSDK.defaultSDK().pay(activity, payinfo,
								new UCCallbackListener<OrderInfo>() {
									@Override
									public void callback(int statuscode, OrderInfo orderInfo) {
										// Only status 0 with a non-null OrderInfo sends PayAck.
										// The message carries the SDK's order id, not the orderId
										// passed in. Every other result sends nothing.
										if (statuscode == 0 && orderInfo != null) {
											String orderid = orderInfo
													.getOrderId();
											SendMsgToUnity(PAY_ACK, orderid);
										}

									}
								});
					} catch (Exception exception) {
					

					}

				}

		});

	}

	// 上传角色信息
	public void UploadRoleInfo(
								final int roleLv, 
								final int roleMoney, 
								final String roleId,
								final String roleName, 
								final int serverId, 
								final String serverName,
								
								final boolean creatFlag
								) {


		printLog("UploadRoleInfo: \n"
						+ roleLv + "\n"
						+ roleMoney + "\n"
						+ roleId + "\n"
						+ roleName + "\n" 
						+ serverId + "\n"
						+ serverName + "\n"
						+ creatFlag
						);
		
		//缓存角色ID,角色名称
		mRoleId = roleId;
		// Cached on the calling thread before the task is queued, so a Payment queued afterwards
		// reads these values.
		mRoleName = roleName;
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					JSONObject jsonExData = new JSONObject();
					jsonExData.put("roleId", roleId);
					jsonExData.put("roleName", roleName);
					// roleLevel is sent as a string while zoneId stays an int. Any exception in
					// this block is swallowed, and the mini SDK post below still runs.
					jsonExData.put("roleLevel", "" + roleLv);
					jsonExData.put("zoneId", serverId);
					jsonExData.put("zoneName", serverName);
					UCGameSDK.defaultSDK().submitExtendData("loginGameRole",
							jsonExData);
				} catch (Exception e) {
				}
				
				
				// The BPRoleInfo is posted whether or not the UC submit succeeded, with creatFlag
				// passed through unchanged.
				BPRoleInfo roleInfo = new BPRoleInfo();
				roleInfo.setRole_level(roleLv);
				roleInfo.setRole_money(roleMoney);
				roleInfo.setRoleId(roleId);
				roleInfo.setRoleName(roleName);
				roleInfo.setServerId(serverId);
				BPMiniSDKEntry.getInstance().BPPostGameRoleInfo(activity, roleInfo,
						creatFlag);
			}

		});
	}

	/**
	 * 开启用户论坛
	 */
	public void OpenFurom() {

	}

	/**
	 * 拨打在线客服热线
	 * 
	 * @param context
	 *            上下文
	 */
	public void OpenOnLineService(Context context) {

	}

	/**
	 * 开启游戏攻略
	 */
	public void OpenStrategy(Context context) {

	}
	
	void SendMsgToUnity(String msgName, String data) {
		UnityPlayer.UnitySendMessage(mObjName, msgName, data);
	}

	// 返回平台名称
	public String GetThirdPlatform() {
		return THIRD_PLATFORM_NAME;
	}

	// 返回渠道ID
	public int GetChannelID() {
		return CHANNEL_ID;
	}

	// 是否显示注销按钮
	public boolean GetLogoutButtonShow() {
		return SHOW_LOGOUT_BUTTON;
	}

	// 调试标识
	public boolean GetDebugModel() {
		return mDebugFlag;
	}

	public boolean UseSplash() {
		return USE_SPLASH;
	}

	public boolean UsePlatformCenter() {
		return USE_PLATFORM_CENTER;
	}

	
	/**
	 * Status 0 sends LogoutAck with empty data and then destroys the float button. Other codes are
	 * ignored.
	 */
	UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {

		@Override
		public void callback(int statuscode, String data) {
			switch (statuscode) {
			case 0:
				//注销成功
				SendMsgToUnity(LOGOUT_ACK, "");
				//注销后销毁悬浮按钮
				DestroyFloatButton();
				break;
			default:
				break;
			}
		}
	};

    public interface onInitFinishListener  {
        public void onFinish(int code);
    }

    /**
     * Builds and signs the request on the caller's thread, then posts it from a new thread so the
     * UI thread never waits on the network. Exceptions during building propagate to Login's catch.
     */
    private void sidInfo(String sid) throws Exception
    {
        System.out.println("开始调用sidInfo接口");

        Map<String, Object> params = new HashMap<String, Object>();
        // The current time in milliseconds serves as the request id.
        params.put("id", System.currentTimeMillis());
        params.put("service", "ucid.user.sidInfo");

        Game game = new Game();
        game.setCpId(APP_ID);
        game.setGameId(GAME_ID);
        game.setServerId(0);

        params.put("game", game);

        Map<String, String> data = new HashMap<String, String>();
        data.put("sid", sid);

        params.put("data", data);

        params.put("encrypt", "md5");

        // The sign source concatenates APP_ID, "sid=", the sid and APP_KEY with no separators. For
        // example, APP_ID 123 and sid "abc" give "123sid=abc" followed by the key.
        String signSource = APP_ID + "sid=" + sid + APP_KEY;
        String sign = Util.getMD5Str(signSource);
        System.out.println("[签名结果]" + sign);
        params.put("sign", sign);

        //json序列化
        final String body = Util.encodeJson(params);

        System.out.println("[请求参数]" + body);

        // SendMsgToUnity, InitMiniSdk and CreateFloatButton are called from this background
        // thread. The latter two post their own work back to the UI thread.
        Thread sidInfoThread = new Thread(new Runnable() {

            @Override
            public void run() {

                String SERVER_URL = "http://sdk.g.uc.cn/ss/";
                String result = Util.doPost(SERVER_URL, body);
                System.out.println("[响应结果]" + result);
                try {
                    SidInfoResponse rsp = (SidInfoResponse) Util.decodeJson(result, SidInfoResponse.class);
                    // A null decode result is only logged. No LoginAck is sent, so Unity receives
                    // no login result.
                    if (rsp != null){
                        // The ucid is sent to Unity as a decimal string, and the same string
                        // becomes the mini SDK uid.
                        int uid = rsp.getData().getUcid();
                        SendMsgToUnity(LOGIN_ACK, "" + uid);
                        InitMiniSdk("" + uid);
                        CreateFloatButton();

                    } else {
                        System.out.println("接口返回异常");
                    }

                    System.out.println("调用sidInfo接口结束");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sidInfoThread.start();
    }
}
