/*
 * Shows one written exam question: a question image and text, up to four options (A to D) drawn as
 * either an image or text, and a correct-answer line that starts hidden. onCreateView makes sure
 * the topic is present, inflates the layout and hands off to init, which binds every view, wires
 * the listeners and fills in the content from the topic. A checked change in the option group
 * calls answer, which reveals the answer line and marks the correct letter's button. Tapping the
 * question image or an option image opens an ImageDialog with a snapshot of that image and its
 * URL.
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
import com.fenlevo.musicbox.bean.TrainWriteTopic;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.ImageDialog;
import com.fenlevo.musicbox.view.MyRadioGroup;
import com.google.gson.Gson;

/**
 * The topic reaches this fragment through the constructor; newInstance also puts it into the
 * arguments (as JSON, with "number"), so a fragment the system re-creates through the empty
 * constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class WriteFourFragment extends Fragment{

	/**
	 * Root of the inflated layout; init, getImage and the click listener all find views or take a
	 * Context from it, so none of them may run before onCreateView has set it.
	 */
	private View writeFourView;// vs_item
	private TextView write_title_topic_tv, write_title_answer_tv;//题目文字，正确答案
	private ImageView write_title_topic_iv;//题目图片
	private LinearLayout write_answer_a_ll, write_answer_b_ll, write_answer_c_ll, write_answer_d_ll;// 四个选项
	private RadioButton a_radio, b_radio, c_radio, d_radio;//四个选项的选择按钮
	private ImageView a_radio_iv,b_radio_iv,c_radio_iv,d_radio_iv;//选项图片
	private TextView a_radio_tv,b_radio_tv,c_radio_tv,d_radio_tv;//选项文字

	/**
	 * Read by init, answer and the click listener; it must be non-null by the time init runs.
	 */
	private TrainWriteTopic trainWriteTopic;//每道考题
	private MyRadioGroup write_answer_mrg;
	/**
	 * Holds only the most recently opened dialog; each image tap replaces the reference with a new
	 * dialog.
	 */
	private ImageDialog imageDialog;

	//系统重建时使用，题目从参数中取回
	public WriteFourFragment() {
	}

	public WriteFourFragment(TrainWriteTopic trainWriteTopic) {
		this.trainWriteTopic=trainWriteTopic;
	}

	/**
	 * The "number" argument is stored under that exact key. The topic is kept in a field and, as
	 * JSON, under "topic".
	 */
	public static WriteFourFragment newInstance(int number,TrainWriteTopic trainWriteTopic) {  
		WriteFourFragment fragment = new WriteFourFragment(trainWriteTopic);  
		Bundle bundle = new Bundle();  
		bundle.putInt("number", number);
		bundle.putString("topic", new Gson().toJson(trainWriteTopic));
		fragment.setArguments(bundle);
		return fragment;  
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The field is null only when the fragment was created through the empty constructor; the
		// topic is then rebuilt from the JSON that newInstance put under "topic".
		if (trainWriteTopic == null) {
			trainWriteTopic = new Gson().fromJson(getArguments().getString("topic"), TrainWriteTopic.class);
		}
		// With a null parent, the root's layout_ attributes have no parent to be resolved against.
		writeFourView = inflater.inflate(R.layout.item_write_four_vs_list_item, null);
		init();
		return writeFourView;
	}
	void init(){
		write_title_answer_tv=(TextView) writeFourView.findViewById(R.id.write_title_answer_tv);
		write_answer_mrg=(MyRadioGroup) writeFourView.findViewById(R.id.write_answer_mrg);
		write_title_topic_tv=(TextView) writeFourView.findViewById(R.id.write_title_topic_tv);
		write_title_topic_iv=(ImageView) writeFourView.findViewById(R.id.write_title_topic_iv);
		write_answer_a_ll=(LinearLayout) writeFourView.findViewById(R.id.write_answer_a_ll);
		write_answer_b_ll=(LinearLayout) writeFourView.findViewById(R.id.write_answer_b_ll);
		write_answer_c_ll=(LinearLayout) writeFourView.findViewById(R.id.write_answer_c_ll);
		write_answer_d_ll=(LinearLayout) writeFourView.findViewById(R.id.write_answer_d_ll);
		a_radio=(RadioButton) writeFourView.findViewById(R.id.a_radio);
		b_radio=(RadioButton) writeFourView.findViewById(R.id.b_radio);
		c_radio=(RadioButton) writeFourView.findViewById(R.id.c_radio);
		d_radio=(RadioButton) writeFourView.findViewById(R.id.d_radio);
		a_radio_iv=(ImageView) writeFourView.findViewById(R.id.a_radio_iv);
		b_radio_iv=(ImageView) writeFourView.findViewById(R.id.b_radio_iv);
		c_radio_iv=(ImageView) writeFourView.findViewById(R.id.c_radio_iv);
		d_radio_iv=(ImageView) writeFourView.findViewById(R.id.d_radio_iv);
		a_radio_tv=(TextView) writeFourView.findViewById(R.id.a_radio_tv);
		b_radio_tv=(TextView) writeFourView.findViewById(R.id.b_radio_tv);
		c_radio_tv=(TextView) writeFourView.findViewById(R.id.c_radio_tv);
		d_radio_tv=(TextView) writeFourView.findViewById(R.id.d_radio_tv);

		// The checked id is ignored: any change, right or wrong, reveals the answer, so the
		// comparison with the user's choice happens only visually.
		write_answer_mrg.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				answer();
			}
		});

		// One listener class serves all five images; onClick tells them apart by view id.
		write_title_topic_iv.setOnClickListener(new MyOnClickListent());
		a_radio_iv.setOnClickListener(new MyOnClickListent());
		b_radio_iv.setOnClickListener(new MyOnClickListent());
		c_radio_iv.setOnClickListener(new MyOnClickListent());
		d_radio_iv.setOnClickListener(new MyOnClickListent());

		getImage(write_title_topic_iv, trainWriteTopic.getImage());//题目图片

		// Item i is drawn into row i (0 to A, 3 to D) and later rows are hidden; for example,
		// three items show rows A, B and C and hide D. A list with more than four items matches no
		// case, so no row is changed or filled.
		switch(trainWriteTopic.getItems().size()){//选项个数
		case 0:
			write_answer_a_ll.setVisibility(View.GONE);
			write_answer_b_ll.setVisibility(View.GONE);
			write_answer_c_ll.setVisibility(View.GONE);
			write_answer_d_ll.setVisibility(View.GONE);
			break;
		case 1:
			write_answer_a_ll.setVisibility(View.VISIBLE);
			write_answer_b_ll.setVisibility(View.GONE);
			write_answer_c_ll.setVisibility(View.GONE);
			write_answer_d_ll.setVisibility(View.GONE);
			showAnswer(trainWriteTopic.getItems().get(0), a_radio_iv, a_radio_tv);
			break;
		case 2:
			write_answer_a_ll.setVisibility(View.VISIBLE);
			write_answer_b_ll.setVisibility(View.VISIBLE);
			write_answer_c_ll.setVisibility(View.GONE);
			write_answer_d_ll.setVisibility(View.GONE);
			showAnswer(trainWriteTopic.getItems().get(0), a_radio_iv, a_radio_tv);
			showAnswer(trainWriteTopic.getItems().get(1), b_radio_iv, b_radio_tv);
			break;
		case 3:
			write_answer_a_ll.setVisibility(View.VISIBLE);
			write_answer_b_ll.setVisibility(View.VISIBLE);
			write_answer_c_ll.setVisibility(View.VISIBLE);
			write_answer_d_ll.setVisibility(View.GONE);
			showAnswer(trainWriteTopic.getItems().get(0), a_radio_iv, a_radio_tv);
			showAnswer(trainWriteTopic.getItems().get(1), b_radio_iv, b_radio_tv);
			showAnswer(trainWriteTopic.getItems().get(2), c_radio_iv, c_radio_tv);
			break;
		case 4:
			write_answer_a_ll.setVisibility(View.VISIBLE);
			write_answer_b_ll.setVisibility(View.VISIBLE);
			write_answer_c_ll.setVisibility(View.VISIBLE);
			write_answer_d_ll.setVisibility(View.VISIBLE);
			showAnswer(trainWriteTopic.getItems().get(0), a_radio_iv, a_radio_tv);
			showAnswer(trainWriteTopic.getItems().get(1), b_radio_iv, b_radio_tv);
			showAnswer(trainWriteTopic.getItems().get(2), c_radio_iv, c_radio_tv);
			showAnswer(trainWriteTopic.getItems().get(3), d_radio_iv, d_radio_tv);
			break;

		}
		write_title_topic_tv.setText(trainWriteTopic.getText());//题目文字
		// Filled now but shown only once answer runs.
		write_title_answer_tv.setText("正确答案："+trainWriteTopic.getAnswer());//正确答案

		// INVISIBLE rather than GONE keeps the line's space, so the layout does not shift when the
		// answer is revealed.
		write_title_answer_tv.setVisibility(View.INVISIBLE);//答案初始为隐藏
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * The answer must be non-null, since a switch on a null String throws NullPointerException.
	 * Only the exact strings "A" to "D" change a button; any other value (such as "a" or "AB")
	 * just reveals the text. Running it again sets the same drawable again.
	 */
	void answer(){
		write_title_answer_tv.setVisibility(View.VISIBLE);

		switch(trainWriteTopic.getAnswer()){
		case "A":
			// Only the correct option's button changes its drawable; the other three keep theirs,
			// whichever one the user checked.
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
		}

	}

	//用来显示图片
	void getImage(ImageView imageView,String url){
		// A new loader is built for every image, using the context of the inflated root view.
		XutilsImageLoader xutilsImageLoader=new XutilsImageLoader(writeFourView.getContext(), XutilsImageLoader.NORMAL, 0, 0);
		xutilsImageLoader.display(imageView, url);
	}
	//显示选项
	void showAnswer(AnswerItem answer,ImageView answer_iv,TextView answer_tv){		
		// An image wins over text: an item with a non-empty image shows only the image, even if it
		// also has text; text is used only when the image is null or empty.
		if(answer.getImage()!=null&&!answer.getImage().equals("")){
			if(answer_iv.getVisibility()==View.GONE){
				answer_iv.setVisibility(View.VISIBLE);//选项图片
			}
			if(answer_tv.getVisibility()==View.VISIBLE){
				answer_tv.setVisibility(View.GONE);//选项文字
			}
			getImage(answer_iv, answer.getImage());
		}else{
			// An empty or null text leaves the text view's visibility as it was, yet setText below
			// still runs, so the row can be visible with no caption.
			if(answer.getText()!=null&&!answer.getText().equals("")){
				if(answer_tv.getVisibility()==View.GONE){
					answer_tv.setVisibility(View.VISIBLE);//选项文字
				}
			}
			if(answer_iv.getVisibility()==View.VISIBLE){
				answer_iv.setVisibility(View.GONE);//选项图片
			}
			answer_tv.setText(answer.getText());//选项文字
		}
	}
	//图片点击监听
	class MyOnClickListent implements View.OnClickListener{  

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.write_title_topic_iv:
				// The drawing cache is switched on only long enough to take a bitmap of what the
				// view shows right now; it is switched off again after the dialog is shown.
				write_title_topic_iv.setDrawingCacheEnabled(true);
				final Bitmap bmp = Bitmap.createBitmap(write_title_topic_iv.getDrawingCache());
				// The dialog gets both the on-screen snapshot and the image's URL.
				imageDialog = new ImageDialog(writeFourView.getContext(), R.style.Mydialog,bmp,trainWriteTopic.getImage());
				imageDialog.show();  
				write_title_topic_iv.setDrawingCacheEnabled(false);  
				break;
			case R.id.a_radio_iv:
				a_radio_iv.setDrawingCacheEnabled(true);
				final Bitmap bmp1 = Bitmap.createBitmap(a_radio_iv.getDrawingCache());
				// Index 0 matches row A: the row is visible only when at least one item exists,
				// and showAnswer drew item 0 into this view. Rows B to D follow the same rule with
				// indexes 1 to 3.
				imageDialog = new ImageDialog(writeFourView.getContext(), R.style.Mydialog,bmp1,trainWriteTopic.getItems().get(0).getImage());
				imageDialog.show();  
				a_radio_iv.setDrawingCacheEnabled(false);  
				break;
			case R.id.b_radio_iv:
				b_radio_iv.setDrawingCacheEnabled(true);
				final Bitmap bmp2 = Bitmap.createBitmap(b_radio_iv.getDrawingCache());
				imageDialog = new ImageDialog(writeFourView.getContext(), R.style.Mydialog,bmp2,trainWriteTopic.getItems().get(1).getImage());
				imageDialog.show();  
				b_radio_iv.setDrawingCacheEnabled(false);  
				break;
			case R.id.c_radio_iv:
				c_radio_iv.setDrawingCacheEnabled(true);
				final Bitmap bmp3 = Bitmap.createBitmap(c_radio_iv.getDrawingCache());
				imageDialog = new ImageDialog(writeFourView.getContext(), R.style.Mydialog,bmp3,trainWriteTopic.getItems().get(2).getImage());
				imageDialog.show();  
				c_radio_iv.setDrawingCacheEnabled(false);  
				break;
			case R.id.d_radio_iv:
				d_radio_iv.setDrawingCacheEnabled(true);
				final Bitmap bmp4 = Bitmap.createBitmap(d_radio_iv.getDrawingCache());
				imageDialog = new ImageDialog(writeFourView.getContext(), R.style.Mydialog,bmp4,trainWriteTopic.getItems().get(3).getImage());
				imageDialog.show();  
				d_radio_iv.setDrawingCacheEnabled(false);  
				break;
			}
		}
	}

}
