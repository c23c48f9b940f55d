/*
 * Shows text containing animated gif expressions. insertGif hands the text, the cache table and
 * the drawable vector to ExpressionUtil.getExpressionString, then shows the returned spans. Each
 * instance starts its own worker thread at construction. Every SPEED milliseconds, while the
 * window has focus, that thread calls run on each drawable in the vector and requests a redraw.
 * destroy stops that thread and drops the vector. A long-press shade and a copy-to-clipboard
 * dialog are also provided.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.M_Dialog;
import com.example.androidwidgetlibrary.face.ExpressionUtil;
import com.example.androidwidgetlibrary.face.GifDrawalbe;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 带gif表情的TextView
 * 
 */
public class MyTextViewEdit extends TextView implements Runnable {

	// 使用hashtable缓存gif表情
	private Hashtable<Integer, GifDrawalbe> cache;
	// 缓存集合
	private Vector<GifDrawalbe> drawables;
	// 全局标示 如果为false则停止绘图线程
	public static boolean mRunning = true;
	// 本实例的线程开关
	private volatile boolean mAlive = true;
	/**
	 * Delay in milliseconds between animation passes of run.
	 */
	private final int SPEED = 150;

	private Context context = null;

	private Drawable d;
	private long clicktime = 0;

	/**
	 * Unlike the AttributeSet constructor, this one records no background and sets no long-press
	 * listener.
	 */
	public MyTextViewEdit(Context context) {
		super(context);
		this.context = context;
		drawables = new Vector<GifDrawalbe>();
		cache = new Hashtable<Integer, GifDrawalbe>();
		// 开启线程
		new Thread(this).start();
	}

	public MyTextViewEdit(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		drawables = new Vector<GifDrawalbe>();
		cache = new Hashtable<Integer, GifDrawalbe>();
		// The background captured here decides whether a later long press shades the view.
		d = getBackground();

		// 开启线程
		new Thread(this).start();
		if (isEnabled()) {
			setLongClickrue();
		}
	}

	/**
	 * 向TextView中插入gif图片
	 * 
	 * @param charSequence
	 *            带有表情格式的字符串
	 */
	public void insertGif(CharSequence charSequence) {
		// Drops the drawables of earlier text so run only steps those of the new text; the cache
		// table is kept between calls.
		if (drawables.size() > 0) {
			drawables.clear();
		}

		SpannableString spannableString = ExpressionUtil.getExpressionString(
				context, charSequence, cache, drawables);

		setText(spannableString);
	}

	@Override
	public void run() {
		while (mRunning && mAlive) {

			if (super.hasWindowFocus()) {
				// The field is read once, so a destroy that sets it to null is caught by the null
				// check. The lock keeps Vector calls such as clear in insertGif from changing the
				// vector during the loop.
				Vector<GifDrawalbe> list = drawables;
				if (list != null) {
					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							list.get(i).run();
						}
					}
				}
				// postInvalidate is used because this runs on the worker thread, not the UI
				// thread.
				postInvalidate();
			}
			sleep();
		}

	}

	private void sleep() {
		try {
			// An interrupt is only logged, and the loop continues until a flag is cleared.
			Thread.sleep(SPEED);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// 关闭线程开关
		mAlive = false;
		// Only this instance's loop ends here; mRunning is static and setting it false would end
		// every instance.
		drawables.clear();
		drawables = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false without calling super, so this view consumes no touch events.
		return false;
	}

	private void setLongClickrue() {
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (d == null) {
					setBackgroundColor(getResources().getColor(
							R.color.deep_gray));
				}
				return true;
			}
		});
	}

	@SuppressLint("NewApi")
	public void exitDialog() {
		final M_Dialog dialog = new M_Dialog(getContext());
		dialog.setTitle(getResources().getString(R.string.prompt));
		dialog.setMessage(getResources().getString(
				R.string.copy_text_to_clipboard));
		dialog.setOK(getResources().getString(R.string.determine),
				new M_Dialog.M_DialogClick() {

					@Override
					public void click(Dialog dialog, View v) {
						dialog.dismiss();
						// 得到系统剪贴板（剪贴板也叫粘贴板）
						ClipboardManager clip = (ClipboardManager) getContext()
								.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the whole current text as a plain string.
						clip.setText(getText().toString());

					}
				});
		dialog.setCancel(getResources().getString(R.string.cancel),
				new M_Dialog.M_DialogClick() {

					@Override
					public void click(Dialog dialog, View v) {
						dialog.dismiss();
					}
				});
		dialog.show();

	}

}
