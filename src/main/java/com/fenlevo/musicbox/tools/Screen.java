/*
 * Offers a lazily created singleton through the holder-class idiom, plus static helpers that read
 * the pixel size of the default display from the window service.
 */
package com.fenlevo.musicbox.tools;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * 工具类：Screen
 * <p>描述：屏幕的辅助工具类</p>
 */
public class Screen {
    /**
     * 获取ScreenHolder
     * @return
     */
    public static Screen getInstance() {
        // The JVM loads ScreenHolder, and builds the instance, only the first time this is called.
        // Class loading makes that step thread-safe without locks.
        return ScreenHolder.instance;
    }

    private Screen() {
    }

    /**
     * 获取屏幕宽度
     * @param mContext
     * @return
     */
    public static int Width(Context mContext) {

        // The size comes from the default display of the WindowManager that this Context provides.
        WindowManager wmManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wmManager.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * 获取屏幕高度
     * @param mContext
     * @return
     */
    public static int Height(Context mContext) {
        WindowManager wmManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wmManager.getDefaultDisplay();
        return display.getHeight();
    }

    private static class ScreenHolder {
        private static Screen instance = new Screen();
    }
}
