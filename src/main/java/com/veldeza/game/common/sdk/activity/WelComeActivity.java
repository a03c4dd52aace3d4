/*
 * Shows an optional splash screen and then hands off to the game's main activity. onCreate
 * finishes at once if the launch only brought an existing task forward. Otherwise showWelcome
 * picks an orientation-specific drawable by name. When the CONSOLE_GAME_HAS_LOGO config flag is
 * set and the drawable exists, it fades the drawable in before calling enterGame; in every other
 * case enterGame runs immediately.
 */
package com.veldeza.game.common.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.RelativeLayout;

import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.sdk.util.AppConfig;

/**
 * 欢迎界面
 */
public class WelComeActivity extends Activity {
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaunching while the game's task already exists brings that task to front; finishing
        // here keeps the splash and the game start from running again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(params);

        showWelcome();

        setContentView(rootLayout);
    }

    private void showWelcome() {
        boolean hasWelcome = AppConfig.getBoolean(this, "CONSOLE_GAME_HAS_LOGO");
        Configuration mConfiguration = this.getResources().getConfiguration();
        int ori = mConfiguration.orientation; //获取屏幕方向
        // getIdentifier returns 0 when no drawable of that name exists. An orientation other than
        // landscape or portrait also leaves it at 0, so either case skips the splash.
        int resId = 0;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            resId = getResources().getIdentifier("console_game_common_welcome_land", "drawable", getPackageName());
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            resId = getResources().getIdentifier("console_game_common_welcome", "drawable", getPackageName());
        }
        if (resId != 0 && hasWelcome) {
            rootLayout.setBackgroundResource(resId);
            // Alpha rises from 0.3 to 1 over 1500 ms, and the game starts only when the fade ends.
            Animation animation = new AlphaAnimation(0.3f, 1f);
            animation.setDuration(1500);
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    enterGame();
                }
            });
            rootLayout.startAnimation(animation);
        } else {
            enterGame();
        }
    }

    private void enterGame() {
        LogUtils.d("======>跳转到游戏主界面");
        String packageName = getPackageName();
        // The main activity is reached through an implicit action built from the package name; for
        // example, package com.demo.game gives action com.demo.game.MAIN.
        String intentName = packageName + ".MAIN";
        Intent intent = new Intent(intentName);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the game does not return
        // here.
        finish();
    }
}
