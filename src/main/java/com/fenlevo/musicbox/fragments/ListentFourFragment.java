/*
 * Shows one listening question: the topic text, up to four answer options drawn as images or text,
 * a play button for the topic's audio, and a correct answer kept hidden until an option is chosen.
 * onCreateView restores the topic if the field is empty, inflates the layout and calls init, which
 * fills the option rows, creates a Player and wires the listeners. The flags isPlay and isGoPlay
 * are shared by the click handler, the player callback and the lifecycle hooks, and decide whether
 * a tap loads, resumes or pauses playback. stopPlay lets other code pause playback from outside,
 * and tapping an option image opens it in an ImageDialog.
 */
package com.fenlevo.musicbox.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.AnswerItem;
import com.fenlevo.musicbox.bean.TrainListentTopic;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.Player;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.ImageDialog;
import com.fenlevo.musicbox.view.MyRadioGroup;
import com.google.gson.Gson;

/**
 * The topic arrives through the constructor; newInstance also puts it into the arguments (as JSON,
 * with "number"), so a fragment the system re-creates through the empty constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class ListentFourFragment extends Fragment {

    //布局View
    private View listentFourView;
    //获取对象
    private TextView listent_title_topic_tv, listent_title_answer_tv;
    private MyRadioGroup listen_answer_mrg;
    /**
     * Rows for options A to D; init shows only as many rows as the topic has items, filled in
     * order.
     */
    private LinearLayout listent_answer_a_ll, listent_answer_b_ll, listent_answer_c_ll, listent_answer_d_ll;
    private RadioButton a_radio, b_radio, c_radio, d_radio;
    /**
     * listent_start_play_iv is the play button; its image switches between the start and stop
     * drawables to mirror isPlay.
     */
    private ImageView a_radio_iv, b_radio_iv, c_radio_iv, d_radio_iv, listent_start_play_iv;
    private TextView a_radio_tv, b_radio_tv, c_radio_tv, d_radio_tv;
    //定义变量
    private boolean isPlay = true, isGoPlay = true;
    /**
     * Null only in a fragment re-created through the empty constructor, until onCreateView parses
     * it back from the "topic" argument.
     */
    private TrainListentTopic trainListentTopic;
    /**
     * Replaced by a new dialog on every option-image tap.
     */
    private ImageDialog imageDialog;
    //播放器
    public Player player;

    /** 系统重建时使用，题目从参数中取回 */
    public ListentFourFragment() {
    }

    /**
     * Only keeps the reference; newInstance is the path that also fills the arguments.
     */
    public ListentFourFragment(TrainListentTopic trainListentTopic) {
        this.trainListentTopic = trainListentTopic;
    }

    /**
     * The topic goes into the arguments as a Gson JSON string, which onCreateView parses back into
     * a TrainListentTopic.
     */
    public static ListentFourFragment newInstance(int number, TrainListentTopic trainListentTopic) {
        ListentFourFragment fragment = new ListentFourFragment(trainListentTopic);
        Bundle bundle = new Bundle();
        bundle.putInt("number", number);
        bundle.putString("topic", new Gson().toJson(trainListentTopic));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("@@@@    onCreateView");
        // A fragment re-created through the empty constructor reaches here with the field null, so
        // the topic is rebuilt from the "topic" argument.
        if (trainListentTopic == null) {
            trainListentTopic = new Gson().fromJson(getArguments().getString("topic"), TrainListentTopic.class);
        }
        //加载布局
        listentFourView = inflater.inflate(R.layout.item_train_listent_four_vp, null);
        // init reads every view through listentFourView, so it must run after the inflate above.
        init();
        return listentFourView;
    }

    void init() {
        //获取对象
        listent_title_answer_tv = (TextView) listentFourView.findViewById(R.id.listent_title_answer_tv);
        listent_title_topic_tv = (TextView) listentFourView.findViewById(R.id.listent_title_topic_tv);
        listen_answer_mrg = (MyRadioGroup) listentFourView.findViewById(R.id.listen_answer_mrg);
        listent_start_play_iv = (ImageView) listentFourView.findViewById(R.id.listent_start_play_iv);
        listent_answer_a_ll = (LinearLayout) listentFourView.findViewById(R.id.listent_answer_a_ll);
        listent_answer_b_ll = (LinearLayout) listentFourView.findViewById(R.id.listent_answer_b_ll);
        listent_answer_c_ll = (LinearLayout) listentFourView.findViewById(R.id.listent_answer_c_ll);
        listent_answer_d_ll = (LinearLayout) listentFourView.findViewById(R.id.listent_answer_d_ll);

        a_radio = (RadioButton) listentFourView.findViewById(R.id.a_radio);
        b_radio = (RadioButton) listentFourView.findViewById(R.id.b_radio);
        c_radio = (RadioButton) listentFourView.findViewById(R.id.c_radio);
        d_radio = (RadioButton) listentFourView.findViewById(R.id.d_radio);

        a_radio_iv = (ImageView) listentFourView.findViewById(R.id.a_radio_iv);
        b_radio_iv = (ImageView) listentFourView.findViewById(R.id.b_radio_iv);
        c_radio_iv = (ImageView) listentFourView.findViewById(R.id.c_radio_iv);
        d_radio_iv = (ImageView) listentFourView.findViewById(R.id.d_radio_iv);

        a_radio_tv = (TextView) listentFourView.findViewById(R.id.a_radio_tv);
        b_radio_tv = (TextView) listentFourView.findViewById(R.id.b_radio_tv);
        c_radio_tv = (TextView) listentFourView.findViewById(R.id.c_radio_tv);
        d_radio_tv = (TextView) listentFourView.findViewById(R.id.d_radio_tv);

        // The item count picks the visible rows, and items map to rows in order. With 3 items,
        // rows A, B and C show items 0, 1 and 2, and row D is gone. Counts above four reach
        // default, which fills no row and leaves visibility as the layout sets it.
        switch (trainListentTopic.getItems().size()) {
            case 0:
                listent_answer_a_ll.setVisibility(View.GONE);
                listent_answer_b_ll.setVisibility(View.GONE);
                listent_answer_c_ll.setVisibility(View.GONE);
                listent_answer_d_ll.setVisibility(View.GONE);
                break;
            case 1:
                listent_answer_a_ll.setVisibility(View.VISIBLE);
                listent_answer_b_ll.setVisibility(View.GONE);
                listent_answer_c_ll.setVisibility(View.GONE);
                listent_answer_d_ll.setVisibility(View.GONE);
                showAnswer(trainListentTopic.getItems().get(0), a_radio_iv, a_radio_tv);
                break;
            case 2:
                listent_answer_a_ll.setVisibility(View.VISIBLE);
                listent_answer_b_ll.setVisibility(View.VISIBLE);
                listent_answer_c_ll.setVisibility(View.GONE);
                listent_answer_d_ll.setVisibility(View.GONE);
                showAnswer(trainListentTopic.getItems().get(0), a_radio_iv, a_radio_tv);
                showAnswer(trainListentTopic.getItems().get(1), b_radio_iv, b_radio_tv);
                break;
            case 3:
                listent_answer_a_ll.setVisibility(View.VISIBLE);
                listent_answer_b_ll.setVisibility(View.VISIBLE);
                listent_answer_c_ll.setVisibility(View.VISIBLE);
                listent_answer_d_ll.setVisibility(View.GONE);
                showAnswer(trainListentTopic.getItems().get(0), a_radio_iv, a_radio_tv);
                showAnswer(trainListentTopic.getItems().get(1), b_radio_iv, b_radio_tv);
                showAnswer(trainListentTopic.getItems().get(2), c_radio_iv, c_radio_tv);
                break;
            case 4:
                listent_answer_a_ll.setVisibility(View.VISIBLE);
                listent_answer_b_ll.setVisibility(View.VISIBLE);
                listent_answer_c_ll.setVisibility(View.VISIBLE);
                listent_answer_d_ll.setVisibility(View.VISIBLE);
                showAnswer(trainListentTopic.getItems().get(0), a_radio_iv, a_radio_tv);
                showAnswer(trainListentTopic.getItems().get(1), b_radio_iv, b_radio_tv);
                showAnswer(trainListentTopic.getItems().get(2), c_radio_iv, c_radio_tv);
                showAnswer(trainListentTopic.getItems().get(3), d_radio_iv, d_radio_tv);
                break;
            default:

                break;
        }

        // A new Player is made each time the view is built. onPause, onStop and onDestroy use it,
        // so they depend on onCreateView having run. It has no URL yet, so the next start loads it.
        player = new Player(listentFourView.getContext());
        isGoPlay = true;
        // For state 100 the next tap starts playback again. For any state the button goes back to
        // the start image.
        player.setPlayerListent(new Player.PlayerListent() {
            @Override
            public void setPlayStopBack(int state) {
                switch (state) {
                    case 100:
                        isPlay = true;
                        break;
                }
                listent_start_play_iv.setImageResource(R.drawable.listent_q_start);
            }

            @Override
            public void setIsLogin(boolean isLogin) {

            }

            @Override
            public void setIsBuy(boolean isBuy) {

            }
        });
        // Any change of the checked button reveals the answer; the chosen button is not compared
        // with it.
        listen_answer_mrg.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup radioGroup, int radioButtonId) {
                answer();
            }
        });
        // One listener class serves the play button and the four option images, choosing its
        // action by the view id.
        a_radio_iv.setOnClickListener(new MyOnClickListent());
        b_radio_iv.setOnClickListener(new MyOnClickListent());
        c_radio_iv.setOnClickListener(new MyOnClickListent());
        d_radio_iv.setOnClickListener(new MyOnClickListent());
        listent_start_play_iv.setOnClickListener(new MyOnClickListent());
        listent_title_topic_tv.setText(trainListentTopic.getText());
        // The answer text is set now but stays invisible until answer() runs.
        listent_title_answer_tv.setText("正确答案：" + trainListentTopic.getAnswer());
        listent_title_answer_tv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("@@@@    onActivityCreated");
    }

    /**
     * Shows the answer line and swaps the button drawable of the option whose letter equals the
     * topic answer, e.g. "B" marks b_radio. Any other value marks none. Calling it again gives the
     * same result.
     */
    void answer() {
        //文本显示
        listent_title_answer_tv.setVisibility(View.VISIBLE);
        //答题框样式变化
        switch (trainListentTopic.getAnswer()) {
            case "A":
                a_radio.setButtonDrawable(R.drawable.radio_check_answer);
                break;
            case "B":
                b_radio.setButtonDrawable(R.drawable.radio_check_answer);
                break;
            case "C":
                c_radio.setButtonDrawable(R.drawable.radio_check_answer);
                break;
            case "D":
                d_radio.setButtonDrawable(R.drawable.radio_check_answer);
                break;
            default:
                break;
        }

    }

    /**
     * Returns the topic's own index, not the "number" stored by newInstance.
     */
    public int getNumber() {
        return trainListentTopic.getIndex();
    }

    /**
     * Builds a new loader on each call from the view's context, so listentFourView must already be
     * set.
     */
    void getImage(ImageView imageView, String url) {
        //加载图片
        // 创建一个图片加载类的方法
        XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(
                listentFourView.getContext(), XutilsImageLoader.NORMAL, 0, 0);
        xutilsImageLoader.display(imageView, url);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("@@@@    onHiddenChanged  hidden=" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("@@@@    onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("@@@@    onPause");

        // Resetting isPlay makes the next tap start playback. stop() releases the player, so
        // isGoPlay is set again and that start loads the URL through playUrl.
        if (player.isPlay()) {
            player.stop();
            listent_start_play_iv.setImageResource(R.drawable.listent_q_start);
            isPlay = true;
            isGoPlay = true;
        }
    }

    /**
     * Stops playback if it is still running and resets the button and isPlay; isGoPlay is not
     * touched here.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("@@@@    onStop");
        if (player.isPlay()) {
            player.stop();
            listent_start_play_iv.setImageResource(R.drawable.listent_q_start);
            isPlay = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("@@@@    onDestroyView");

    }

    /**
     * Stops the player if it is still playing; the button image is not touched here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("@@@@    onDestroy");
        if (player.isPlay()) {
            player.stop();
            isPlay = true;
        }
    }

    /**
     * Pauses instead of stopping and leaves isGoPlay as it is; setting isPlay true lets the next
     * tap start playback again.
     */
    public void stopPlay() {
        // 系统重建后翻页时，这一页可能没建过界面（显示的是恢复的页），也就没有播放器
        if (player != null && player.isPlay()) {
            player.pause();
            isPlay = true;
        }
    }

    /**
     * A non-empty image URL wins: the image view shows, the text view hides and the image loads.
     * Otherwise the image view hides and the text is set. The text view is made visible only when
     * the text is non-empty, so empty text keeps the view's current visibility. Example: image ""
     * and text "Do" gives a visible "Do" and no image.
     */
    void showAnswer(AnswerItem answerItem, ImageView imageView, TextView textView) {

        if (answerItem.getImage() != null && !answerItem.getImage().equals("")) {
            //显示图片
            if (imageView.getVisibility() == View.GONE) {

                imageView.setVisibility(View.VISIBLE);
            }
            //隐藏文本
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
            }
            getImage(imageView, answerItem.getImage());
        } else {
            //显示文本
            if (answerItem.getText() != null && !answerItem.getText().equals("")) {
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
            }
            //隐藏图片
            if (imageView.getVisibility() == View.VISIBLE) {

                imageView.setVisibility(View.GONE);
            }

            textView.setText(answerItem.getText());
        }
    }

    /**
     * Handles the play button and the four option images. Each image case reads the item at its
     * own index, so it relies on the row order that init sets.
     */
    class MyOnClickListent implements View.OnClickListener {

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.listent_start_play_iv:
                    // Without a network connection only a toast is shown, and isPlay, isGoPlay and
                    // the button stay as they were.
                    if (NetCheck.isCheck(listentFourView.getContext())) {
                        // isPlay true means the next tap starts playback. isGoPlay stays true
                        // until the first start, which loads the URL. Later starts resume with
                        // play() until a new or stopped player needs the URL again.
                        if (isPlay) {
                            listent_start_play_iv.setImageResource(R.drawable.listent_q_stop);
                            isPlay = false;
                            if (isGoPlay) {
                                // playUrl runs on a new thread with the topic's music URL, so the
                                // tap handler returns at once.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        player.playUrl(trainListentTopic.getMusic());
                                    }
                                }.start();
                                // This is cleared as soon as the thread is started, so later
                                // starts use play().
                                isGoPlay = false;
                            } else {
                                player.play();
                            }
                        } else {
                            // Pause branch: isGoPlay stays false here, so the next start takes the
                            // play() path.
                            listent_start_play_iv.setImageResource(R.drawable.listent_q_start);
                            player.pause();
                            isPlay = true;
                        }
                    } else {
                        ShowToast.showToast(listentFourView.getContext(), "请检查网络连接");
                    }
                    break;
                case R.id.a_radio_iv:
                    // The drawing cache is turned on so the image view's current rendering can be
                    // taken as a bitmap. That bitmap goes to the dialog together with item 0's
                    // image URL, and the cache is turned off after the dialog is shown.
                    a_radio_iv.setDrawingCacheEnabled(true);
                    Bitmap bmp = Bitmap.createBitmap(a_radio_iv.getDrawingCache());
                    imageDialog = new ImageDialog(listentFourView.getContext(), R.style.Mydialog, bmp, trainListentTopic.getItems().get(0).getImage());
                    imageDialog.show();
                    a_radio_iv.setDrawingCacheEnabled(false);

                    break;
                case R.id.b_radio_iv:

                    // Same as option A, with item 1.
                    b_radio_iv.setDrawingCacheEnabled(true);
                    Bitmap bmpb = Bitmap.createBitmap(b_radio_iv.getDrawingCache());
                    imageDialog = new ImageDialog(listentFourView.getContext(), R.style.Mydialog, bmpb, trainListentTopic.getItems().get(1).getImage());
                    imageDialog.show();
                    b_radio_iv.setDrawingCacheEnabled(false);
                    break;
                case R.id.c_radio_iv:
                    // Same as option A, with item 2.
                    c_radio_iv.setDrawingCacheEnabled(true);
                    Bitmap bmpc = Bitmap.createBitmap(c_radio_iv.getDrawingCache());
                    imageDialog = new ImageDialog(listentFourView.getContext(), R.style.Mydialog, bmpc, trainListentTopic.getItems().get(2).getImage());
                    imageDialog.show();
                    c_radio_iv.setDrawingCacheEnabled(false);
                    break;
                case R.id.d_radio_iv:
                    // Same as option A, with item 3.
                    d_radio_iv.setDrawingCacheEnabled(true);
                    Bitmap bmpd = Bitmap.createBitmap(d_radio_iv.getDrawingCache());
                    imageDialog = new ImageDialog(listentFourView.getContext(), R.style.Mydialog, bmpd, trainListentTopic.getItems().get(3).getImage());
                    imageDialog.show();
                    d_radio_iv.setDrawingCacheEnabled(false);
                    break;
                default:

                    break;
            }
        }
    }
}
