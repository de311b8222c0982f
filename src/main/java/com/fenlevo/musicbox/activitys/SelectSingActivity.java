/*
 * Searches songs by the typed text, shows the server's paged results in a pull-to-refresh list,
 * and routes taps to recording, playback, payment or login. Each text change, pull-down and
 * pull-up calls setSongDate with type 0, 1 or 2. The response then flows through setSucceed or
 * setFaile and setAdapterData, which either replaces or appends to listSong before setMyAdapter
 * redraws the list. The page and oldpage fields are shared across these calls, so a failed or
 * empty request can roll back to the last good page. onResume reloads the login state that every
 * click handler checks, and a successful Alipay payment re-runs the current search.
 */
package com.fenlevo.musicbox.activitys;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.alipay.ALiPay;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.bean.SongJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SDTool;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableListView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 点歌界面
 */
public class SelectSingActivity extends Activity implements View.OnClickListener {

	/**
	 * Backs the adapter; a search (type 0) or pull-down (type 1) replaces this reference with the
	 * server's list, while a pull-up (type 2) appends to it.
	 */
	private List<Song> listSong = new ArrayList<Song>();
	private ImageView select_sing_back_iv;
	private EditText select_sing_et;
	private PullToRefreshLayout select_sing_refresh_view;
	private PullableListView select_sing_plv;
	/**
	 * Page number sent to the server; callers set it before calling setSongDate, which reads the
	 * field rather than taking it as a parameter.
	 */
	private int page = 1;
	/**
	 * Page held before the latest request, restored into page when the request fails or returns
	 * nothing, e.g. page 3, pull up gives page 4, empty result sets page back to 3.
	 */
	private int oldpage;
	private CommonAdapter<Song> mAdapter;
	private PayDialog payDialog;
	private UserInfo userInfo;
	/**
	 * Set only by getUserInfo in onResume; the row and item click handlers read it to choose
	 * between acting and prompting for login.
	 */
	private boolean isLogin;
	private int userId;
	private View loading_more_include;
	private ExitDialog exitDialog;
	/**
	 * Latest search text; it stays null until the first edit, so pulling before typing just
	 * finishes the animation without a request.
	 */
	private String select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_sing);
		// Must run before the listener is attached, because init is what assigns
		// select_sing_back_iv.
		init();
		select_sing_back_iv.setOnClickListener(this);
	}

	void init() {
		select_sing_back_iv = (ImageView) findViewById(R.id.select_sing_back_iv);
		select_sing_et = (EditText) findViewById(R.id.select_sing_et);
		select_sing_refresh_view = (PullToRefreshLayout) findViewById(R.id.select_sing_refresh_view);
		select_sing_plv = (PullableListView) findViewById(R.id.select_sing_plv);
		// Enables both pull-down refresh and pull-up load-more on the layout.
		select_sing_refresh_view.setPullDownUp(true, true);
		select_sing_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				if (select != null) {
					// Pull-down reloads from page 1; oldpage keeps the current page in case the
					// reload fails.
					oldpage = page;
					page = 1;
					setSongDate(1, select);
				} else {
					select_sing_refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if (select != null) {
					oldpage = page;
					// Page is advanced before the call so setSongDate requests the next page; a
					// failure or empty result undoes this through oldpage.
					page++;
					setSongDate(2, select);
				} else {
					select_sing_refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
		});
		select_sing_plv.setIsPullDown(true);
		loading_more_include = findViewById(R.id.loading_more_include);
		select_sing_plv.setFocusable(false);
		select_sing_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including deleting characters, sends a new request with the full
				// current text.
				select = select_sing_et.getText().toString();
				oldpage = page = 1;// 新的搜索词从第一页查起
				setSongDate(0, select);
			}
		});
		select_sing_plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Bought songs open recording directly; unbought songs go by price: empty is an
				// error, above zero opens payment, and zero or below is treated as free.
				if (isLogin) {
					if (listSong.get(position).isBuy()) {
						// Recording is only started when SDTool reports an SD card; otherwise a
						// toast is shown instead.
						if (SDTool.isHaveSD()) {
							Intent intent = new Intent(SelectSingActivity.this, RecordPlayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("Song", listSong.get(position));
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							ShowToast.showToast(SelectSingActivity.this, "无SD卡");
						}

					} else if (listSong.get(position).getPrice() == null || listSong.get(position).getPrice().equals("")) {
						ShowToast.showToast(SelectSingActivity.this, "出错啦");
					} else {
						if (Double.parseDouble(listSong.get(position).getPrice()) > 0) {
							payDialogShow(listSong.get(position).getName(), listSong.get(position).getPrice(), listSong.get(position)
									.getId());
						} else {
							if (SDTool.isHaveSD()) {
								Intent intent = new Intent(SelectSingActivity.this, RecordPlayActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("Song", listSong.get(position));
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								ShowToast.showToast(SelectSingActivity.this, "无SD卡");
							}
						}
					}
				} else {
					exitDialogShow();
				}
			}
		});

	}

	/**
	 * 刷新加载成功
	 * 
	 * @param msg 1 下拉刷新，2 上拉加载
	 */
	private void setSucceed(int msg) {
		// A msg of 0, used by text searches, matches no case, so no pull animation is finished for
		// it.
		switch (msg) {
		case 1:
			if (select_sing_refresh_view != null) {
				select_sing_refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			break;
		case 2:
			if (select_sing_refresh_view != null) {
				select_sing_refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			break;
		}
	}

	/**
	 * 刷新加载失败
	 * 
	 * @param msg 1 下拉刷新，2 上拉加载
	 */
	private void setFaile(int msg) {
		switch (msg) {
		case 1:
			if (select_sing_refresh_view != null) {
				select_sing_refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
			}
			break;
		case 2:
			if (select_sing_refresh_view != null) {
				select_sing_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
			break;
		}
	}

	/**
	 * 设置list数据
	 * 
	 * @param songs
	 * @param state
	 */
	void setAdapterData(List<Song> songs, int state) {
		// Types 0 and 1 swap in the new list, so an empty result clears the rows; type 2 appends,
		// so an empty page leaves existing rows unchanged.
		switch (state) {
		case 0:
			listSong = (ArrayList<Song>) songs;
			setMyAdapter();
			break;
		case 1:
			listSong = (ArrayList<Song>) songs;
			setMyAdapter();
			break;
		case 2:

			listSong.addAll(songs);
			setMyAdapter();
			break;
		}

	}

	/**
	 * 获取列表数据
	 */
	private void setSongDate(final int type, String select) {
		// With no network no request is made, and the page rollback and failure animation run at
		// once.
		if (NetCheck.isCheck(SelectSingActivity.this)) {
			RequestParams requestParams = new RequestParams();
			// The uid is only sent once onResume has loaded user info; before that the request
			// carries just page and name.
			if (userInfo != null && !userInfo.equals("")) {
				requestParams.addBodyParameter("uid", "" + userInfo.getUserId());
			}
			requestParams.addBodyParameter("page", "" + page);
			requestParams.addBodyParameter("name", select);
			HttpxUtils httpxUtils = new HttpxUtils(SelectSingActivity.this);
			httpxUtils.httpPost(requestParams, MusicBoxUrl.SELECTSONG_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

				@Override
				public void callSuccessBack(String json) {
					if (json != null && !json.equals("")) {
						SongJson songJson = JsonUtils.getListSong(json);
						if (songJson != null && !songJson.equals("")) {
							// Only code 200 counts as success; setSucceed runs before the rows are
							// applied, even when the result turns out empty.
							if (songJson.getCode() == 200) {
								setSucceed(type);
								if (songJson.getResult() != null && !songJson.getResult().equals("")) {
									setAdapterData(songJson.getResult(), type);
									// The list was already updated above, so an empty result only
									// rolls back page and picks a toast, e.g. a load-more
									// returning zero songs shows "已经到底了".
									if (songJson.getResult().size() <= 0) {
										page = oldpage;
										if (type == 2) {
											ShowToast.showToast(SelectSingActivity.this, "已经到底了");
										} else if (type == 0) {
											ShowToast.showToast(SelectSingActivity.this, "暂无数据");
										} else if (type == 1) {
											ShowToast.showToast(SelectSingActivity.this, "暂无数据");
										}
									}
								} else {
									// A null result skips setAdapterData entirely, hides the
									// load-more footer and keeps the rows already shown.
									if (loading_more_include.getVisibility() != View.GONE) {
										loading_more_include.setVisibility(View.GONE);
									}
									page = oldpage;
									ShowToast.showToast(SelectSingActivity.this, "暂无数据");
								}
							} else {
								// A non-200 code hides the footer, undoes the page change and
								// plays the failure animation.
								if (loading_more_include.getVisibility() != View.GONE) {
									loading_more_include.setVisibility(View.GONE);
								}
								page = oldpage;
								setFaile(type);
							}
						} else {
							if (loading_more_include.getVisibility() != View.GONE) {
								loading_more_include.setVisibility(View.GONE);
							}
							page = oldpage;
							ShowToast.showToast(SelectSingActivity.this, "服务器返回为空");
							setFaile(type);
						}
					} else {
						if (loading_more_include.getVisibility() != View.GONE) {
							loading_more_include.setVisibility(View.GONE);
						}
						page = oldpage;
						ShowToast.showToast(SelectSingActivity.this, "服务器返回为空");
						setFaile(type);
					}
				}

				@Override
				public void callFailureBack() {
					// Transport failure gets the same rollback as a bad response code, plus a
					// server-error toast.
					if (loading_more_include.getVisibility() != View.GONE) {
						System.out.println("@@@@    Include   " + (loading_more_include.getVisibility() == View.GONE));
						loading_more_include.setVisibility(View.GONE);
					}
					page = oldpage;
					setFaile(type);
					ShowToast.showToast(SelectSingActivity.this, "服务器错误");
				}
			});
		} else {
			page = oldpage;
			setFaile(type);
			ShowToast.showToast(SelectSingActivity.this, "当前网络不可用");
		}
	}

	/**
	 * 更新适配器
	 */
	void setMyAdapter() {
		// The first call builds the adapter and attaches it to the list; later calls hand over the
		// current listSong reference and redraw.
		if (mAdapter != null) {
			mAdapter.setDatas(listSong);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new CommonAdapter<Song>(SelectSingActivity.this, listSong, R.layout.item_train_select_list) {
				@Override
				public void convert(ViewHolder helper, final Song item) {
					// A missing or empty name is shown as "未命名" so the row never shows stale text
					// from a reused view.
					if (item.getName() != null && !item.getName().equals("")) {
						helper.setText(R.id.item_recommend_sing_name_tv, item.getName());
					} else {
						helper.setText(R.id.item_recommend_sing_name_tv, "未命名");
					}
					if (item.getRemark() != null && !item.getRemark().equals("")) {
						helper.setText(R.id.item_recommend_sing_desc_tv, item.getRemark());
					} else {
						helper.setText(R.id.item_recommend_sing_desc_tv, "");
					}

					final TextView item_recommend_sing_download_iv = (TextView) helper.getView(R.id.item_recommend_sing_download_iv);
					final TextView item_recommend_sing_play_iv = (TextView) helper.getView(R.id.item_recommend_sing_play_iv);
					ImageView song_head = (ImageView) helper.getView(R.id.item_recommend_sing_iv);
					// 复用的行先回到布局里的样子，收费行再改
					item_recommend_sing_play_iv.setText("试听");
					item_recommend_sing_download_iv.setBackgroundResource(R.drawable.item_select_sing_buy_iv);
					item_recommend_sing_download_iv.setVisibility(View.VISIBLE);
					// Cover images load through XutilsImageLoader in round mode; rows without one
					// fall back to the default drawable.
					if (item.getImage() != null && !item.getImage().equals("")) {
						XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(SelectSingActivity.this, XutilsImageLoader.ROUND);
						xutilsImageLoader.display(song_head, item.getImage());
					} else {
						song_head.setImageResource(R.drawable.iv_sing_default);
					}
					// Bought rows label the download button "录音" and make the play button visible
					// again if a reused row had hidden it.
					if (item.isBuy()) {
						item_recommend_sing_download_iv.setText("录音");
						if (item_recommend_sing_play_iv.getVisibility() == View.INVISIBLE) {
							item_recommend_sing_play_iv.setVisibility(View.VISIBLE);

						}
					} else {
						if (item.getPrice() != null && !item.getPrice().equals("")) {
							// Only the exact string "0" takes the free branch here.
							if (item.getPrice().equals("0")) {
								item_recommend_sing_download_iv.setText("录音");
								if (item_recommend_sing_play_iv.getVisibility() == View.INVISIBLE) {
									item_recommend_sing_play_iv.setVisibility(View.VISIBLE);
								}
							} else {
								// Priced rows show the price, e.g. "¥3", on the play button and
								// hide the download button.
								item_recommend_sing_play_iv.setText("¥" + item.getPrice());
								item_recommend_sing_download_iv.setBackgroundResource(R.drawable.bg_sing_price);
								if (item_recommend_sing_download_iv.getVisibility() == View.VISIBLE) {
									item_recommend_sing_download_iv.setVisibility(View.INVISIBLE);
								}
							}

						} else {
							// A missing price labels the download button "出错啦" and resets its
							// background.
							item_recommend_sing_download_iv.setText("出错啦");
							item_recommend_sing_download_iv.setBackgroundResource(R.drawable.item_select_sing_buy_iv);
						}
					}
					// The download button only shows a toast; recording is reached through the row
					// click instead.
					item_recommend_sing_download_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ShowToast.showToast(SelectSingActivity.this, "暂未开放");
						}
					});
					item_recommend_sing_play_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Mirrors the row click but opens SingPlayActivity, passing the song
							// as an extra, for bought or free songs.
							if (isLogin) {
								if (item.isBuy()) {
									if (SDTool.isHaveSD()) {
										Intent intent = new Intent(SelectSingActivity.this, SingPlayActivity.class);
										intent.putExtra("Song", item);
										startActivity(intent);
									} else {
										ShowToast.showToast(SelectSingActivity.this, "无SD卡");
									}
								} else if (item.getPrice() == null || item.getPrice().equals("")) {
									ShowToast.showToast(SelectSingActivity.this, "出错啦");
								} else {
									if (Double.parseDouble(item.getPrice()) > 0) {
										payDialogShow(item.getName(), item.getPrice(), item.getId());
									} else {
										if (SDTool.isHaveSD()) {
											Intent intent = new Intent(SelectSingActivity.this, SingPlayActivity.class);
											intent.putExtra("Song", item);
											startActivity(intent);
										} else {
											ShowToast.showToast(SelectSingActivity.this, "无SD卡");
										}
									}
								}
							} else {
								exitDialogShow();
							}
						}
					});

				}
			};

			select_sing_plv.setAdapter(mAdapter);
		}
	}

	/**
	 * 获取歌曲名字
	 */
	private List<String> getPathFromSD() throws IOException {
		// Collects audio file names directly under MusicBox/Music on external storage, creating
		// that folder if it is absent.
		List<String> musicList = new ArrayList<String>();
		String musicPath = Environment.getExternalStorageDirectory().toString() + "/MusicBox/Music";
		File musicDir = new File(musicPath);
		if (!musicDir.exists()) {
			musicDir.mkdir();
		}

		System.out.println("@@@@    歌曲搜索    musicDir=" + musicDir.toString());
		if (musicDir.length() > 0) {
			File[] files = musicDir.listFiles();
			if (files.length > 0) {
				for (File file : files) {
					if (checkIsMusicFile(file.getPath())) {
						// Strips the folder prefix, so ".../MusicBox/Music/a.mp3" is stored as
						// "a.mp3".
						musicList.add(file.getPath().replace(musicPath + "/", ""));
					}
				}
			}
		}
		return musicList;
	}

	/**
	 * 根据后缀名判断是否是音频文件
	 * 
	 * @param fName
	 *            文件路径
	 * @return 是音频文件返回true，否则返回false
	 */
	private boolean checkIsMusicFile(String fName) {
		// The extension is the text after the last dot, lower-cased, so "Song.MP3" passes; a name
		// with no dot is compared whole.
		boolean isMusicFile = false;
		// 获取文件扩展名
		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		if (FileEnd.equals("mp3") || FileEnd.equals("wav") || FileEnd.equals("flac") || FileEnd.equals("wma") || FileEnd.equals("ogg")) {
			isMusicFile = true;
		} else {
			isMusicFile = false;
		}
		return isMusicFile;
	}

	/**
	 * 跳转登陆
	 */
	void exitDialogShow() {
		// A fresh dialog is built on every call; confirming opens LoginActivity, and both buttons
		// dismiss it first.
		exitDialog = new ExitDialog(SelectSingActivity.this);
		exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
			@Override
			public void setTrueBack() {
				exitDialog.dismiss();
				Intent intent = new Intent(SelectSingActivity.this, LoginActivity.class);
				startActivity(intent);
			}

			@Override
			public void setCancelBack() {
				exitDialog.dismiss();

			}
		});

		exitDialog.show();
		// The title is set after show(), on the dialog instance that is already displayed.
		exitDialog.setTitleText("是否登录");
	}

	/**
	 * 支付弹出框
	 */
	void payDialogShow(final String title, final String price, final String songId) {
		// Builds a new payment dialog per tap, and the caller passes the song's name, price and
		// id.
		payDialog = new PayDialog(SelectSingActivity.this);
		payDialog.setPayDialogSetBackListent(new PayDialog.PayDialogSetBackListent() {

			@Override
			public void setSureBack(int payType) {
				// Only payType 0, Alipay, is handled; any other choice closes nothing and starts
				// no payment.
				switch (payType) {
				case 0:
					ALiPay aLiPay = new ALiPay(SelectSingActivity.this);
					aLiPay.setALiPayCallBack(new ALiPay.ALiPayCallBack() {

						@Override
						public void successCallBack() {
							// A successful payment re-runs the current search as type 0, replacing
							// the rows with a fresh server response for the page in page.
							setSongDate(0, select);
						}

						@Override
						public void failureCallBack() {
						}
					});
					// userId comes from getUserInfo and is only non-zero when a logged-in user was
					// found.
					aLiPay.pay(userId, "6", songId, title, title, price);
					ShowToast.showToast(SelectSingActivity.this, "支付宝");
					break;
				}
			}

			@Override
			public void setCancleBack() {
			}
		});
		payDialog.show();
		payDialog.setTitleText(title);
		payDialog.setPrice(price);
	}

	/**
	 * 获取用户数据
	 */
	private void getUserInfo() {
		// The user counts as logged in only when stored info exists and its id is above zero.
		userInfo = SaveTools.getUserInfo(SelectSingActivity.this);
		if (userInfo != null && !userInfo.equals("")) {
			if (userInfo.getUserId() > 0) {
				userId = userInfo.getUserId();
				isLogin = true;
			} else {
				userId = 0;
				isLogin = false;
			}
		} else {
			// When no info is stored, userId keeps whatever value it had before; only isLogin is
			// cleared.
			isLogin = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means returning from LoginActivity updates isLogin without
		// recreating the screen.
		getUserInfo();
		// 友盟的Resume的调用
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// 友盟的Pause的调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener, and tapping it closes the screen.
		switch (v.getId()) {
		case R.id.select_sing_back_iv:
			finish();
			break;
		}
	}
}
