/*
 * Gathers the app's fixed strings in one static holder: server endpoint addresses built from one
 * domain, payment callback addresses, refresh mode codes, key names, a push action and storage
 * folders. Every value is computed once, when the class is first loaded. Later changes to the
 * domain property or to external storage never reach these constants.
 */
package com.fenlevo.musicbox.bean;

import android.os.Environment;

public class MusicBoxUrl {
	//api访问
	public static final String DOMAIN = System.getProperty("musicbox.domain", "http://app.musicapp.example");									//API地址

	/**
	 * Each path starts with a slash and the fallback DOMAIN has no trailing one, so plain
	 * concatenation gives a full address. Setting the musicbox.domain system property before this
	 * class loads replaces the fallback for every endpoint at once.
	 */
	public static final String REGISTER_URL = DOMAIN + "/api/user/register.html";                   //注册用户
	public static final String GETCODE_URL = DOMAIN + "/api/user/verifily.html";                    //获取验证码
	public static final String LOGIN_URL = DOMAIN + "/api/user/login.html";                         //用户登录
	public static final String FORGETPWD_URL = DOMAIN + "/api/user/forget.html";                    //忘记密码
	public static final String MODIFYPWD_URL = DOMAIN + "/api/user/modifypassword.html";            //修改密码

	public static final String MODIFYINFO_URL = DOMAIN + "/api/user/modify.html"; 					//修改用户信息
	public static final String BUYSONG_URL = DOMAIN + "/api/songbuy/index.html";					//公开点歌
	public static final String LISTSONGBUY_URL = DOMAIN + "/api/songbuy/list.html";                 //点歌列表
	public static final String PRICEWLS_URL = DOMAIN + "/api/educated/price.html";                  //轮训价格
	public static final String BUYWLS_URL = DOMAIN + "/api/user/setting.html";                      //个人设置
	public static final String SELECTSONG_URL = DOMAIN + "/api/educated/accompaniment.html";        //用户选择歌曲题目
	public static final String SYSMESSAGE_URL = DOMAIN + "/api/songbuy/push.html";                  //用户首页系统信息

	public static final String HOTNEWS_URL = DOMAIN + "/api/news/hotnews.html";                     //热点信息
	/**
	 * Resolves to the same address as MYPARTY_URL below.
	 */
	public static final String JOINPARTY_URL = DOMAIN + "/api/activity/lists.html";                 //获取活动列表
	public static final String PARTYJOIN_URL = DOMAIN + "/api/activity/add.html";                   //用户参加活动


	public static final String HEADIMAGE_URL = DOMAIN + "/api/user/portrait.html"; 					//用户上传头像
	public static final String PRIZE_URL = DOMAIN + "/api/prize/index.html"; 						//用户获取新人礼
	public static final String TEXT_URL = DOMAIN + "/api/text/lists.html"; 							//用户浏览文章
	public static final String STUDENT_URL = DOMAIN + "/api/admissions/lists.html"; 				//列出学员风采
	public static final String TECHERS_URL = DOMAIN + "/api/teacher/lists.html"; 					//列出老师名单
	public static final String SCHOOL_1_URL = DOMAIN + "/api/school/lists.html"; 					//学校介绍
	public static final String SCHOOL_2_URL = DOMAIN + "/api/training/lists.html"; 					//列出培训介绍
	public static final String VERSIONUPDATE = DOMAIN + "/api/user/version.html"; 					//版本升级
	public static final String NEWSLIST_URL = DOMAIN + "/api/news/lists.html"; 			            //资讯列表
	public static final String ADVICE_URL = DOMAIN + "/api/feedback/index.html"; 			        //意见反馈
	public static final String MYPARTY_URL = DOMAIN + "/api/activity/lists.html"; 			        //我参加的活动列表
	public static final String TRAIN_HOME_URL = DOMAIN + "/api/educated/index.html"; 			    //轮训首页
	public static final String TRAINTOPIC_URL = DOMAIN + "/api/educated/topic.html"; 			    //轮训页面
	public static final String TRAINSECONDTHREE_URL = DOMAIN + "/api/educated/lists.html";          //轮训二级分类与三级横线列表
	public static final String ADDBG_URL = DOMAIN + "/api/headimg/index.html"; 			            //添加背景
	public static final String BGIMAGE_URL = DOMAIN + "/api/headimg/lists.html"; 			        //获取背景图片列表
	public static final String DELETEBG_URL = DOMAIN + "/api/headimg/delete.html"; 			        //删除背景图
	public static final String MODIFYTEL_URL = DOMAIN + "/api/user/modifybinding.html";				//修改绑定帐号
	public static final String MAJOR_URL = DOMAIN + "/api/major/lists.html";						//专业列表

