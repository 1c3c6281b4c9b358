/*
 * Full-screen loading dialog whose progress is timed, not measured: a 30 s linear animator runs
 * 0..300, where 0..100 drives the percentage and later values cycle trailing dots, while localised
 * tips rotate every 50 units. showSplash shows the dialog and starts the animator on the main
 * looper. hideSplash jumps to 100%, holds the dialog until adviceShowTime ms have passed since
 * showSplash, then fades the background over 500 ms and dismisses. isHiding keeps the fade from
 * starting twice, and the back key is swallowed.
 */
package game;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import platform.PlatformSDK;

public class SplashDialog extends Dialog {

    private Context mContext;
    private View mLayout;

    private long mStartTime;
    private long mleastShowTime = 2;//最小显示时间

    /**
     * Minimum time in milliseconds between showSplash and the start of the fade.
     */
    private int adviceShowTime = 100;
    private int LoadingInt = 0;
    private String[] LoadingArr = new String[]{".  ", ".. ", "..."};
    private Typeface tf;
    private View adviceTxt;
    private TextView adviceContentText;
    private TextView adviceTitleText;
    private TextView progressText;
    private TextView txtTipsLabel;
    private String[] tipMsgArr;
    /**
     * Starts at -1 so the first animator update always sets a tip.
     */
    private int tipIndex = -1;
    private boolean isHiding = false;
    private ValueAnimator animator;
    private ProgressBar progressbar;

    public SplashDialog(Context context) {
        super(context, PlatformSDK.style_Splash());
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show(), so these views exist only after showSplash has
        // called show().
        setContentView(PlatformSDK.splash_dialog());
        mLayout = findViewById(PlatformSDK.bg());
        adviceTxt = findViewById(PlatformSDK.adviceTxt());
        adviceContentText = findViewById(PlatformSDK.adviceContentTxt());
        adviceTitleText = findViewById(PlatformSDK.adviceTitleTxt());
        progressText = findViewById(PlatformSDK.progressTxt());
        txtTipsLabel = findViewById(PlatformSDK.txtTipsLabel());
        progressbar = findViewById(PlatformSDK.progressBar());
        progressText.setText("loading 0%");
        progressbar.setProgress(0);
    }

    public void showSplash() {
        // show() comes first because it inflates the layout that findViewById needs.
        show();
        isHiding = false;
        View bg = findViewById(PlatformSDK.bg());
        bg.setAlpha(1);
        mStartTime = System.currentTimeMillis();
        // A zero delay still defers the animation until after the current main-thread message
        // finishes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                progressAni();
            }
        }, 0);
    }

    //处理加载条动画
    public void progressAni() {
        // When meta-data "aid" is "formal3", tipMsgArr stays null and startRenderMsgs does
        // nothing.
        if (!MainActivity.getValue("aid").equals("formal3")) {
            // Builds a tag such as "zh-CN" from language and country; "en-*" picks the English
            // tips, simplified Chinese tags pick the simplified set, and every other tag uses the
            // traditional set.
            String lang = (MainActivity.getSystemLanguage()+ "-" + MainActivity.getCountryOrRegion()).replaceAll("_", "-");
            if (lang.startsWith("en")) {
                // The resource holds tips joined by "|", escaped because split takes a regex.
                tipMsgArr = MainActivity.context.getString(PlatformSDK.loadingtipsmsgsEN()).split("\\|");
            } else if (lang.equals("zh-CN") || lang.equals("zh-CHS") || lang.equals("zh-SG") || lang.contains("Hans")) {
                tipMsgArr = MainActivity.context.getString(PlatformSDK.loadingtipsmsgsC()).split("\\|");
            } else if (lang.equals("zh-HK") || lang.equals("zh-CHT") || lang.equals("zh-MO") || lang.contains("zh-TW")) {
                tipMsgArr = MainActivity.context.getString(PlatformSDK.loadingtipsmsgsT()).split("\\|");
            } else {
                tipMsgArr = MainActivity.context.getString(PlatformSDK.loadingtipsmsgsT()).split("\\|");
            }
            Log.d("lang", lang + "_" + tipMsgArr[0] + "_" + tipMsgArr[1] + "_" + tipMsgArr[2] + "_" + tipMsgArr[3] + "_" + tipMsgArr[4]);
        }
        progressbar.setProgress(0);
        progressText.setText("loading 0%");
        animator = new ValueAnimator();
        // 300 units over 30 000 ms is 10 units per second, so the bar reaches 100% after 10 s and
        // then shows only cycling dots for 20 s.
        animator.setIntValues(0, 300);
        animator.setDuration(30 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setEvaluator(null);
        animator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int curTime = (Integer) valueAnimator.getAnimatedValue();
                startRenderMsgs(curTime);
                int curProgress = curTime > 100 ? 100 : curTime;
                progressbar.setProgress(curProgress);
                if (curProgress >= 100) {
                    // curTime % 3 gives 0..2, indexing LoadingArr; for example 101 gives 2, "...".
                    LoadingInt = curTime % 3;
                    if (LoadingInt > 3) {
                        LoadingInt = 2;
                    }
                    progressText.setText("loading " + curProgress + "%" + LoadingArr[LoadingInt]);
                } else {
                    progressText.setText("loading " + curProgress + "%");
                }
            }
        };
        animator.setTarget(null);
        animator.addUpdateListener(listener);
        animator.start();
    }

    //loading 动画期间显示不同文本
    public void startRenderMsgs(int time) {
        if (tipMsgArr == null) {
            return;
        }
        // A tip lasts 50 units, which is 5 s; 0..49 gives tip 0, 50..99 gives tip 1, and an index
        // past the array, such as 5 with five tips, wraps to 0.
        if (tipIndex == time / 50) {
            return;
        }
        tipIndex = time / 50;
        if (tipIndex >= tipMsgArr.length || tipIndex < 0) {
            tipIndex = 0;
        }

        txtTipsLabel.setText(tipMsgArr[tipIndex]);
    }

    public void hideSplash() {
        if (animator != null) {
            // end() jumps to 300 and fires one last update that adds dots; the next two lines then
            // overwrite it with plain 100%.
            animator.end();
        }
        progressbar.setProgress(100);
        progressText.setText("loading 100%");
        // Later calls after the fade has started only reset the progress display.
        if (isHiding) {
            return;
        }

        long delta = System.currentTimeMillis() - mStartTime;
        // For example, a call 40 ms after showSplash retries in 60 ms; the retry calls end()
        // again, which does nothing to a finished animator.
        if (delta < adviceShowTime) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    hideSplash();
                }
            }, adviceShowTime - delta);
            return;
        }

        isHiding = true;
        View bg = findViewById(PlatformSDK.bg());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                AlphaAnimation anima = new AlphaAnimation(1.f, 0.f);
                anima.setDuration(500);
                anima.setAnimationListener(new AlphaAnimation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }
                });
                bg.startAnimation(anima);
            }
        };
        // Runs at once on the calling thread, not posted to a handler.
        run.run();
    }

    //过滤返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key stops the user from cancelling the splash.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
