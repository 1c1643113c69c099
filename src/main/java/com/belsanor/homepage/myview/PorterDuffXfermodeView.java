package com.belsanor.homepage.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * 任务完成率: a round gauge filled from the bottom up to per percent (the fill is cut to the
 * circle with a SRC_IN xfermode), inside a ring.
 */
public class PorterDuffXfermodeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int per;

    public PorterDuffXfermodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The percentage to show, 0..100 (values past the ends are drawn as the end). */
    public void setPer(int per) {
        this.per = Math.max(0, Math.min(100, per));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float r = Math.min(w, h) / 2f;
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(layer);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#D6F2FB"));
        c.drawCircle(w / 2f, h / 2f, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColor(Color.parseColor("#01B1EC"));
        c.drawRect(0, h / 2f + r - 2 * r * per / 100f, w, h, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(layer, 0, 0, paint);
        layer.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#0188B6"));
        canvas.drawCircle(w / 2f, h / 2f, r - 2, paint);
    }
}
