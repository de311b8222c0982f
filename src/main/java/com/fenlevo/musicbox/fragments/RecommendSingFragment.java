/*
 * Shows a paged song list from the server, with pull-to-refresh and load-more, and lets the user
 * try, record or buy each song. onCreateView reads the stored user, wires the views and starts the
 * first request. The refresh and load-more gestures adjust page and oldpage, then call setSongDate
 * with a type: 0 for the first load, 1 for refresh and 2 for load more. That type decides the
 * indicator handling in setSucceed and setFaile and whether setAdapterData replaces or appends
 * rows. Each row's bought flag and price decide whether a tap plays the song, opens the pay dialog
 * or asks the user to log in. A finished payment reloads the list.
 */
package com.fenlevo.musicbox.fragments;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.LoginActivity;
import com.fenlevo.musicbox.activitys.SingPlayActivity;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.alipay.ALiPay;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.bean.SongJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SDTool;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.fenlevo.musicbox.view.PullToRefreshLayout;
import com.fenlevo.musicbox.view.PullableListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.WXPay;

public class RecommendSingFragment extends Fragment {
	private View recommendSingView;
	/**
	 * Rows currently shown. It is replaced on types 0 and 1, appended to on type 2, and handed to
	 * the adapter by setMyAdapter.
	 */
	private List<Song> listSong = new ArrayList<Song>();
	private CommonAdapter<Song> mAdapter;
	private PullToRefreshLayout select_refresh_view;
	private PullableListView select_plv;
	private View loading_more_include;

	/**
	 * One-based page sent as "page". oldpage is the page to fall back to when a request fails or
	 * returns nothing, so a failed load-more doesn't skip a page. Example: on page 3, load-more
	 * sets oldpage=3 and page=4; an empty reply puts page back to 3.
	 */
	private int page = 1;
	private int oldpage;
	/**
	 * Name filter sent as the "name" parameter on every request.
	 */
	private String select = "";

	/**
	 * userId and isLogin are set by getUserInfo on create and on every resume, so a login made in
	 * LoginActivity counts once the user returns.
	 */
	private int userId;
	private boolean isLogin;
	private UserInfo userInfo;
	private LoadingDialog loadingDialog;
	private ExitDialog exitDialog;
	private PayDialog payDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		recommendSingView = inflater.inflate(
				R.layout.fragment_sing_recommend, container, false);
		// This must run before the first request so that it can carry the stored uid.
		getUserInfo();
		init();

