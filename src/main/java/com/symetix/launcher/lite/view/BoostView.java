/*
 * Draws a circular gauge: a shadow bitmap stretched over the view, a filled circle, and a
 * mask-coloured segment that rises from the circle's bottom as the percent grows, with a centred
 * TextView showing the number. fromXtoY sets a target and the handler calls anim every 20 ms,
 * moving the shown percent one step at a time until it matches. scale runs a grow or shrink
 * animation that stays applied when it ends, and may replay an opposite request made while it ran.
 */
package com.symetix.launcher.lite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.symetix.launcher.lite.R;

import java.lang.ref.WeakReference;

public class BoostView extends FrameLayout {
    private TextView mTextView;
    private Bitmap mShadow;
    private Paint mBgPaint;
    private Paint mMaskPaint;
    private Paint mPicPaint;
    private RectF mDstRect;
    private RectF mCircleRect;
    private AnimationHandler mHandler;

    private int mCenter;
    private int mRadius;

    private int mAngle;
    private int mPercent = 0;
    private int mDestPercent;

    private boolean mIsAnimating = false;
    private int mLastUnfinishAnim = -1;
    private int mLastAnim = -1;


    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("...");
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(16);
        addView(mTextView);

        mShadow = BitmapFactory.decodeResource(getResources(), R.drawable.shadown);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Reads color_floating from the theme, falling back to opaque white; the TypedArray must
        // be recycled once read.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.color_floating});
        mBgPaint.setColor(a.getColor(0, 0xFFFFFFFF));
        a.recycle();

        mMaskPaint = new Paint(mBgPaint);
        mMaskPaint.setColor(ContextCompat.getColor(getContext(), R.color.floating_mask));

        mPicPaint = new Paint();
        mPicPaint.setAntiAlias(true);
        mPicPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mDstRect = new RectF();
        mCircleRect = new RectF();
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mHandler = new AnimationHandler(this);
        setPercent(0);
        setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mDstRect.left = 0;
        mDstRect.right = right - left;
        mDstRect.top = 0;
        mDstRect.bottom = bottom - top;

        // Every circle coordinate comes from the width alone, so the gauge is drawn as if the view
        // were square; e.g. width 200 gives the rect 20..180, centre 100 and radius 80.
        mCircleRect.left = (right - left) / 10;
        mCircleRect.right = (right - left) * 9 / 10;
        mCircleRect.top = (right - left) / 10;
        mCircleRect.bottom = (right - left) * 9 / 10;

        mCenter = (right - left) / 2;
        mRadius = (right - left) * 4 / 10;
    }

    public void setPercent(int p){
        mPercent = p;
        mTextView.setText(String.format("%s%%", p));
        // Start angle of the mask arc, measured clockwise from 3 o'clock so that 90 is the bottom;
        // e.g. 25 gives 45, 50 gives 0 and 100 gives -90, and integer division makes 33 give 90 -
        // 59 = 31.
        mAngle = 90 - p * 180 / 100;
    }

    /**
     * Each call moves the percent one step toward the target and posts the next message; once they
     * are equal nothing is posted and the chain stops, so going from 10 to 13 takes three steps,
     * about 60 ms.
     */
    public void anim(){
        if (mPercent == mDestPercent)
            return;
        if (mPercent < mDestPercent)
            setPercent(++mPercent);
        else
            setPercent(--mPercent);
        mHandler.sendEmptyMessageDelayed(0, 20);
    }

    /**
     * Only the target is stored. Stepping continues from the percent currently shown, in the one
     * chain of messages.
     */
    public void fromXtoY(int percent){
        mDestPercent = percent;
        // Dropping pending messages first keeps a second call during a run from starting a
        // parallel chain that would double the step rate.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mShadow, null, mDstRect, mPicPaint);
        canvas.drawCircle(mCenter, mCenter, mRadius, mBgPaint);
        // The sweep is centred on the bottom, and with useCenter false and a fill paint it fills a
        // chord: nothing at 0, half the circle at 50, all of it at 100.
        canvas.drawArc(mCircleRect, mAngle, (90 - mAngle) * 2, false, mMaskPaint);
    }


    public void scale(final Context c, final boolean big){
        //当前处于不可见状态，不能再缩小。
        if (getVisibility() == View.GONE || (big && mLastAnim == 0) || (!big && mLastAnim == 1))
            return;
        if (mIsAnimating) {
            // Only the latest request made mid-animation is kept, 0 for grow and 1 for shrink.
            mLastUnfinishAnim = big ? 0 : 1;
            return;
        }
        mIsAnimating = true;
        Animation anim = AnimationUtils.loadAnimation(c,(big)?R.anim.scale_out_animation:R.anim.scale_in_animation);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                mLastAnim = big ? 0 : 1;
                //最小化动画正进行时，请求放大。
                if(mLastUnfinishAnim == 0 && !big){
                    mLastUnfinishAnim = -1;
                    scale(c, true);
                }
                //同上，放大动画进行时请求缩小
                else if (mLastUnfinishAnim == 1 && big){
                    mLastUnfinishAnim = -1;
                    scale(c, false);
                }
                mLastUnfinishAnim = -1;
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        startAnimation(anim);
    }

    private static class AnimationHandler extends Handler {
        /**
         * The weak reference lets the view be collected while delayed messages are still queued;
         * if it has been, the message does nothing and the chain ends.
         */
        private WeakReference<BoostView> mRef;

        public AnimationHandler(BoostView view){
            mRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BoostView view = mRef.get();
            if (view != null)
                view.anim();
        }
    }
}
