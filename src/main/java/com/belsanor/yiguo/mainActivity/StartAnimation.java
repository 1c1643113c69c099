/*
 * Shows a splash image that fades from 30% to full opacity over 3 seconds, then picks the next
 * screen from the saved "UserData" preferences. No saved phone leads to LoginActivity. A saved
 * token starts an automatic login through Login with that token and 1. Otherwise, an empty
 * firstTime leads to BootPageActivity and any other value leads to LoginActivity.
 */
package com.belsanor.yiguo.mainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.belsanor.yiguo.R;

public class StartAnimation extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_animation);
		ImageView img=(ImageView)findViewById(R.id.startAnimation);
		AlphaAnimation start = new AlphaAnimation(0.3f, 1.0f);
		// 设置动画执行时间（持续3秒）
		start.setDuration(3000);
		// 播放动画
		img.startAnimation(start);

		// Routing waits for the fade to end, so the splash always stays on screen for the full 3
		// seconds.
		start.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startTo();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	private void startTo() {	{
		SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
		String xToken = share.getString("token", "");
		String xPhone = share.getString("phone", "");
		String firstTime = share.getString("firstTime", "");

		if (xPhone.equals("")) {
			// 进登录页面
			Intent intent = new Intent(StartAnimation.this,LoginActivity.class);
			startActivity(intent);
			finish();
		}  else {
			if (!xToken.equals("")) {
				// 自动登录
				new Login(StartAnimation.this).AutomaticLogon(xToken, 1);
			} else {
				// An empty firstTime means the key was never written, which is taken as the first
				// launch.
				if (firstTime.equals("")) {
					// 第一次登入
					Intent intent = new Intent(StartAnimation.this,
							BootPageActivity.class);
					startActivity(intent);
				} else {
					// 进登录页面
					Intent intent = new Intent(StartAnimation.this,
							LoginActivity.class);
					startActivity(intent);
				}

				finish();
			}
		}
	}
  }

	/**
	 * 隐藏虚拟按键
	 */
	@SuppressLint("NewApi")
	private void hideVirtualButtons() {
		// Immersive mode needs API level 19; on older versions the navigation bar stays visible.
		if(Build.VERSION.SDK_INT >= 19){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}
}