		// Type 0 is the only type that shows the loading dialog, since no pull indicator is active
		// on first load.
		setSongDate(0, select);
		return recommendSingView;
	}

	void init() {
		select_refresh_view = (PullToRefreshLayout) recommendSingView
				.findViewById(R.id.select_refresh_view);
		// 设置可下拉刷新和加载更多
		select_refresh_view.setPullDownUp(true, true);
		select_refresh_view
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// A refresh restarts from the first page and makes 1 the fallback page as
						// well.
						page = 1;
						oldpage = 1;
						setSongDate(1, select);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// The current page is kept before advancing so that an empty or failed
						// load-more can restore it.
						oldpage = page;
						page++;
						setSongDate(2, select);
					}
				});

		select_plv = (PullableListView) recommendSingView
				.findViewById(R.id.select_plv);
		select_plv.setIsPullDown(true);
		loading_more_include = recommendSingView
				.findViewById(R.id.loading_more_include);

		// The receiver is a static field that can be null; in that case no payment broadcast
		// reloads this list.
		if (MainFragment.myReceiver != null) {
			MainFragment.myReceiver
					.setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {
						@Override
						public void setBack(int i) {
							// When the receiver reports 10, the list reloads only if WXPay.from
							// matches the tag this fragment passes to WXPay in payDialogShow. This
							// keeps another screen's payment from reloading this list.
							switch (i) {
							case 10:
								if (WXPay.from.equals("RecommendSingFragment")) {
									setSongDate(0, select);
								}
								break;
							}

						}
					});
		}
	}

	/** 请求成功处理 */
	private void setSucceed(int numb) {
		// Type 1 ends the refresh indicator and type 2 ends the load-more indicator. Type 0 has no
		// indicator, so nothing happens.
		switch (numb) {
		case 1:
			if (select_refresh_view != null) {
				select_refresh_view
						.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			break;
		case 2:
			if (select_refresh_view != null) {
				select_refresh_view
						.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			break;
		}
	}

	/** 请求失败处理 */
	private void setFaile(int numb) {
		// This mirrors setSucceed, but marks the indicator as failed.
		switch (numb) {
		case 1:
			if (select_refresh_view != null) {
				select_refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
			}
			break;
		case 2:
			if (select_refresh_view != null) {
				select_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
			break;
		}
	}

	/**
	 * Types 0 and 1 swap in the server list, even when it is empty. Type 2 appends to the current
	 * rows. The adapter then receives the resulting list.
	 */
	void setAdapterData(List<Song> songs, int state) {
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
	 * Sends uid (when known), page and the name filter to SELECTSONG_URL. Only a parsed reply with
	 * code 200 counts as success. Every other outcome hides the loading-more footer, restores page
	 * to oldpage, marks the indicator failed and shows a toast.
	 */
	private void setSongDate(final int type, String select) {
		// 是否有网络
		if (NetCheck.isCheck(recommendSingView.getContext())) {
			switch (type) {
			case 0:
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(recommendSingView
							.getContext());
				}
				loadingDialog.show();
				break;
			}

			RequestParams requestParams = new RequestParams();
			// With no stored user the uid parameter is left out, so the request goes without one.
			if (userInfo != null && !userInfo.equals("")) {
				requestParams.addBodyParameter("uid", "" + userInfo.getUserId());
			}
			requestParams.addBodyParameter("page", "" + page);
			requestParams.addBodyParameter("name", select);

			HttpxUtils httpxUtils = new HttpxUtils(
					recommendSingView.getContext());
			httpxUtils.httpPost(requestParams,
					MusicBoxUrl.SELECTSONG_URL);
			httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

				@Override
				public void callSuccessBack(String json) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					// 更新数据
					if (json != null && !json.equals("")) {
						SongJson songJson = JsonUtils.getListSong(json);
						if (songJson != null && !songJson.equals("")) {
							// Any code other than 200 is handled like an empty reply.
							if (songJson.getCode() == 200) {

								setSucceed(type);
								if (songJson.getResult() != null
										&& !songJson.getResult().equals("")) {
									// The rows are updated before the size check, so an empty
									// first load or refresh clears the list. After that, page
									// rolls back and the toast depends on the type. Example:
									// load-more to page 4 returns 0 songs, so page becomes 3 and
									// the end-of-list toast shows.
									setAdapterData(songJson.getResult(), type);
									if (songJson.getResult().size() <= 0) {
										page = oldpage;
										if (type == 2)
											ShowToast.showToast(
													recommendSingView
															.getContext(),
													"已经到底了");
										else if (type == 0)
											ShowToast.showToast(
													recommendSingView
															.getContext(),
													"暂无数据");
										else if (type == 1)
											ShowToast.showToast(
													recommendSingView
															.getContext(),
													"暂无数据");
									}
								} else {
									// A null result skips setSucceed, so the pull indicator is
									// never ended on this path.
									if (loading_more_include.getVisibility() != View.GONE) {
										loading_more_include
												.setVisibility(View.GONE);
									}
									page = oldpage;
									ShowToast.showToast(recommendSingView
											.getContext(), "暂无数据");
								}

							} else {
								if (loading_more_include.getVisibility() != View.GONE) {
									loading_more_include
											.setVisibility(View.GONE);
								}
								page = oldpage;
								ShowToast.showToast(recommendSingView.getContext(),
										"服务器返回为空");
								setFaile(type);
							}
						} else {
							if (loading_more_include.getVisibility() != View.GONE) {
								loading_more_include.setVisibility(View.GONE);
							}
							page = oldpage;
							ShowToast.showToast(recommendSingView.getContext(),
									"服务器返回为空");
							setFaile(type);
						}
					} else {
						if (loading_more_include.getVisibility() != View.GONE) {
							loading_more_include.setVisibility(View.GONE);
						}
						page = oldpage;
						ShowToast.showToast(recommendSingView.getContext(),
								"服务器返回为空");
						setFaile(type);
					}
				}

				@Override
				public void callFailureBack() {
					// A transport failure takes the same rollback path as a bad reply, after
					// closing the loading dialog.
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					if (loading_more_include.getVisibility() != View.GONE) {
						System.out
								.println("@@@@    Include   "
										+ (loading_more_include
												.getVisibility() == View.GONE));
						loading_more_include.setVisibility(View.GONE);
					}
					page = oldpage;
					setFaile(type);
					ShowToast.showToast(recommendSingView.getContext(),
							"服务器错误");
				}
			});
		} else {
			// With no network nothing is sent, so the loading dialog never opens. Page is restored
			// and the indicator ends as failed.
			page = oldpage;
			setFaile(type);
			ShowToast.showToast(recommendSingView.getContext(),
					"当前网络不可用");
		}
	}

	/**
	 * The first call builds the adapter and attaches it to the list view. Later calls only swap
	 * the data and notify, so row bindings are defined once.
	 */
	void setMyAdapter() {
		if (mAdapter != null) {
			mAdapter.setDatas(listSong);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new CommonAdapter<Song>(
					recommendSingView.getContext(), listSong,
					R.layout.item_train_select_list) {

				@Override
				public void convert(ViewHolder helper, final Song item) {

					// A blank name shows a placeholder and a blank remark shows empty text. Both
					// fields are always set, so a reused row never keeps an older song's text.
					if (item.getName() != null && !item.getName().equals("")) {
						helper.setText(R.id.item_recommend_sing_name_tv,
								item.getName());
					} else {
						helper.setText(R.id.item_recommend_sing_name_tv,
								"未命名");
					}
					if (item.getRemark() != null
							&& !item.getRemark().equals("")) {
						helper.setText(R.id.item_recommend_sing_desc_tv,
								item.getRemark());
					} else {
						helper.setText(R.id.item_recommend_sing_desc_tv, "");
					}

					final TextView item_recommend_sing_download_iv = (TextView) helper
							.getView(R.id.item_recommend_sing_download_iv);
					final TextView item_recommend_sing_play_iv = (TextView) helper
							.getView(R.id.item_recommend_sing_play_iv);
					ImageView song_head = (ImageView) helper
							.getView(R.id.item_recommend_sing_iv);

					if (item.getImage() != null && !item.getImage().equals("")) {
						XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(
								recommendSingView.getContext(),
								XutilsImageLoader.ROUND);
						xutilsImageLoader.display(song_head, item.getImage());
					} else {
						song_head
								.setImageResource(R.drawable.iv_sing_default);
					}

					// 复用的行先回到布局的样子，再按购买和价格设置
					item_recommend_sing_play_iv.setText("试听");
					item_recommend_sing_download_iv.setBackgroundResource(R.drawable.item_select_sing_buy_iv);
					item_recommend_sing_download_iv.setVisibility(View.VISIBLE);
					// Bought, or a price of exactly "0": the download button reads "录音" and the
					// play button stays visible. Any other non-empty price: the play button shows
					// "¥" plus the price and the download button turns INVISIBLE, keeping its
					// space. Example: price "12" gives "¥12". No price: the download button shows
					// an error label.
					if (item.isBuy()) {
						item_recommend_sing_download_iv.setText("录音");
						if (item_recommend_sing_play_iv.getVisibility() == View.INVISIBLE) {
							item_recommend_sing_play_iv
									.setVisibility(View.VISIBLE);
						}
					} else {
						if (item.getPrice() != null
								&& !item.getPrice().equals("")) {
							if (item.getPrice().equals("0")) {
								item_recommend_sing_download_iv
										.setText("录音");
								if (item_recommend_sing_play_iv.getVisibility() == View.INVISIBLE) {
									item_recommend_sing_play_iv
											.setVisibility(View.VISIBLE);
								}
							} else {
								item_recommend_sing_play_iv
										.setText("¥"
												+ item.getPrice());
								item_recommend_sing_download_iv
										.setBackgroundResource(R.drawable.bg_sing_price);
								if (item_recommend_sing_download_iv.getVisibility() == View.VISIBLE) {
									item_recommend_sing_download_iv
											.setVisibility(View.INVISIBLE);
								}
							}
						} else {
							item_recommend_sing_download_iv
									.setText("出错啦");
							item_recommend_sing_download_iv
									.setBackgroundResource(R.drawable.item_select_sing_buy_iv);
						}
					}

					// Whatever the row's state, the download button only shows a not-yet-open
					// toast.
					item_recommend_sing_download_iv
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ShowToast.showToast(
											recommendSingView.getContext(),
											"暂未开放");
								}
							});

					// Without a login, tapping asks the user to log in. Bought songs play if an SD
					// card is present. A missing price shows an error. A parsed price above zero
					// opens the pay dialog, and anything else plays. Example: "0.00" parses to 0,
					// so it plays like a free song.
					item_recommend_sing_play_iv
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (isLogin) {
										if (item.isBuy()) {
											if (SDTool.isHaveSD()) {
												Intent intent = new Intent(
														recommendSingView
																.getContext(),
														SingPlayActivity.class);
												// The Song is passed as an Intent extra, so it must
												// be Serializable or Parcelable.
												intent.putExtra("Song", item);
												startActivity(intent);
											} else {
												ShowToast.showToast(
														recommendSingView
																.getContext(),
														"无SD卡");
											}
										} else if (item.getPrice() == null || item.getPrice().equals("")) {
											ShowToast.showToast(recommendSingView.getContext(), "出错啦");
										} else {
											if (Double.parseDouble(item
													.getPrice()) > 0) {
												payDialogShow(item.getName(),
														item.getPrice(),
														item.getId());
											} else {
												if (SDTool.isHaveSD()) {
													Intent intent = new Intent(
															recommendSingView
																	.getContext(),
															SingPlayActivity.class);
													intent.putExtra("Song",
															item);
													startActivity(intent);
												} else {
													ShowToast
															.showToast(
																	recommendSingView
																			.getContext(),
																	"无SD卡");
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
			// The adapter is attached only once, on the call that creates it.
			select_plv.setAdapter(mAdapter);
		}
	}

	// 获取SD卡下音乐文件
	private List<String> getPathFromSD() throws IOException {
		List<String> musicList = new ArrayList<String>();
		String musicPath = Environment.getExternalStorageDirectory().toString()
				+ "/MusicBox/Music";
		File musicDir = new File(musicPath);

		if (!musicDir.exists()) {
			musicDir.mkdir();
		}

		System.out.println("@@@@    歌曲搜索    musicDir=" + musicDir.toString());

		// When the folder's length is 0 or its listing is empty, the list comes back empty.
		if (musicDir.length() > 0) {
			File[] files = musicDir.listFiles();
			if (files.length > 0) {
				for (File file : files) {
					if (checkIsMusicFile(file.getPath())) {
						musicList.add(file.getPath().replace(musicPath + "/",
								""));
					}
				}
				return musicList;
			} else {
				return musicList;
			}

		} else {
			return musicList;
		}
	}

	// 判断文件是否为音乐
	private boolean checkIsMusicFile(final String fName) {
		// Takes the text after the last dot, in lower case, and compares it with five audio
		// extensions. Example: "a/Song.MP3" gives "mp3", so it matches. A name with no dot is
		// compared whole, so "readme" fails.
		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase();
		boolean isMusic = false;
		if (FileEnd.equals("mp3") || FileEnd.equals("wav")
				|| FileEnd.equals("flac") || FileEnd.equals("wma")
				|| FileEnd.equals("ogg")) {
			isMusic = true;
		}
		return isMusic;
	}

	/**
	 * A new dialog is built on every call. Confirming closes it and opens LoginActivity, while
	 * cancelling only closes it.
	 */
	void exitDialogShow() {
		exitDialog = new ExitDialog(recommendSingView.getContext());
		exitDialog
				.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
					@Override
					public void setTrueBack() {
						exitDialog.dismiss();
						Intent intent = new Intent(recommendSingView
								.getContext(), LoginActivity.class);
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
	 * Choice 1 starts a WeChat payment tagged with this fragment's name; its result reloads the
	 * list through the receiver set up in init. Choice 0 starts an Alipay payment whose success
	 * callback reloads the list directly. Both pass the song name as two arguments along with the
	 * price string.
	 */
	void payDialogShow(final String songName, final String price,
			final String songId) {
		payDialog = new PayDialog(recommendSingView.getContext());
		payDialog
				.setPayDialogSetBackListent(new PayDialog.PayDialogSetBackListent() {
					@Override
					public void setSureBack(int numb) {
						switch (numb) {
						case 1:
							WXPay wxPay = new WXPay(recommendSingView
									.getContext(), "RecommendSingFragment");
							wxPay.getPrepayId(userId, "6",
									songId, songName, songName, price);
							ShowToast.showToast(
									recommendSingView.getContext(),
									"微信支付");
							break;
						case 0:
							ALiPay aLiPay = new ALiPay(recommendSingView
									.getContext());
							aLiPay.setALiPayCallBack(new ALiPay.ALiPayCallBack() {
								@Override
								public void successCallBack() {
									// Reloading with type 0 fetches fresh rows, so the bought
									// state of the paid song comes from the server.
									setSongDate(0, select);
								}

								@Override
								public void failureCallBack() {
								}
							});
							aLiPay.pay(userId, "6", songId,
									songName, songName, price);
							ShowToast.showToast(
									recommendSingView.getContext(),
									"支付宝");
							break;
						}
					}

					@Override
					public void setCancleBack() {

					}
				});
		payDialog.show();
		payDialog.setTitleText(songName);
		payDialog.setPrice(price);

	}

	/**
	 * A stored user with an id above 0 counts as logged in. If no user is stored, isLogin is
	 * cleared and userId keeps its previous value.
	 */
	private void getUserInfo() {
		userInfo = SaveTools.getUserInfo(recommendSingView.getContext());
		if (userInfo != null && !userInfo.equals("")) {
			if (userInfo.getUserId() > 0) {
				userId = userInfo.getUserId();
				isLogin = true;
			} else {
				userId = 0;
				isLogin = false;
			}
		} else {
			isLogin = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the login state is reread; the list is not reloaded on resume.
		getUserInfo();
	}
}
