/*
 * Draws WAVES stroked curves from one shared Paint and Path. updateAmplitude stores the level and
 * steps the phase, and onDraw rebuilds the path for each curve.
 */
package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound level display: a few sine waves across the view whose height follows the last amplitude
 * given (0 draws a flat line, 1 fills the view); each update moves the waves on.
 */
public class WaveformView extends View {
    private static final int WAVES = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude;
    private float phase;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFF7BA749);
    }

    public void updateAmplitude(float amplitude) {
        // Clamps the level to 0..1: 1.7 becomes 1 and -0.2 becomes 0.
        this.amplitude = Math.max(0f, Math.min(1f, amplitude));
        // Shifting 0.15 radians per update makes the curves drift with each new level.
        phase -= 0.15f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float mid = getHeight() / 2f;
        for (int w = 0; w < WAVES; w++) {
            // Curve 0 gets 1.0×amplitude, curve 1 gets 0.625, curve 2 gets 0.25 and curve 3 gets
            // -0.125, which is drawn upside down.
            float scale = (1.5f * (1 - w / (float) WAVES) - 0.5f) * amplitude;
            // The opacities are 255, 127, 85 and 63, so the larger curves stand out.
            paint.setAlpha(w == 0 ? 255 : 255 / (w + 1));
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = x / (float) width;
                // Equals 0 at both edges and 1 at the centre (t = 0.5), so every curve pinches to
                // the midline at the sides.
                float envelope = 1 - (2 * t - 1) * (2 * t - 1);
                // 1.5 sine periods span the width; the view's full height is reached only at scale
                // 1.
                float y = mid + scale * mid * envelope * (float) Math.sin(2 * Math.PI * 1.5 * t + phase);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
