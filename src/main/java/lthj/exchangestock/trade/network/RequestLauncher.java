/*
 * Chooses and starts the network task for a request. Socket requests get a RequestTask, but only
 * after a safety-login timeout check; all other requests get a FormRequestTask. Any created task
 * runs on the AsyncTask thread pool. The static safetyLoginRequired flag links the steps:
 * startRequestWithView clears it, and checkSafetyTimeout may set it through launchSafetyLogin.
 * When it is set, SafetyLoginActivity is opened and no task is started.
 */
package lthj.exchangestock.trade.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lthj.exchangestock.trade.login.NetworkState;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.ServerRequest;
import lthj.exchangestock.trade.activity.SafetyLoginActivity;
import lthj.exchangestock.trade.view.PullDownView;

public class RequestLauncher {
	/**
	 * 是否需要显示安全等入界面
	 */
	public static boolean safetyLoginRequired = false;
	/**
	 * 发送请求，如果为socket交易且为安全等入模式，则先进行安全等入
	 * 
	 * @param context 上下文
	 * @param request 请求头
	 * @param listener 监听器
	 * @param timing 对话框显示的时机
	 * @param isSocket 是否为socket交易
	 */
	public static void startRequest(Context context, BasePacket request, ErrorHandler listener,
			ProgressTask.DialogTiming timing, boolean isSocket) {
		startRequestWithView(context, request, listener, timing, isSocket, null);
	}

	/**
	 * 发送请求，如果为socket交易且为安全等入模式，则先进行安全等入，同时允许设置下拉视图使之停止下拉
	 * 
	 * @param context 上下文
	 * @param request 请求头
	 * @param listener 监听器
	 * @param timing 对话框显示的时机
	 * @param isSocket 是否为socket交易
	 * @param pullView 下拉视图，不传为null
	 */
	public static void startRequestWithView(Context context, BasePacket request,
			ErrorHandler listener, ProgressTask.DialogTiming timing, boolean isSocket, PullDownView pullView) {
		NetworkTask<Context> task = null;
		if (isSocket)
		{
			// For every socket request the flag is cleared and the logged-in state dropped before
			// the check, which may set the flag again.
			safetyLoginRequired = false;
			AppConfig.loggedIn = false;
			checkSafetyTimeout(context);

			// When the check opened the login screen no task is created, and a given pull view is
			// stopped because no task will finish it.
			if (safetyLoginRequired == false)
				task = new RequestTask<Context>(context, request, listener, timing, pullView);
			else if (pullView != null)
				pullView.stopPullView();
		} else
		{
			// Non-socket requests must be ServerRequest instances, or this cast throws.
			task = new FormRequestTask<Context>(context, (ServerRequest) request, listener, timing,
					pullView);
		}

		if (task != null) {
			// 在线程池中并行执行
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 安全等入检测，如果当前模式为安全等入，且已经超过安全等入次数定义的时间，
	 * 则显示等入界面，否则不显示
	 * 
	 * @param context 上下文
	 */
	public static void checkSafetyTimeout(final Context context) {
		// When safety login is off, the flag is left as the caller set it.
		if (NetworkState.isSafetyLoginEnabled()) {
			long now = System.currentTimeMillis();
			// -1 means no login time is recorded, as right after launchSafetyLogin.
			if (TradeConfig.getInstance().getLastSafetyLoginTime() == -1) {
				// 尚未记录安全登入时间，不处理
				safetyLoginRequired = false;
			} else {
				int safeTimeKey = NetworkState.getSafetyConfig().safeTime;
				long pastTime = now - TradeConfig.getInstance().getLastSafetyLoginTime();
				// safeTime 1, 2 and 3 mean one hour, two hours and no limit; any other value uses
				// 30 minutes. Example: key 0 with 45 minutes elapsed gives 2,700,000 > 1,800,000
				// ms, so the login screen opens.
				switch (safeTimeKey) {
					case 1:// 1小时
						if (pastTime > 1000 * 60 * 60) {
							launchSafetyLogin(context);
						} else {
							safetyLoginRequired = false;
						}
						break;
					case 2:// 2小时
						if (pastTime > 1000 * 60 * 60 * 2) {
							launchSafetyLogin(context);
						} else {
							safetyLoginRequired = false;
						}
						break;
					case 3:// 不限时
						safetyLoginRequired = false;
						break;
					default:// 30分钟
						if (pastTime > 1000 * 60 * 30) {
							launchSafetyLogin(context);
						} else {
							safetyLoginRequired = false;
						}
						break;
				}
			}
		}
	}

	/**
	 * 启动安全等入
	 * 
	 * @param context 上下文
	 */
	private static void launchSafetyLogin(Context context) {
		// Setting the time to -1 stops later checks from reopening the screen until a new login
		// time is stored.
		TradeConfig.getInstance().setLastSafetyLoginTime(-1);
		safetyLoginRequired = true;
		Intent intent = new Intent(context, SafetyLoginActivity.class);
		// context must be an Activity; the result comes back to its onActivityResult with request
		// code 10000.
		Activity activity = (Activity) context;
		NetworkState.clearSafetyState();
		activity.startActivityForResult(intent, 10000);
	}
}
