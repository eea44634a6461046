package ctrip.android.livestream.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import ctrip.android.livestream.view.utli.CTLiveUtils;

/**
 * An image button whose picture is a plain shape standing in for the app's icon: it writes its content
 * description over the picture, so that the button says what it does.
 */
public class CTLiveWordImageView extends ImageView {
    private static final int WORD_SIZE_DP = 12;
    private final TextPaint wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public CTLiveWordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTypeface(Typeface.DEFAULT_BOLD);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setShadowLayer(2, 0, 1, 0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // the word fits in the picture's width, at most WORD_SIZE_DP high
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The size is reset on every draw so an earlier shrink doesn't compound.
        wordPaint.setTextSize(CTLiveUtils.dp2px(getContext(), WORD_SIZE_DP));
        float wordWidth = wordPaint.measureText(word.toString());
        // Example: with 100 px of room, a word measuring 120 px gets 0.75 of the size, so it spans
        // 90 px.
        if (wordWidth > width * 0.9f) {
            wordPaint.setTextSize(wordPaint.getTextSize() * width * 0.9f / wordWidth);
        }
        float centreY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        // Subtracting half of descent plus ascent (ascent is negative) puts the middle of the
        // glyphs on centreY.
        canvas.drawText(word.toString(), getPaddingLeft() + width / 2f,
                centreY - (wordPaint.descent() + wordPaint.ascent()) / 2f, wordPaint);
    }
}
