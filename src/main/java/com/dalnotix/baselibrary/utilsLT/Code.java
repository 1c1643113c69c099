/*
 * Generates a four-character captcha image and keeps its text in a lazily created shared instance,
 * so the page that draws it can later compare input with getCode. Each createBitmap call replaces
 * the stored code, and getCode returns null before the first call.
 */
package com.dalnotix.baselibrary.utilsLT;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A local picture captcha: createBitmap draws a new four-character code, getCode tells it.
 */
public class Code {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
    private static Code instance;
    private final Random random = new Random();
    private String code;

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(200, 70, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters sit 44 px apart from x=20 (20, 64, 108, 152), with the baseline jittered
            // between 50 and 59. Each gets a random dark colour whose channels stay below 150.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 44, 50 + random.nextInt(10), paint);
        }
        for (int i = 0; i < 4; i++) {
            // Four noise lines use the last character's colour, with endpoints anywhere in the
            // 200×70 bitmap.
            canvas.drawLine(random.nextInt(200), random.nextInt(70), random.nextInt(200), random.nextInt(70), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
