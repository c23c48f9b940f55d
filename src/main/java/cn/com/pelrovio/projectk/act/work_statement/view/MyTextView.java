/*
 * A TextView that shows text with animated GIF expressions and can copy its text to the clipboard
 * after a confirmation dialog. Each constructor starts a background thread that runs this view's
 * run loop. Every 150 ms, while the window has focus, the loop advances each GIF in drawables and
 * asks for a redraw. destroy stops that loop and drops the list. insertGif rebuilds the text
 * through ExpressionUtil, reusing one GIF cache across calls.
 */
package cn.com.pelrovio.projectk.act.work_statement.view;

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

public class MyTextView extends TextView implements Runnable {

    /**
     * 更新时间
     */
    private final int SPEED = 150;

    /**
     * 动画gif
     */
    private Vector<GifDrawalbe> drawables;

    /**
     * Gif图片缓存
     */
    private Hashtable<Integer, GifDrawalbe> cache;

    /**
     * 是否需要更新
     */
    public boolean mRunning = true;

    private Context context = null;

    private long clicktime=0;

    /**
     * Only the two-argument constructor captures this. With the one-argument constructor it stays
     * null, so touch tinting always applies.
     */
    private Drawable background;

    public MyTextView(Context context) {
        super(context);
        this.context = context;
        drawables = new Vector<GifDrawalbe>();
        cache = new Hashtable<Integer, GifDrawalbe>();
        new Thread(this).start();
    }

    public MyTextView(Context c, AttributeSet a) {
        super(c, a);
        context = c;
        drawables = new Vector<GifDrawalbe>();
        cache = new Hashtable<Integer, GifDrawalbe>();
        background=this.getBackground();
        new Thread(this).start();
    }

    /**
     * 插入GIF动画
     */
    public void insertGif(CharSequence content) {
        // Old GIFs are cleared before the new text is parsed, so the animation loop only ticks
        // drawables that belong to the current text.
        if (drawables.size() > 0) {
            drawables.clear();
        }
        SpannableString spannableString = ExpressionUtil
                .getExpressionString(context, content, cache, drawables);
        setText(spannableString);
    }

    @Override
    public void run() {
        while (mRunning) {
            if (super.hasWindowFocus()) {
                // Copying the field into a local keeps a later null from destroy out of this pass.
                // Locking the Vector keeps its other synchronized methods from changing it
                // mid-iteration.
                Vector<GifDrawalbe> list = drawables;
                if (list != null) {
                    synchronized (list) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).run();
                        }
                    }
                }
                // postInvalidate is used because this code runs on the background thread, not the
                // UI thread.
                postInvalidate();
            }
            sleep();
        }
    }

    /**
     * 动画刷新间隔
     */
    private void sleep() {
        // An interrupt is only logged, so the loop keeps going until mRunning is false.
        try {
            Thread.sleep(SPEED);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the thread started in the constructor; without this call the loop keeps running.
     */
    public void destroy() {
        // 取消更新
        mRunning = false;
        drawables.clear();
        drawables = null;
    }


    /**
     * A press that lasts past 400 ms tints the view deep gray when it had no background. Example:
     * a press at time 1000 followed by a move at 1450 gives 450 > 400 with clicktime set, so the
     * view turns gray; a move at 1300 does not. Up and cancel both reset clicktime to 0 and
     * restore a transparent background. The event is always passed on to TextView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isEnabled()) {
            if (System.currentTimeMillis() - clicktime > 400 && clicktime != 0&&background==null) {
                this.setBackgroundColor(getResources().getColor(R.color.deep_gray));
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clicktime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    clicktime = 0;
                    if(background==null)
                        this.setBackgroundColor(getResources().getColor(R.color.transparent));
                case MotionEvent.ACTION_CANCEL:
                    clicktime = 0;
                    if(background==null)
                        this.setBackgroundColor(getResources().getColor(R.color.transparent));
                    break;
            }
            return super.onTouchEvent(event);
        }else
            return super.onTouchEvent(event);

    }
    /**
     * OK dismisses the dialog and copies the current text to the system clipboard as plain text;
     * Cancel only dismisses.
     */
    public void exitDialog() {
        M_Dialog dialog = new M_Dialog(getContext());
        dialog.setTitle(getResources().getString(R.string.prompt));
        dialog.setMessage(getResources().getString(R.string.copy_text_to_clipboard));
        dialog.setOK(getResources().getString(R.string.determine),
                new M_Dialog.M_DialogClick() {
                    @SuppressLint("NewApi")
                    @Override
                    public void click(Dialog dialog, View v) {
                        dialog.dismiss();
                        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(MyTextView.this.getText().toString());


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
