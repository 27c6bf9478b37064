package com.belvonex.uncaughtexception;

import android.app.Application;

import com.belvonex.SplashActivity;
import com.belvonex.prefs.PreferenceStore;

public class XiangGeApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// Registering in onCreate makes every thread's uncaught exception go to the crash handler.
		CrashHandler crash = CrashHandler.getInstance();
		// The crash handler is never attached to a context, so the store it reports from is made
		// here, before any screen runs.
		SplashActivity.settings = new PreferenceStore(getApplicationContext());
		crash.register(); // 注册此对象为系统的默认未捕获异常处理类
	}
}
