/*
 * Applies the app's scale and fade transitions through overridePendingTransition, which only takes
 * effect right after startActivity or finish.
 */
package com.talrarex.monitor.utils;

import android.app.Activity;

import com.talrarex.monitor.R;

/**
 * @describe 动画工具类
 */
public class AnimUtils {

    /**
     * 出栈进场动画
     */
    public static void intentScaleOut(Activity activity){
        // 0 leaves the incoming activity unanimated.
        activity.overridePendingTransition(0, R.anim.scale_off);
    }
    
    /**
     * 入栈出场动画
     */
    public static void intentScaleIn(Activity activity){
        activity.overridePendingTransition(R.anim.scale_in, R.anim.alpha_out);
    }
}
