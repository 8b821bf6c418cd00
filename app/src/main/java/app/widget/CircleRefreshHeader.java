/*
 * Draws a pull-to-refresh header: a background whose bottom edge bends with the pull, and a ball
 * that rises out of that edge, spins an arc while refreshing, then sinks back and flattens into
 * it. onMoving records the drag, onStartAnimator runs a one-second bounce, and onFinish runs an
 * 800 ms closing sequence. Both animators only write the shared public fields and invalidate;
 * dispatchDraw reads those fields and paints its layers in a fixed order.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import androidx.core.graphics.ColorUtils;

public class CircleRefreshHeader extends SimpleComponent implements RefreshHeader {

    /**
     * Sweep limit in degrees at which drawRotatingArc switches from growing the arc to shrinking
     * it.
     */
    public static final int MAX_ARC_SWEEP = 270;

    public Paint circlePaint;
    public Paint wavePaint;
    public Paint arcPaint;
    public Path path;

    /**
     * Ball radius, reset to one sixth of contentHeight at each bounce: 50 for a 300 px header.
     */
    public float radius;
    public float centerY;
    public float contentHeight;

    public boolean showCircle;
    public boolean rotating;

    public float tailProgress;
    public float loadingProgress;

    public boolean bridgeVisible;

    public RefreshKernel refreshLayout;
    /**
     * Latest offset from onMoving; dispatchDraw uses it, not getHeight, as the visible height.
     */
    public int headerHeight;
    public int endAngle = 90;
    public int startAngle = 90;
    public boolean forward = true;
    /**
     * True from the first drag until onStartAnimator; while set, the bounce listener stops writing
     * pullOffset.
     */
    public boolean pulling = false;
    public float pullOffset;

    public CircleRefreshHeader(Context context) {
        this(context, null);
    }

    public CircleRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.FixedBehind;
        setMinimumHeight(SmartUtil.dp2px(100));

        // Background
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);

        // Bridge / initial circle
        wavePaint = new Paint();
        wavePaint.setColor(0xFFFE5101);
        wavePaint.setAntiAlias(true);

        // Arcs
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(0xFFFE5101);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(SmartUtil.dp2px(2));

        path = new Path();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        pulling = false;
        contentHeight = height;
        radius = contentHeight / 6f;
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        // Overshoot depth, capped at half the header: with height 300 and pullOffset 100, radius
        // is 50 and bounceTarget is min(80, 150) = 80.
        float bounceTarget = Math.min(pullOffset * 0.8f, contentHeight / 2);
        // Keyframes are release, full dip, rebound and a smaller second dip: 100, 0, -80, 0, -32,
        // 0 in that example.
        ValueAnimator animator = ValueAnimator.ofFloat(pullOffset, 0f,
                -1f * bounceTarget, 0f,
                -0.4f * bounceTarget, 0f);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float startY;
            private float speed = 0;
            private float ratio = 0;
            private int stage = 0;

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (stage == 0 && value <= 0f) {
                    stage = 1;
                    // pullOffset still holds the previous frame's value, so speed is the distance
                    // moved in one frame.
                    speed = Math.abs(value - pullOffset);
                }
                if (stage == 1) {
                    // k rises from 0 to 1 as the dip deepens; while it rises, the ball rides the
                    // lifted edge at contentHeight + value.
                    float k = -value / bounceTarget;
                    ratio = k;
                    if (k >= tailProgress) {
                        tailProgress = k;
                        centerY = contentHeight + value;
                        speed = Math.abs(value - pullOffset);
                    } else {
                        // The first frame where k falls marks the rebound: the hump becomes a full
                        // ball tied to the edge by the bridge.
                        stage = 2;
                        tailProgress = 0;
                        showCircle = true;
                        bridgeVisible = true;
                        startY = centerY;
                    }
                }
                if (stage == 2 && centerY > contentHeight / 2f) {
                    centerY = Math.max(contentHeight / 2f, centerY - speed);
                    // maxY slides from startY to mid-header with the animation fraction, so a slow
                    // per-frame speed cannot leave the ball behind.
                    float maxY = startY + animation.getAnimatedFraction() *
                            (contentHeight / 2f - startY);
                    if (centerY > maxY) {
                        centerY = maxY;
                    }
                }
                // A value below the last frame's means the edge is entering the second dip; the
                // bridge is dropped and the arc starts spinning from 90 degrees, straight down.
                if (bridgeVisible && value < pullOffset) {
                    rotating = true;
                    bridgeVisible = false;
                    forward = true;
                    endAngle = startAngle = 90;
                }
                if (!pulling) {
                    pullOffset = value;
                    invalidate();
                }
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        final int width = getWidth();
        final int height = headerHeight;
        final RefreshKernel kernel = refreshLayout;
        // When this component also serves as the layout's footer, the canvas is mirrored
        // vertically so the same drawing works at the bottom.
        final boolean flip = kernel != null && equals(kernel.getRefreshLayout().getRefreshFooter());
        if (flip) {
            canvas.save();
            canvas.translate(0, getHeight());
            canvas.scale(1, -1);
        }
        if (isInEditMode()) { //Debug 编辑模式
            showCircle = true;
            rotating = true;
            contentHeight = headerHeight;
            endAngle = MAX_ARC_SWEEP;
            centerY = contentHeight / 2;
            radius = contentHeight / 6;
        }
        // Order matters: each later layer paints over the ones before it.
        drawBackground(canvas, width, height);
        drawTail(canvas, width);
        drawInitialCircle(canvas, width);
        drawRotatingArc(canvas, width);
        drawLoadingPhases(canvas, width);
        if (flip) {
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        refreshLayout = kernel;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        showCircle = false;
        rotating = false;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            loadingProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(800);
        animator.start();
        // The layout waits this many milliseconds before closing, matching the animation length.
        return 800;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        headerHeight = offset;
        if (isDragging || pulling) {
            pulling = true;
            contentHeight = height;
            // Only drag beyond the header height bends the edge, scaled by 0.8: offset 425 with
            // height 300 gives 100.
            pullOffset = Math.max(offset - height, 0) * 0.8f;
        }
        invalidate();
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            circlePaint.setColor(colors[0]);
            if (colors.length > 1) {
                wavePaint.setColor(colors[1]);
                arcPaint.setColor(colors[1]);
            }
        }
    }

    public void drawInitialCircle(Canvas canvas, int width) {
        if (showCircle) {
            canvas.drawCircle(width / 2f, centerY, radius, wavePaint);
            // With contentHeight 300 and pullOffset -80, the deformation is about 0.73, reaching 1
            // as the edge levels out.
            float k = (contentHeight + pullOffset) / contentHeight;
            drawBridge(canvas, width, k);
        }
    }

    public void drawBridge(Canvas canvas, int width, float deformation) {
        if (bridgeVisible) {
            // y is the middle of the background's curved edge, which drawBackground places
            // pullOffset past the corners when headerHeight is at least contentHeight.
            float y = contentHeight + pullOffset;
            float headerCenterY = centerY + radius * deformation / 2;
            float r = radius;
            float dx = width / 2f;
            // tx1 lies on the ball's outline at radius * deformation / 2 below its centre, so the
            // neck starts exactly on the outline.
            float tx1 = dx + (float) Math.sqrt(r * r * (1 - deformation * deformation / 4));
            // The foot control point moves outward as deformation drops; at deformation 1 the neck
            // base spans one radius each side of centre.
            float x = dx + 3 * r / 4 * (1 - deformation);
            float tx2 = x + r;
            path.reset();
            path.moveTo(tx1, headerCenterY);
            path.quadTo(x, y, tx2, y);
            path.lineTo(width - tx2, y);
            path.quadTo(width - x, y, width - tx1, headerCenterY);
            canvas.drawPath(path, wavePaint);
        }
    }

    public void drawLoadingPhases(Canvas canvas, int width) {
        if (loadingProgress > 0) {
            int color = arcPaint.getColor();
            float progress = loadingProgress;
            // Below 0.3 the ball stays put while a ring fades to transparent and grows from two to
            // four stroke widths outside it.
            if (progress < 0.3) {
                float centerX = width / 2f;
                canvas.drawCircle(centerX, centerY, radius, wavePaint);
                float r = radius;
                float gap = arcPaint.getStrokeWidth() * 2f;
                int alpha = (int) (255 * (1 - progress / 0.3f));
                arcPaint.setColor(ColorUtils.setAlphaComponent(color, alpha));
                int l = (int) (r + gap * (1 + progress / 0.3f));
                canvas.drawArc(new RectF(centerX - l, centerY - l, centerX + l, centerY + l), 0, 360, false, arcPaint);
            }
            arcPaint.setColor(color);
            if (progress >= 0.3 && progress < 0.7) {
                float k = (progress - 0.3f) / 0.4f;
                centerY = (int) ((contentHeight / 2f) + (contentHeight - contentHeight / 2f) * k);
                canvas.drawCircle(width / 2f, centerY, radius, wavePaint);
                // With radius one sixth of the height, the bridge shows once the ball is within
                // two radii of the edge, from k = 1/3 onward; clearing the flag afterwards stops
                // it leaking into other draws.
                bridgeVisible = centerY >= contentHeight - radius * 2;
                if (bridgeVisible) {
                    drawBridge(canvas, width, k);
                }
                bridgeVisible = false;
            }
            if (progress >= 0.7 && progress <= 1) {
                float k = (progress - 0.7f) / 0.3f;
                float centerX = width / 2f;
                // Last phase: the hump's feet spread from one to three radii either side of centre
                // while its peak control point sinks from one radius above the edge onto it.
                int x = (int) (centerX - radius - radius * 2 * k);
                path.reset();
                path.moveTo(x, contentHeight);
                path.quadTo(centerX, contentHeight - radius * (1 - k), width - x, contentHeight);
                canvas.drawPath(path, wavePaint);
            }
        }
    }

    public void drawRotatingArc(Canvas canvas, int width) {
        if (rotating) {
            float l = radius + arcPaint.getStrokeWidth() * 2f;
            // Forward frames move the end 7 degrees faster than the start, and backward frames do
            // the reverse, so the sweep changes by 7 each frame.
            startAngle += forward ? 3 : 10;
            endAngle += forward ? 10 : 3;
            startAngle %= 360;
            endAngle %= 360;
            int sweep = endAngle - startAngle;
            if (sweep < 0) {
                sweep += 360;
            }
            float centerX = width / 2f;
            canvas.drawArc(new RectF(centerX - l, centerY - l, centerX + l, centerY + l),
                    startAngle, sweep, false, arcPaint);
            // Starting from 90/90, the sweep reaches 273 after 39 frames, then shrinks to 7 after
            // 38 more.
            if (sweep >= MAX_ARC_SWEEP) {
                forward = false;
            } else if (sweep <= 10) {
                forward = true;
            }
            // Self-invalidation keeps the arc spinning each frame with no animator until onFinish
            // clears rotating.
            invalidate();
        }
    }

    public void drawTail(Canvas canvas, int width) {
        if (tailProgress > 0) {
            // The hump's feet start four radii from centre and close to one radius as tailProgress
            // reaches 1, while the peak control point rises 2 * radius * tailProgress.
            final float startX = width / 2f - 4f * radius + 3f * tailProgress * radius;
            if (tailProgress < 0.9) {
                path.reset();
                path.moveTo(startX, centerY);
                path.quadTo(width / 2f, centerY - radius * tailProgress * 2, width - startX, centerY);
                canvas.drawPath(path, wavePaint);
            } else {
                canvas.drawCircle(width / 2f, centerY, radius, wavePaint);
            }
        }
    }

    public void drawBackground(Canvas canvas, int width, int height) {
        final float curveHeight = Math.min(contentHeight, height);
        if (pullOffset != 0) {
            path.reset();
            path.lineTo(width, 0);
            path.lineTo(width, curveHeight);
            // A quadratic curve's midpoint lies halfway to its control point, so placing the
            // control at twice pullOffset offsets the curve's middle by exactly pullOffset.
            path.quadTo(width / 2f, curveHeight + pullOffset * 2, 0, curveHeight);
            path.close();
            canvas.drawPath(path, circlePaint);
        } else {
            canvas.drawRect(0, 0, width, curveHeight, circlePaint);
        }
    }
}
