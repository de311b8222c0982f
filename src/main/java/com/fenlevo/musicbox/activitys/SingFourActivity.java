/*
 * Runs a single vocal-training topic screen: it plays the topic's accompaniment from a URL through
 * Player, records the user's voice and plays the recording back through Record, and keeps the
 * purchase state current. Four boolean flags track the state of the three buttons, and recording
 * and playback each refuse to start while the other is active. Playback callbacks from Record are
 * forwarded as messages to the handler, so the chronometer and icons change on the activity's
 * thread. Login and purchase state are read from SaveTools in getUserInfo and pushed into the
 * Player on create and on every resume.
 */
package com.fenlevo.musicbox.activitys;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.SingTopic;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.bean.UserInfoJson;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.fragments.MainFragment;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.Player;
import com.fenlevo.musicbox.tools.Record;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import net.sourceforge.simcpux.WXPay;

public class SingFourActivity extends Activity implements View.OnClickListener {

	private TopBarTitle sing_four_topBarTitle;
	private TextView sing_title_name_tv,sing_title_desc_tv;
	private ImageView sing_four_playback_iv,sing_four_content,sing_four_record_iv;
	private Chronometer sing_four_playback_ct,sing_four_record_ct;

	private Player player;
	private Song song;
	private PayDialog payDialog;
	private ExitDialog exitDialog;
	private LoadingDialog loadingDialog;
	private Record record;
	
	/**
	 * Topic passed in under the "SingThree" extra; onCreate and init call methods on it without a
	 * check, so the screen requires it.
	 */
	private SingTopic singTopic=null;
	
	private boolean isPlay=true;//开始按钮是播放
	private boolean isGoPlay=true;//播放状态
	private boolean isRecord=true; //停止录音
	private boolean isPlayBack=true; //停止回放
	
