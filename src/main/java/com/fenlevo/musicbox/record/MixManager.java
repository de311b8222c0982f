/*
 * Declares native entry points, bound from the ffmpeg and transwav libraries loaded when the class
 * initialises, for mixing two audio files, combining audio with YUV into a video, converting
 * video, and converting MP3 to WAV. Every call runs in native code and returns an int.
 */
package com.fenlevo.musicbox.record;

public class MixManager {
	/*
	 * java程序调用JNI（Java Native Interface）过程为： 1, 编写java程序； 2, 编译java程序为class文件； 3,
	 * 用javah命令根据class文件生成以*.h为后缀的头文件（函数的声明）； 4,编写C程序（要符合JNI规范），实现*.h头文件（函数的定义）；
	 * 5,编译C程序生成动态库，比如生成DLL，SO文件，这个叫做JNI实现库；
	 * 6，java程序load（Runtime.loadLibrary）JNI实现库然后就可以调用C语言函数了。
	 */

	static {
		// If either library is absent, loading throws UnsatisfiedLinkError and the class cannot
		// initialise.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("transwav");
	}

	public native String getStringJni();

	/**
	 * 混合两音频
	 */
	public native int MixAudio(final String inauidopath1,
			final String inauidopath2, final String outpath);

	/**
	 * 制做音乐视频
	 */
	public native int MixMp4(final String inauidopath,
			final String inyuv, final String outpath);

	/**
	 * 视频转换
	 */
	public native int TransVideo(final String inputpath,
			final String outpath);

	/**
	 * mp3 转 wav 
	 */
	public native int TransMp3ToWav(String wavFilePath, String mp3FilePath, int sampleRateDefault, int channelDefault, int bitRateDefault);
	
	public native int getTotailLen(String  cmd);
	public native int getCurrSizeMp3();
	
}
