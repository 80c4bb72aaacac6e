/*
 * Static bridge that forwards quit, network-check and open-link requests to one listener stored by
 * init; init must run before any other method.
 */
package org.cocos2dx.lib;

public class Cocos2dxConsole {

	private static Cocos2dxConsoleListener sCocos2dxConsoleListener;


	public static void init(Cocos2dxConsoleListener pCocos2dxConsoleListener) {
		Cocos2dxConsole.sCocos2dxConsoleListener = pCocos2dxConsoleListener;
	}
	
	
    //退出应用程序
    public static void terminateApplication()
	{
    	Cocos2dxConsole.sCocos2dxConsoleListener.terminateApplication();
	}
    
    //是否有网络
    public static boolean isNetworkAvailable()
	{
    	return Cocos2dxConsole.sCocos2dxConsoleListener.isNetworkAvailable();
	}
    
    //打开平台链接，空链接时忽略
    public static void openPlatformURL(final String urlString)
	{
		// Null or empty links return early, so the listener never receives them.
		if(urlString == null || urlString.length() == 0)
		{
			return;
		}
		
		Cocos2dxConsole.sCocos2dxConsoleListener.openPlatformView(urlString);
		
	}
    
    public interface Cocos2dxConsoleListener{
    	// 关闭游戏
    	void terminateApplication();
    	
    	//是否有网络
    	boolean isNetworkAvailable();
    	
    	//打开平台链接
    	void openPlatformView(String link);
    }

    
}