	private UserInfo userInfo;
	private boolean isLogin;
	private String username;
	private String password;
	private boolean isBuy;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_sing_four);
		// The key matches the one SingThreeActivity puts in its bundle, and "title" below
		// likewise.
		singTopic=(SingTopic) getIntent().getSerializableExtra("SingThree");
		title = getIntent().getStringExtra("title");
		// Must run before the song and init are built, since both read isBuy, isLogin and
		// userInfo.
		getUserInfo();
		song=new Song();
		song.setBuy(isBuy);
		song.setName("声乐伴奏");
		song.setPrice(SaveTools.getWLSPrice(this, "TrainSound"));
		// init looks up the views, so the setText calls below must come after it.
		init();
		sing_title_name_tv.setText(singTopic.getName());
		sing_title_desc_tv.setText(singTopic.getRemark());
		
		sing_four_topBarTitle.setTitleText(title);
		sing_four_topBarTitle.setLeft(true);
		sing_four_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			@Override
			public void setRightBack() {
			}
			@Override
			public void setLeftBack() {
				finish();
			}
		});
		
		// When the static receiver is null, no payment notification is handled here. Status 10
		// updates the stored user only when WXPay.from names this activity, so notifications for
		// other screens are ignored.
		if(MainFragment.myReceiver!=null){
			MainFragment.myReceiver.setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {
				@Override
				public void setBack(int backStatas) {
					switch (backStatas) {
					case 10:
						if(WXPay.from.equals("SingFourActivity")){
							userInfo.setIsTrainSound(true);
							SaveTools.setUserInfo(SingFourActivity.this, userInfo);
						}
						break;
					default:
						break;
					}
				}
			});
		}
	}
	void init(){
		sing_four_topBarTitle=(TopBarTitle) findViewById(R.id.sing_four_topBarTitle);
		sing_title_name_tv=(TextView) findViewById(R.id.sing_title_name_tv);
		sing_title_desc_tv=(TextView) findViewById(R.id.sing_title_desc_tv);
		sing_four_playback_iv=(ImageView) findViewById(R.id.sing_four_playback_iv);
		sing_four_content=(ImageView) findViewById(R.id.sing_four_content);
		sing_four_record_iv=(ImageView) findViewById(R.id.sing_four_record_iv);
		sing_four_playback_ct=(Chronometer) findViewById(R.id.sing_four_playback_ct);
		sing_four_record_ct=(Chronometer) findViewById(R.id.sing_four_record_ct);
		
		// The Player is built from the song created in onCreate, so init must run after song is
		// set.
		player=new Player(this, song);
		player.setUserInfo(userInfo);
		player.setBuy(isBuy);
		player.setLogin(isLogin);
		player.setPlayerListent(new Player.PlayerListent() {
			@Override
			public void setIsLogin(boolean is) {
				player.setLogin(is);
				sing_four_content.setImageResource(R.drawable.sing_start);
				isPlay=true;
			}
			@Override
			public void setIsBuy(boolean is) {
				if(is){
					buySong(1);
					isPlay=true;
				}
				
				sing_four_content.setImageResource(R.drawable.sing_start);
			}
			@Override
			public void setPlayStopBack(int stopStatas) {
				switch (stopStatas) {
				// Stop status 2 returns the button to its start state; other values leave it as it
				// is.
				case 2:
					isPlay=true;
					sing_four_content.setImageResource(R.drawable.sing_start);
					break;
				default:
					break;
				}
			}
		});
		
		// Recorder keyed by the topic name, which recordBegin also receives.
		record=new Record(this, singTopic.getName());
		
		//回放
		sing_four_playback_iv.setOnClickListener(this);
		//播放
		sing_four_content.setOnClickListener(this);
		//录音
		sing_four_record_iv.setOnClickListener(this);
	}
	/**
	 * Toggles the accompaniment when a network is available. While isPlay is true, a press shows
	 * the stop icon and then either loads the URL on a background thread (first press, isGoPlay
	 * true) or resumes with play(). While isPlay is false, a press pauses. For example, three
	 * presses give playUrl, pause, play.
	 */
	void playMusic(){
		if(NetCheck.isCheck(this)){
			if(isPlay){
				sing_four_content.setImageResource(R.drawable.sing_stop);
				isPlay=false;
				if(isGoPlay){
					new Thread(){
						public void run(){
							player.playUrl(singTopic.getMusic());
						}
					}.start();
					isGoPlay=false;
				}else{
					player.play();
				}
			}else{
				sing_four_content.setImageResource(R.drawable.sing_start);
				player.pause();
				isPlay=true;
			}
		}else{
			ShowToast.showToast(this, "请检查网络连接");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sing_four_playback_iv://回放
			
			// Playback is refused while a recording is in progress (isRecord false).
			if(isRecord){
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					// isPlayBack true means idle, so this branch starts playback after building a
					// new Record for the topic.
					if(isPlayBack){
						//播放
						sing_four_playback_iv.setImageResource(R.drawable.sing_play_playback_02);
						if(record!=null){
							record=new Record(this, singTopic.getName());
						}
						isPlayBack=false;
					}else{
						// Stopping returns the flag to idle. The callback is still set below, but
						// no new playback thread starts.
						sing_four_playback_iv.setImageResource(R.drawable.sing_playback);
						record.playBackStop();
						isPlayBack=true;
					}
					record.setPlayBackStartInterface(new Record.PlayBackStartInterface() {
						@Override
						public void setStopBack(int type) {
							switch (type) {
							case 0://正常停止
								Message message2=new Message();
								message2.what=0;
								handler.sendMessage(message2);
								break;
							case 1://没有录音
								Message message=new Message();
								message.what=1;
								handler.sendMessage(message);
								break;
							case 2://播放出错
								Message message3=new Message();
								message3.what=2;
								handler.sendMessage(message3);
								break;

							default:
								break;
							}
						}
						@Override
						public void setPlayBack() {
							// A playback start is sent as what -1, which starts the playback
							// chronometer.
							Message message=new Message();
							message.what=-1;
							handler.sendMessage(message);
						}
					});
					// 先设好回调再开始回放，回放开始的通知才不会丢
					if(!isPlayBack){
						new Thread(){
							public void run(){
								record.playBackStart();
							}
						}.start();
					}
				}else{
					ShowToast.showToast(this, "无SD卡");
				}
			}else{
				ShowToast.showToast(this, "正在录音奥");
			}
			
			
			break;
		case R.id.sing_four_content://播放
			playMusic();
			break;		
		case R.id.sing_four_record_iv://录音	
			// Recording is refused while playback runs (isPlayBack false).
			if(isPlayBack){
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					if(isRecord){
						//开始录音
						sing_four_record_iv.setImageResource(R.drawable.sing_play_record_02);
						sing_four_record_ct.setVisibility(View.VISIBLE);
						// Setting the base to the current elapsed time makes the chronometer count
						// from zero.
						sing_four_record_ct.setBase(SystemClock.elapsedRealtime());
						sing_four_record_ct.start();
						isRecord=false;
						// recordBegin runs on its own thread. recordStop is called on the UI
						// thread when the button is pressed again.
						new Thread() {
							public void run() {
								record.recordBegin(singTopic.getName());
							}
						}.start();
					}else{
						sing_four_record_iv.setImageResource(R.drawable.sing_record);
						sing_four_record_ct.stop();
						record.recordStop();
						isRecord=true;
					}
				}else{
					ShowToast.showToast(this, "无SD卡");
				}
				
			}else{
				ShowToast.showToast(this, "正在回放奥");
			}
			
			break;
		}
	}
	/**
	 * Handles playback events on the activity's thread. -1 shows the playback chronometer and
	 * starts it from zero, and 0 only stops it. 1 (no recording) and 2 (playback error) hide it,
	 * reset isPlayBack to idle and restore the playback icon, and case 1 also tells the user no
	 * recording exists.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case -1://开始回放
				sing_four_playback_ct.setVisibility(View.VISIBLE);
				sing_four_playback_ct.setBase(SystemClock.elapsedRealtime());
				sing_four_playback_ct.start();
				break;
			case 0:
				sing_four_playback_ct.stop();
				break;
			case 1:
				sing_four_playback_ct.setVisibility(View.GONE);
				sing_four_playback_ct.stop();
				ShowToast.showToast(SingFourActivity.this, "还没有录音奥");
				isPlayBack=true;
				sing_four_playback_iv.setImageResource(R.drawable.sing_playback);
				break;
			case 2:
				sing_four_playback_ct.setVisibility(View.GONE);
				sing_four_playback_ct.stop();
				isPlayBack=true;
				sing_four_playback_iv.setImageResource(R.drawable.sing_playback);
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		getUserInfo();
		// 登录或付款回来后，播放器也按刷新后的用户、登录和购买状态检查
		player.setUserInfo(userInfo);
		player.setLogin(isLogin);
		player.setBuy(isBuy);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Stops and releases the player, then stops the recorder. playBackStop is called only when
		// isPlayBack shows playback running.
		super.onDestroy();
		if(player!=null){
			player.stop();
		}
		player=null;
		//离开时停下录音和回放
		record.recordStop();
		if(!isPlayBack){
			record.playBackStop();
		}
	}
	
	/**
	 * Asks whether to log in. Confirming dismisses the dialog and opens LoginActivity; cancelling
	 * only dismisses it.
	 */
	void exitDialogShow(){
		exitDialog=new ExitDialog(this);
		exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
			@Override
			public void setTrueBack() {
				exitDialog.dismiss();
				Intent intent=new Intent(SingFourActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			@Override
			public void setCancelBack() {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
		exitDialog.setTitleText("是否登录");
	}
	
	/**
	 * Posts the stored phone number and password with isTrainSound set to isbuy, so buySong(1)
	 * sends "1". A loading dialog is created and shown only when none exists yet.
	 */
	private void buySong(int isbuy) {
		if(loadingDialog==null){
			loadingDialog=new LoadingDialog(this);
			loadingDialog.show();
			loadingDialog.setText("加载中");
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("username", username);
		requestParams.addBodyParameter("password", password);
		requestParams.addBodyParameter("isTrainSound", isbuy+"");
		HttpxUtils httpxUtil = new HttpxUtils(this);
		httpxUtil.httpPost(requestParams, MusicBoxUrl.BUYWLS_URL);
		httpxUtil.setHttpCallBack(new HttpxUtils.HttpCallBack() {
			@Override
			public void callSuccessBack(String backStatas) {
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
				// A null or empty body is ignored. Otherwise the server message is shown, and only
				// code 200 saves the returned user and copies its isTrainSound into isBuy and the
				// player.
				if(backStatas!=null&&!backStatas.equals("")){
					UserInfoJson infoJson=JsonUtils.getUserInfoJson(backStatas);
					ShowToast.showToast(SingFourActivity.this, infoJson.getMsg());
					if(infoJson.getCode()==200){
						SaveTools.setUserInfo(SingFourActivity.this, infoJson.getResult());
						isBuy=infoJson.getResult().getIsTrainSound();
						player.setBuy(isBuy);
					}
				}
			}
			@Override
			public void callFailureBack() {
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}
		});
	}
	/**
	 * Reloads the user, phone number and password from SaveTools. A null user or a user id of 0 or
	 * less counts as logged out with nothing bought. Otherwise isLogin is true and isBuy follows
	 * the stored isTrainSound flag.
	 */
	void getUserInfo(){
		userInfo=SaveTools.getUserInfo(this);
		username=SaveTools.getUserTel(this);
		password=SaveTools.getPassword(this);
		if(userInfo==null||userInfo.equals("")||userInfo.getUserId()<=0){
			isBuy=false;
			isLogin=false;
		}else{
			isBuy=userInfo.getIsTrainSound();
			isLogin=true;
		}
	}
}
