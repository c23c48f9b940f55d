/*
 * Provides a list-row view that inflates item_fragment_mine into itself and fills its left icon,
 * title, right-hand text and right-hand image. setValue and setHintValue set all four parts at
 * once and hide, with GONE, any part whose input is 0, empty or false. setRigthTextValue and
 * setRigthTextColor later change only the right-hand text.
 */
package cn.com.pelrovio.projectk.base.wight;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

public class MyItemLayout extends RelativeLayout {
	private Context context;
	private TextView tvTitle;
	private TextView tvNext;
	private ImageView imageview;
	private ImageView imagRight;

	
	/**
	 * 不从XML文件中读取数据是，用这个方法加载
	 * @param context
	 */
	public MyItemLayout(Context context) {
		// This constructor does not inflate the layout, so the four child view fields stay null;
		// the setters use views that only the attribute constructor looks up.
		super(context);
		this.context = context;
	}

	
	/**
	 * 从XML文件中读取数据时，用这个方法加载
	 * @param context
	 * @param attrs
	 */
	public MyItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the row's children to this RelativeLayout, which is
		// why the findViewById calls below can find them.
		inflater.inflate(R.layout.item_fragment_mine, this);
		imageview = (ImageView) this.findViewById(R.id.item_imgeview);
		imagRight = (ImageView) this.findViewById(R.id.item_right);
		
		tvTitle =  (TextView) this.findViewById(R.id.item_title);
		tvNext =  (TextView) this.findViewById(R.id.item_num);
		
		this.context = context;
		
	}

	/* 
	 * Description: 设置image图片资源
	 */
	public void setImageResource(int resId) {
		imageview.setImageResource(resId);
	}
	
	/* 
	 * Description: 设置image可视化
	 * @see android.view.View#setVisibility(int) 
	 */
	public void setImageVisibility(int  b){
		imageview.setVisibility(b);
	}


	/* 
	 * Description: 设置Title,NextValue属性
	 * @param imgeResId 图片资源
	 * @param title 标题
	 * @param next  其他属性
	 */
	public void setValue(int imgeResId, String title, String next,boolean right) {
		// A resource id of 0 stands for no icon: the image is set to GONE, so it takes no space
		// and the title shifts into its place if the layout anchors it there.
		if(imgeResId!=0){
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageResource(imgeResId);
		}else {
			imageview.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(title)){
			tvTitle.setVisibility(View.GONE);
		}else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		if(TextUtils.isEmpty(next)){
			tvNext.setVisibility(View.GONE);
		}else {
			tvNext.setVisibility(View.VISIBLE);
			// The text is parsed as HTML, so tags style it, and characters such as < and & are
			// read as markup rather than shown as typed.
			tvNext.setText(Html.fromHtml(next));
		}
		
		if(right){
			imagRight.setVisibility(View.VISIBLE);
		}else {
			imagRight.setVisibility(View.GONE);
		}
	}
	
	/* 
	 * Description: 设置Title,nextHint
	 * @param imgeResId 图片资源
	 * @param title 标题
	 * @param next  其他属性
	 */
	public void setHintValue(int imgeResId, String title, String next,boolean right) {
		if(imgeResId!=0){
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageResource(imgeResId);
		}else {
			imageview.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(title)){
			tvTitle.setVisibility(View.GONE);
		}else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		if(TextUtils.isEmpty(next)){
			tvNext.setVisibility(View.GONE);
		}else {
			tvNext.setVisibility(View.VISIBLE);
			// Unlike setValue, the text goes in as a hint, which a TextView shows only while it
			// holds no text; text set earlier by setValue or setRigthTextValue keeps the hint
			// hidden.
			tvNext.setHint(Html.fromHtml(next));
		}
		
		if(right){
			imagRight.setVisibility(View.VISIBLE);
		}else {
			imagRight.setVisibility(View.GONE);
		}
	}
	
	/* 
	 * Description: 改变tvNext的值
	 */
	public void setRigthTextValue(String rvalue){
		// Null or empty hides the right-hand text instead of leaving a blank area.
		if(TextUtils.isEmpty(rvalue)){
			tvNext.setVisibility(View.GONE);
		}else {
			tvNext.setVisibility(View.VISIBLE);
			tvNext.setText(Html.fromHtml(rvalue));
		}
	}
	
	/* 
	 * Description: 改变tvNext的字体颜色
	 */
	public void setRigthTextColor(int color) {
		tvNext.setTextColor(color);
	}

}
