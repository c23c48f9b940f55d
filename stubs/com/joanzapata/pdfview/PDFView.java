/*
 * Stand-in for com.joanzapata.pdfview.PDFView (AndroidPdfViewer 1.x, not served by Maven Central): own code written
 * from the app's calls, a plain renderer. Opens the file with Android's PdfRenderer and shows one page at a time,
 * fitted to the view's width; a horizontal swipe turns the page. Where the file cannot be rendered it shows the file
 * name and the page count (or that it could not be opened) instead.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    /** Collects the settings of one load: fromFile(...).defaultPage(..)....load(). */
    public class Configurator {

        private final File mFile;
        private int mDefaultPage = 1;
        private boolean mSwipe = true;
        private OnLoadCompleteListener mOnLoad;
        private OnPageChangeListener mOnPageChange;

        Configurator(File file) {
            mFile = file;
        }

        /** First page shown, counted from 1. */
        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        /** The stand-in draws no minimap. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            mSwipe = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChange = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File mFile;
    private ParcelFileDescriptor mDescriptor;
    private PdfRenderer mRenderer;
    private int mPageCount;
    private int mPage;
    private boolean mSwipe;
    private Bitmap mBitmap;
    private int mBitmapPage = -1;
    private OnPageChangeListener mOnPageChange;
    private float mDownX;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(Configurator config) {
        close();
        mFile = config.mFile;
        mSwipe = config.mSwipe;
        mOnPageChange = config.mOnPageChange;
        try {
            mDescriptor = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
            mPageCount = mRenderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            e.printStackTrace();
            close();
        }
        mPage = Math.max(0, Math.min(mPageCount - 1, config.mDefaultPage - 1));
        if (config.mOnLoad != null) {
            config.mOnLoad.loadComplete(mPageCount);
        }
        showPage(mPage);
    }

    private void showPage(int page) {
        mPage = page;
        if (mOnPageChange != null && mPageCount > 0) {
            mOnPageChange.onPageChanged(page + 1, mPageCount);
        }
        invalidate();
    }

    private void close() {
        mBitmap = null;
        mBitmapPage = -1;
        mPageCount = 0;
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        mRenderer = null;
        mDescriptor = null;
    }

    /** Renders the current page at the view's width (once per page). */
    private void renderPage() {
        if (mRenderer == null || mBitmapPage == mPage || getWidth() <= 0) {
            return;
        }
        try {
            PdfRenderer.Page page = mRenderer.openPage(mPage);
            int width = getWidth();
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            mBitmap = bitmap;
        } catch (RuntimeException | LinkageError e) {
            e.printStackTrace();
            mBitmap = null;
        }
        mBitmapPage = mPage;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBitmapPage = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFile == null) {
            return;
        }
        renderPage();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        float x = getWidth() / 2f;
        if (mBitmap != null) {
            float scale = Math.min(1f, getHeight() / (float) mBitmap.getHeight());
            int w = (int) (mBitmap.getWidth() * scale), h = (int) (mBitmap.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            canvas.drawBitmap(mBitmap, null, new Rect(left, 0, left + w, h), null);
            canvas.drawText((mPage + 1) + " / " + mPageCount, x, getHeight() - mTextPaint.getTextSize(), mTextPaint);
        } else {
            float y = getHeight() / 2f;
            canvas.drawText(mFile.getName(), x, y, mTextPaint);
            canvas.drawText(mPageCount > 0 ? mPageCount + " 页" : "无法打开此文件", x,
                    y + mTextPaint.getTextSize() * 1.5f, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipe || mPageCount < 2) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    int page = Math.max(0, Math.min(mPageCount - 1, mPage + (dx < 0 ? 1 : -1)));
                    if (page != mPage) {
                        showPage(page);
                    }
                } else {
                    performClick();
                }
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }
}
