/*
 * Compound view that switches between a loading state (spinner and text) and an error state (image
 * and text) inflated from view_loading. Only the two-argument constructor, used when the view
 * comes from XML, inflates the layout and finds the children; a view made with the one-argument
 * constructor has null child fields, so its show and set methods throw NullPointerException.
 */
package cn.com.pelrovio.projectk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * @File: LoadingView.java
 * @Usage: 加载视图中的内容
 */
public class LoadingView extends LinearLayout {
	private Context context;
	private ImageView imageerrow;
	private ProgressBar progressbar;
	private TextView tvNext;

	public LoadingView(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_loading, this);

		imageerrow = (ImageView) findViewById(R.id.fauseload_img);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		tvNext = (TextView) findViewById(R.id.tipTextView);
		this.context = context;
	}

	/**
	 * 正在加载中
	 * @param text
	 */
	public void showLoadingView(String text) {
		imageerrow.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		tvNext.setText(text);

	}

	/**
	 * 错误提示 错误显示状态
	 * @param errorResId
	 *            图片对应的id
	 * @param errorText
	 *            显示的文字
	 */
	public void showErrowView(int errorResId, String errorText) {
		imageerrow.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		tvNext.setText(errorText);
		// The colour is reset to gray_c2 on every call and kept for later loading text, so
		// setErrorTextColor must come after showErrowView to take effect.
		tvNext.setTextColor(getResources().getColor(R.color.gray_c2));
		// 0 means no image: the image is hidden again right after being made visible.
		if (errorResId != 0) {
			imageerrow.setImageResource(errorResId);

		} else {
			imageerrow.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置错误文字的颜色
	 * @param color
	 */
	public void setErrorTextColor(int color) {
		tvNext.setTextColor(color);

	}

	/**
	 * 设置图片的宽，高 单位为 PX
	 * @param width
	 * @param height
	 */
	public void setImageSize(int width, int height) {
		// The cast needs the image's parent in view_loading to be a LinearLayout; sizes are raw
		// pixels.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageerrow
				.getLayoutParams();
		lp.width = width;
		lp.height = height;
		imageerrow.setLayoutParams(lp);
	}

}
