/*
 * Keeps its own copy of the selected flag, recomputes the bitmap offset and outline bounds on
 * every layout, and paints both after the image content so they sit on top of it.
 */
package com.symetix.launcher.lite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.symetix.launcher.lite.R;

/**
 * Image view that draws the select bitmap centred on itself when selected, and outlines itself in
 * the color_div colour.
 */
public class ThemeImageView extends AppCompatImageView {
    private boolean mSelected = false;
    private Bitmap mSelect;
    private Paint mPaint;
    private int mLeft;
    private int mTop;
    private Rect mRect;


    public ThemeImageView(Context context) {
        super(context);
        init();
    }

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors run this, so the bitmap, paint and rect exist before onLayout and
     * onDraw use them.
     */
    private void init(){
        mSelect = BitmapFactory.decodeResource(getResources(), R.drawable.select);
        mPaint = new Paint();
        TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.color_div});
        mPaint.setColor(a.getColor(0, 0xFFFFFFFF));
        a.recycle();
        // With STROKE and the default stroke width of 0, drawRect paints a hairline edge instead
        // of filling the view.
        mPaint.setStyle(Paint.Style.STROKE);
        mRect = new Rect();
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        // The super call refreshes the drawable state and invalidates when the value changes, so
        // onDraw runs again with the new flag.
        super.setSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;

        // Centres the bitmap: a 200 by 300 view and a 64 by 64 bitmap give offsets 68 and 118; a
        // bitmap larger than the view gets negative offsets.
        mLeft = (width - mSelect.getWidth()) / 2;
        mTop = (height - mSelect.getHeight()) / 2;
        mRect.left = 0;
        mRect.right = width;
        mRect.top = 0;
        mRect.bottom = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelected)
            canvas.drawBitmap(mSelect, mLeft, mTop, mPaint);
        // Drawn last as an outline, around both the image and the bitmap.
        canvas.drawRect(mRect, mPaint);
    }
}