	/**
	 * Unlike the .html endpoints above, the payment addresses use the api.php path form.
	 */
	public static final String WX_PREPAYID_URL = DOMAIN + "/api.php/Wxpay/index";	        		//微信获取prepayid


	//支付回调地址
	public static final String ALP_NOTIFY_URL = DOMAIN + "/api.php/Pay/notifyurl";			        //支付宝支付回调
	public static final String WX_NOTIFY_URL = DOMAIN + "/api.php/Wxpay/wxnotify";			        //微信支付回调



	/**
	 * The three refresh modes are the values 0, 1 and 2; callers compare them by value, so the
	 * numbers must stay distinct.
	 */
	public final static int REFRESH_FIRST = 0; // 第一次进入程序操作
	public final static int REFRESH_DOWN = 1; // 下拉刷新
	public final static int REFRESH_UP = 2; // 上拉刷新


	/**
	 * These are key names, not addresses; each must stay distinct from the others so that records
	 * stored under them do not collide.
	 */
	public final static String HOME_SAVE = "HomeSave"; 										//首页功能栏全部按钮点击的情况
	public final static String STUDENT_SAVE = "StudentSave";								//学生风采页面全部按钮点击的情况
	public final static String TRAINHOME_SAVE = "TrainHomeSave";							//轮训首页
	public final static String TRAINWRITESECOND_SAVE = "TrainWriteSecondSave";				//轮训创作手动谱二级列表的点击情况
	public final static String TRAINWRITETHREE_SAVE = "TrainWriteThreeSave";				//轮训创作三级列表的点击情况是否需要进入阐述题目
	public final static String TRAINWRITEFOUR_SAVE = "TrainWriteFourSave";                  //轮训创作四级列表的点击情况是否需要进入阐述题目
	public final static String TRAINLISTENTSECOND_SAVE = "TrainListentSecondSave";			//轮训听力二级列表的点击情况
	public final static String TRAINLISTENTTHREE_SAVE = "TrainListentThreeSave";			//轮训听力三级列表的点击情况
	public final static String TRAINLISTENTFOUR_SAVE = "TrainListentFourSave";              //轮训听力四级列表的点击情况



	/**
	 * Reuses the package name as the action string for push messages.
	 */
	public final static String ACTION = "com.fenlevo.musicbox"; 								//推送消息action


	/**
	 * Read at class load, so the path does not follow later storage changes; for example, a root
	 * of /storage/emulated/0 gives LRCFILE as /storage/emulated/0/MusicBox/Lrc.
	 */
	public static final String SD_K = Environment.getExternalStorageDirectory().toString();		//定义SD卡路径常量
	/**
	 * All five folders sit under SD_K/MusicBox; these constants only name them, and nothing here
	 * creates the directories.
	 */
	public static final String LRCFILE = SD_K + "/MusicBox/Lrc";								//Lrc文件保存地址
	public static final String SONGFILE = SD_K + "/MusicBox/Song";								//Song文件保存地址
	public static final String RECORDFILE = SD_K + "/MusicBox/Record";							//Record文件保存地址
	public static final String MARGEFILE = SD_K + "/MusicBox/Marge";							//Marge文件保存地址
	public static final String TEMPORARY = SD_K + "/MusicBox/Temporary";							//临时文件保存地址


}
