/*
 * Wraps the Duoku platform for a Cocos2d-x game through static methods that share one Activity and
 * a login flag. initApp or doInit take the Activity from Cocos2dxActivity, then on the UI thread
 * build settings for an online landscape game and init the platform. doInit also stores a charge
 * listener, registers a logout listener and calls login. The login callback sets s_isLogined,
 * which getSessionId and isLogined read. login and pay use the Activity and listener that doInit
 * leaves behind, so doInit runs before them.
 */
package com.solmetro.thenewworld.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaiduGameManager {
	
	private static final boolean DEBUG = false; 


	 
    private final static String s_TAG = "Baidu";
    
    private static final String s_AppId = "YOUR_APP_ID";
    private static final String s_AppKey = "YOUR_APP_KEY";
    private static final String s_AppSecret = "YOUR_APP_SECRET";
    
    private static boolean s_isInit = false;
    private static boolean s_isLogined = false;
    
	/**
	 * Activity that every platform call and toast uses; the init methods and enterPlatform
	 * reassign it from Cocos2dxActivity.getContext().
	 */
	private static Activity sContext = null;

	//初始化
	public static void initApp() {
		System.out.println("======initApp()");
		sContext = (Activity) Cocos2dxActivity.getContext();
		if (sContext != null) {
	        // Setup is posted with runOnUiThread, so initApp returns before the platform is
	        // initialised.
	        sContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
			        DkPlatformSettings settings = new DkPlatformSettings();
			        //设置游戏类别(重要!)
			        settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
			        //设置游戏ID与Key
			        settings.setmAppid(s_AppId);
			        settings.setmAppkey(s_AppKey);
			        settings.setmApp_secret(s_AppSecret);
			        DkPlatform.getInstance().init(sContext, settings);
			        //设置横屏
		            DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
		            
				}
				
			});

		}
	}
    
    //初始化平台，设置回调并登录
    public static void doInit() {
    	System.out.println("======doInit()");
		sContext = (Activity) Cocos2dxActivity.getContext();
		if (sContext != null) {
	        sContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
			        DkPlatformSettings settings = new DkPlatformSettings();
			        //设置游戏类别(重要!)
			        settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
			        //设置游戏ID与Key
			        settings.setmAppid(s_AppId);
			        settings.setmAppkey(s_AppKey);
			        settings.setmApp_secret(s_AppSecret);
			        DkPlatform.getInstance().init(sContext, settings);
			        System.out.println("----------doInit-------------");
			        //设置横屏
		            DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
			            //设置充值回调
			        mOnExitChargeCenterListener = new DkProCallbackListener.OnExitChargeCenterListener() {

			            @Override
			            public void doOrderCheck(boolean isChargeSuccess, String orderId) {
			                // Only the order id is logged; isChargeSuccess is not passed on to the
			                // game.
			                Log.d("test", "orderid == "+orderId);
			            }

			        };
			        //设置注销回调
			        DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {

			            @Override
			            public void onUserLogout() {
			                Toast.makeText(sContext, "注销成功", Toast.LENGTH_LONG).show();
			                System.out.println("=====注销成功");
			                DkPlatform.getInstance().dkGetSessionId();
			                DkPlatform.getInstance().dkGetLoginUid();
			                // Clearing the flag makes getSessionId return an empty string again
			                // until the next successful login.
			                s_isLogined = false;
			            }
			        });

					// Called inside the same UI-thread Runnable, so login starts only after init
					// and both listeners are in place.
					login();
				}
				
			});

		}
    }
    
    /**
     * Assigned only inside doInit and handed to dkUniPayForCoin by pay.
     */
    private static DkProCallbackListener.OnExitChargeCenterListener mOnExitChargeCenterListener;

    //未登录时返回空字符串
    public static String getSessionId() {
    	// While not logged in the platform is not asked, and callers get "" instead of a session
    	// id.
    	if (s_isLogined == false) {
    		return "";
    	} else {
    		return DkPlatform.getInstance().dkGetSessionId();
    	}
    	
    }

    public static String getLoginUid() {
    	// Unlike getSessionId, this skips the s_isLogined check and returns whatever the platform
    	// reports.
    	return DkPlatform.getInstance().dkGetLoginUid();
    }


    
    public static void login() {
			        // Uses sContext as set by an earlier init call; the result arrives later
			        // through onLoginProcess.
			        DkPlatform.getInstance().dkLogin(sContext, new DkProCallbackListener.OnLoginProcessListener() {
			            /**
			             * @param statusCode 登录结果状态码
			             */
			            @Override
			            public void onLoginProcess(int statusCode) {

			                // Only 1021 and 1106 change the flag, to true and false respectively;
			                // any other status leaves s_isLogined as it was.
			                switch (statusCode) {
			                    case 1021:
			                    	Toast.makeText(sContext, "登录成功", Toast.LENGTH_LONG).show();
			        	            
			        	            s_isLogined = true;

			        	            System.out.println("--------loginSucess----------");
			        	            break;
			        	            
			                    case 1106:
			                    	Toast.makeText(sContext, "用户取消登录", Toast.LENGTH_LONG).show();
			                        //用户取消
			                    	s_isLogined = false;
			                    	
			                    	System.out.println("--------loginFail----------");
			                    	break;
			                    	
			                    default:
			                        break;
			                }
			            }
			        });
    }
    
    public static void enterPlatform() {
    	
    	// sContext must already be set, since it is used to post the Runnable before the Runnable
    	// refreshes it from Cocos2dxActivity.
    	sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sContext = (Activity) Cocos2dxActivity.getContext();
        		if (sContext != null) {
        			DkPlatform.getInstance().dkAccountManager(sContext);
        		}
            }
        });


    }
    
 public static void logout() {
        // Does not end the session itself; it replaces the listener doInit registered, so later
        // platform logouts clear s_isLogined without showing the toast.
        DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {

            @Override
            public void onUserLogout() {
                s_isLogined = false;
                System.out.println("--------logoutSucess----------");
            }

        });
 }	

    
        

    public static boolean isLogined() {
    	return s_isLogined;
    }
    
    public static void pay(int exchange_ratio, String gamebi_name, String orderID, int amount, String paydesc) {
    	System.out.println("exchange_ratio:" + exchange_ratio +  ", gamebi_name:"
    			+ gamebi_name + ", orderID:" + orderID + ", amount:" + amount + ", paydesc:" + paydesc);
    	// Arguments are passed through unchanged, and the outcome goes to the listener stored by
    	// doInit.
    	DkPlatform.getInstance().dkUniPayForCoin(sContext, exchange_ratio, gamebi_name, orderID, amount, paydesc, mOnExitChargeCenterListener);
    }
 
}
