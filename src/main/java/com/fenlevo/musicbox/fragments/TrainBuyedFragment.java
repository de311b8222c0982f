/*
 * Shows and sells access to three paid training items (index 0 theory test paper, 1 listening test
 * paper, 2 vocal practice) and offers a fourth row that opens another screen. The logged-in user
 * is loaded from SaveTools when the view is created and on every onResume. Each label then shows
 * purchased, unpurchased or free, from the user's stored flag and a price string parsed by
 * getPrice. Tapping an item either passes its index to the host's BuyItemOnClick (already owned or
 * free) or opens a PayDialog. The Alipay path marks the item bought in its own callback, while the
 * WeChat path completes later through the broadcast listener registered in onCreateView, which
 * reads the field which.
 */
package com.fenlevo.musicbox.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.BuyedSecondActivity;
import com.fenlevo.musicbox.activitys.LoginActivity;
import com.fenlevo.musicbox.alipay.ALiPay;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.broadcast.MyTrainReceiver;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.PayDialog;

import net.sourceforge.simcpux.WXPay;

//乐理试卷,听音试卷,练声,唱出声音
@SuppressLint("ResourceAsColor")
public class TrainBuyedFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every Context and view lookup goes through it, so
     * nothing here may run before onCreateView.
     */
    private View buyedView;
    private RelativeLayout train_music_buyed_write_rl,
            train_music_buyed_listent_rl, train_music_buyed_sound_rl,
            train_music_buyed_sing_rl;
    /**
     * Host listener told which item index (0, 1 or 2) the user may enter; clicks on owned or free
     * items call it directly, so it must be set before such a tap.
     */
    private BuyItemOnClick buyItemOnClick;
    private ExitDialog exitDialog;
    private PayDialog payDialog;
    /**
     * Cached user from SaveTools; getUserInfo leaves it null whenever no user with a positive id
     * is stored, and the click handlers treat null as logged out.
     */
    private UserInfo userInfo;
    private String username, password;
    /**
     * Index of the item last sent to the pay dialog; the WeChat success broadcast carries no item,
     * so it relies on this value, e.g. tapping the listening row at price 30 sets it to 1.
     */
    private int which;
    private LoadingDialog loadingDialog;

    /**
     * Status labels for the three paid items only; the fourth row has no label and no purchase
     * state.
     */
    private TextView train_music_buyed_write_tv, train_music_buyed_listent_tv,
            train_music_buyed_sound_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        buyedView = inflater.inflate(R.layout.fragment_train_buyed, container,
                false);
        // init must come first: getUserInfo writes into the labels that init looks up.
        init();
        getUserInfo();

        // Listens on the receiver held by MainFragment; type 10 is a WeChat payment success, and
        // the item is chosen by which because the broadcast does not name it.
        MainFragment.myReceiver
                .setMyReceiverOnListent(new MyTrainReceiver.MyReceiverOnListent() {

                    @Override
                    public void setBack(int type) {
                        switch (type) {
                            case 10: // 微信支付成功
                                // WXPay.from is compared with the tag this class passes to the
                                // WXPay constructor in payDialogShow, so successes from payments
                                // started on other screens are ignored here.
                                if (WXPay.from.equals("TrainBuyedFragment"))
                                    switch (which) {
                                        case 0:
                                            userInfo.setIsTrainWrite(true);
                                            // Persisting the flag lets the next getUserInfo, e.g.
                                            // on onResume, read the item back as bought.
                                            SaveTools.setUserInfo(
                                                    buyedView.getContext(),
                                                    userInfo);
                                            // With isBuy true, setText shows purchased whatever
                                            // the price, so the price lookup here only fills the
                                            // argument.
                                            setText(train_music_buyed_write_tv,
                                                    userInfo.getIsTrainWrite(),
                                                    getPrice(SaveTools.getWLSPrice(buyedView.getContext(),
                                                            "TrainWrite")));
                                            break;
                                        case 1:
                                            userInfo.setIsTrainListent(true);
                                            SaveTools.setUserInfo(
                                                    buyedView.getContext(),
                                                    userInfo);
                                            setText(train_music_buyed_listent_tv,
                                                    userInfo
                                                            .getIsTrainListent(),
                                                    getPrice(SaveTools.getWLSPrice(buyedView.getContext(),
                                                            "TrainListent")));
                                            break;
                                        case 2:
                                            userInfo.setIsTrainSound(true);
                                            SaveTools.setUserInfo(
                                                    buyedView.getContext(),
                                                    userInfo);
                                            setText(train_music_buyed_sound_tv,
                                                    userInfo.getIsTrainSound(),
                                                    getPrice(SaveTools.getWLSPrice(buyedView.getContext(),
                                                            "TrainSound")));
                                            break;
                                    }
                                break;
                        }

                    }
                });

        return buyedView;
    }

    /**
     * Each row gets its own MyOnClick instance; the handler tells rows apart by view id, not by
     * instance.
     */
    void init() {

        train_music_buyed_write_rl = (RelativeLayout) buyedView
                .findViewById(R.id.train_music_buyed_write_rl);
        train_music_buyed_listent_rl = (RelativeLayout) buyedView
                .findViewById(R.id.train_music_buyed_listent_rl);
        train_music_buyed_sound_rl = (RelativeLayout) buyedView
                .findViewById(R.id.train_music_buyed_sound_rl);
        train_music_buyed_sing_rl = (RelativeLayout) buyedView
                .findViewById(R.id.train_music_buyed_sing_rl);

        train_music_buyed_write_tv = (TextView) buyedView
                .findViewById(R.id.train_music_buyed_write_tv);
        train_music_buyed_listent_tv = (TextView) buyedView
                .findViewById(R.id.train_music_buyed_listent_tv);
        train_music_buyed_sound_tv = (TextView) buyedView
                .findViewById(R.id.train_music_buyed_sound_tv);

        train_music_buyed_write_rl.setOnClickListener(new MyOnClick());
        train_music_buyed_listent_rl.setOnClickListener(new MyOnClick());
        train_music_buyed_sound_rl.setOnClickListener(new MyOnClick());
        train_music_buyed_sing_rl.setOnClickListener(new MyOnClick());
    }

    /**
     * Callback for the host; type is the item index 0 to 2 the user is allowed to open.
     */
    public interface BuyItemOnClick {
        void setBack(int type);
    }

    public void setBuyItemOnClick(BuyItemOnClick buyItemOnClick) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (buyItemOnClick != null)
            this.buyItemOnClick = buyItemOnClick;
    }

    /**
     * Per row: logged out shows the login prompt; owned forwards the index; a positive price opens
     * the pay dialog; a zero or unparseable price forwards the index as free.
     */
    class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {

                case R.id.train_music_buyed_write_rl:
                    // 判断未登录
                    if (userInfo == null || userInfo.equals("")) {
                        // Returning here skips the purchase logic, so no index reaches the host
                        // for a logged-out user.
                        exitDialogShow();
                        return;
                    }
                    if (userInfo.getIsTrainWrite()) {
                        buyItemOnClick.setBack(0);
                    } else {
                        // Price is read fresh on each click under key TrainWrite: a stored "25"
                        // gives 25 and opens the dialog, a stored "abc" or missing value gives 0
                        // and the item is treated as free.
                        int price = getPrice(SaveTools.getWLSPrice(
                                buyedView.getContext(), "TrainWrite"));
                        if (price > 0) {
                            // Set before the dialog opens so a later WeChat success broadcast
                            // updates this item.
                            which = 0;
                            payDialogShow("乐理试卷", String.valueOf(price), 0);
                        } else {
                            buyItemOnClick.setBack(0);
                        }
                    }
                    break;

                case R.id.train_music_buyed_listent_rl:
                    // 判断未登录
                    if (userInfo == null || userInfo.equals("")) {
                        exitDialogShow();
                        return;
                    }
                    if (userInfo.getIsTrainListent()) {
                        buyItemOnClick.setBack(1);
                    } else {
                        int price = getPrice(SaveTools.getWLSPrice(
                                buyedView.getContext(), "TrainListent"));
                        if (price > 0) {
                            // Same flow as the theory row, with key TrainListent and index 1.
                            which = 1;
                            payDialogShow("听音试卷", String.valueOf(price), 1);
                        } else {
                            buyItemOnClick.setBack(1);
                        }
                    }

                    break;

                case R.id.train_music_buyed_sound_rl:

                    // 判断未登录
                    if (userInfo == null || userInfo.equals("")) {
                        exitDialogShow();
                        return;
                    }

                    if (userInfo.getIsTrainSound()) {
                        buyItemOnClick.setBack(2);
                    } else {
                        int price = getPrice(SaveTools.getWLSPrice(
                                buyedView.getContext(), "TrainSound"));
                        if (price > 0) {
                            // Same flow again, with key TrainSound and index 2.
                            which = 2;
                            payDialogShow("练声", String.valueOf(price), 2);
                        } else {
                            buyItemOnClick.setBack(2);
                        }
                    }
                    break;

                case R.id.train_music_buyed_sing_rl:

                    // 判断未登录
                    if (userInfo == null || userInfo.equals("")) {
                        exitDialogShow();
                        return;
                    }

                    // This row has no purchase check: any logged-in user goes straight to
                    // BuyedSecondActivity.
                    intent = new Intent(buyedView.getContext(),
                            BuyedSecondActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void getUserInfo() {
        // Runs in onCreateView and in onResume, so returning from LoginActivity or a payment
        // screen refreshes both the cached user and the labels.
        userInfo = SaveTools.getUserInfo(buyedView.getContext());

        // A user counts as logged in only with a positive id; an id of 0 takes the else branch.
        if (userInfo != null && !userInfo.equals("") && userInfo.getUserId() > 0) {

            username = SaveTools.getUserTel(buyedView.getContext());
            password = SaveTools.getPassword(buyedView.getContext());

            setText(train_music_buyed_write_tv, userInfo.getIsTrainWrite(),
                    getPrice(SaveTools.getWLSPrice(buyedView.getContext(),
                            "TrainWrite")));
            setText(train_music_buyed_listent_tv,
                    userInfo.getIsTrainListent(),
                    getPrice(SaveTools.getWLSPrice(buyedView.getContext(),
                            "TrainListent")));
            setText(train_music_buyed_sound_tv, userInfo.getIsTrainSound(),
                    getPrice(SaveTools.getWLSPrice(buyedView.getContext(),
                            "TrainSound")));


        } else {
            // Normalising to null makes the click handlers' null check the single login test.
            userInfo = null;
            setText();
        }

    }

    // 解析价格，无法解析时为0
    private int getPrice(String text) {
        int price = 0;
        try {
            price = Integer.parseInt(text);
        } catch (Exception e) {

        }
        return price;
    }

    //更改文本内容
    private void setText(TextView textView, boolean isBuy, int price) {
        // Three states: bought shows green purchased; not bought with price above 0 shows red
        // unpurchased; not bought with price 0 or less shows green free.
        if (isBuy) {
            textView.setText("已购买");
            textView.setTextColor(buyedView.getContext().getResources().getColor(R.color.green_5B));
        } else {
            if (price > 0) {
                textView.setText("未购买");
                textView.setTextColor(buyedView.getContext().getResources().getColor(R.color.red));
            } else {
                textView.setText("免费");
                textView.setTextColor(buyedView.getContext().getResources().getColor(R.color.green_5B));
            }

        }
    }

    private void setText() {
        // Logged-out state: all three labels read not logged in in grey, whatever the prices.
        train_music_buyed_write_tv.setText("未登陆");
        train_music_buyed_listent_tv.setText("未登陆");
        train_music_buyed_sound_tv.setText("未登陆");
        train_music_buyed_write_tv.setTextColor(buyedView.getContext().getResources().getColor(R.color.grey_80));
        train_music_buyed_listent_tv.setTextColor(buyedView.getContext().getResources().getColor(R.color.grey_80));
        train_music_buyed_sound_tv.setTextColor(buyedView.getContext().getResources().getColor(R.color.grey_80));
    }

    // 自定义提示框
    void exitDialogShow() {
        // A new dialog is built on each call; confirming opens LoginActivity, and onResume reloads
        // the user on return.
        exitDialog = new ExitDialog(buyedView.getContext());
        exitDialog
                .setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {

                    @Override
                    public void setTrueBack() {
                        exitDialog.dismiss();

                        Intent intent = new Intent(buyedView.getContext(),
                                LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void setCancelBack() {
                        exitDialog.dismiss();
                    }
                });
        exitDialog.show();
        // Title asks whether to log in; it is set after show() is called.
        exitDialog.setTitleText("是否登录");
    }


    //支付弹出框支付服务
    void payDialogShow(final String title, final String price, final int i) {
        // i is the item index and price the string both sent to the payment call and shown in the
        // message; the text was produced by String.valueOf on a positive int.
        payDialog = new PayDialog(buyedView.getContext());
        payDialog
                .setPayDialogSetBackListent(new PayDialog.PayDialogSetBackListent() {

                    @Override
                    public void setSureBack(int payMode) {
                        // The only branch is default, so every index takes the same path; payMode
                        // 0 is Alipay, 1 is WeChat.
                        switch (i) {
                            default:
                                switch (payMode) {
                                    case 0:         //支付宝支付

                                        ALiPay aLiPay = new ALiPay(
                                                buyedView.getContext());
                                        // The item index goes as a string, and the title is passed
                                        // twice along with the price string.
                                        aLiPay.pay(userInfo.getUserId(),
                                                String.valueOf(i), "0", title,
                                                title, price);
                                        // The success callback uses the captured i, not the field
                                        // which, so it updates the item this dialog was opened
                                        // for.
                                        aLiPay.setALiPayCallBack(new ALiPay.ALiPayCallBack() {

                                            @Override
                                            public void successCallBack() {
                                                switch (i) {
                                                    case 0:
                                                        // Same update as the broadcast branch: set the flag,
                                                        // persist, relabel as purchased.
                                                        userInfo.setIsTrainWrite(true);
                                                        SaveTools.setUserInfo(
                                                                buyedView
                                                                        .getContext(),
                                                                userInfo);
                                                        setText(
                                                                train_music_buyed_write_tv,
                                                                userInfo
                                                                        .getIsTrainWrite(),
                                                                getPrice(SaveTools
                                                                        .getWLSPrice(
                                                                                buyedView
                                                                                        .getContext(),
                                                                                "TrainWrite")));
                                                        break;
                                                    case 1:
                                                        userInfo.setIsTrainListent(true);
                                                        SaveTools.setUserInfo(
                                                                buyedView
                                                                        .getContext(),
                                                                userInfo);
                                                        setText(
                                                                train_music_buyed_listent_tv,
                                                                userInfo
                                                                        .getIsTrainListent(),
                                                                getPrice(SaveTools
                                                                        .getWLSPrice(
                                                                                buyedView
                                                                                        .getContext(),
                                                                                "TrainListent")));
                                                        break;
                                                    case 2:

                                                        userInfo.setIsTrainSound(true);
                                                        SaveTools.setUserInfo(
                                                                buyedView
                                                                        .getContext(),
                                                                userInfo);
                                                        setText(
                                                                train_music_buyed_sound_tv,
                                                                userInfo
                                                                        .getIsTrainSound(),
                                                                getPrice(SaveTools
                                                                        .getWLSPrice(
                                                                                buyedView
                                                                                        .getContext(),
                                                                                "TrainSound")));
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void failureCallBack() {
                                            }
                                        });

                                        break;
                                    case 1://微信支付

                                        // The tag given here is what the broadcast listener
                                        // compares with WXPay.from; no success handling follows,
                                        // since completion arrives as broadcast type 10.
                                        WXPay wxPay = new WXPay(
                                                buyedView.getContext(),
                                                "TrainBuyedFragment");
                                        wxPay.getPrepayId(userInfo.getUserId(),
                                                String.valueOf(i), "0", title,
                                                title, price);

                                        // Only a notice that WeChat payment was chosen; it says
                                        // nothing about the outcome.
                                        ShowToast.showToast(buyedView.getContext(), "微信支付");
                                        break;
                                }
                                break;
                        }

                    }

                    @Override
                    public void setCancleBack() {

                    }
                });

        payDialog.show();
        // Example: price "30" and title 乐理试卷 give 亲，请支付30元，所有的乐理试卷都是你的!
        payDialog.setMessageText("亲，请支付" + price + "元，所有的" + title + "都是你的!");
        payDialog.setTitleText(title);
        payDialog.setPrice(price);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();

    }

}
