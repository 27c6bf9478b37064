package com.belvonex.uncaughtexception;

import android.app.Application;

public class XiangGeApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// Registering in onCreate makes every thread's uncaught exception go to the crash handler.
		CrashHandler crash = CrashHandler.getInstance();
		getApplicationContext();
		crash.register(); // 注册此对象为系统的默认未捕获异常处理类
	}
}
