/*
 * Binds native MP3 encoding from the mp3lame library: init with rates and channels, convertmp3 a
 * PCM file, then destroy.
 */
package com.fenlevo.musicbox.mp3encode;

public class JNIMp3Encode {
    /**
     * 加载外部动态库
     *
     */
    static {
        System.loadLibrary("mp3lame");
    }
    /**
     * 初始化
     *
     */
    public native void init(int in_samplerate, int out_channel, int out_samplerate);
    public native void convertmp3(String pcmPath, String mp3path);
    public native void destroy();
}
