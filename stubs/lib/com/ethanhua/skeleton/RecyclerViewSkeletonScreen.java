// Local stand-in for Skeleton (com.ethanhua.skeleton): show() swaps the RecyclerView's adapter for one that repeats a placeholder layout (with a moving shine), hide() puts the real adapter back.
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final RecyclerView.Adapter<?> skeletonAdapter;
    private final boolean frozen;
    private boolean shown;
    private final RecyclerView.OnItemTouchListener touchBlocker = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }
    };

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.adapter;
        skeletonAdapter = new PlaceholderAdapter(builder);
        frozen = builder.frozen;
    }

    public void show() {
        if (shown) return;
        shown = true;
        recyclerView.setAdapter(skeletonAdapter);
        // Freezing here means intercepting every touch, whereas the library freezes the
        // RecyclerView's layout while the placeholders show.
        if (frozen) recyclerView.addOnItemTouchListener(touchBlocker);
    }

    public void hide() {
        if (!shown) return;
        shown = false;
        recyclerView.removeOnItemTouchListener(touchBlocker);
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> adapter;
        private int layoutResId;
        private int count = 10;
        private boolean shimmer = true;
        private int angle = 20;
        private int duration = 1000;
        private boolean frozen = true;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.adapter = recyclerView.getAdapter();
        }

        /** The adapter to put back on hide(). */
        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        /** The placeholder item layout. */
        public Builder load(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        /** Tilt of the shine, in degrees. */
        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        /** Milliseconds of one pass of the shine. */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** Frozen: the list takes no touches while the placeholders show. */
        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static final class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Builder b;

        PlaceholderAdapter(Builder builder) {
            this.b = builder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(b.layoutResId, parent, false);
            if (b.shimmer) {
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                ShineFrame frame = new ShineFrame(parent.getContext(), b.duration, b.angle);
                frame.setLayoutParams(lp instanceof ViewGroup.MarginLayoutParams
                        ? new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) lp) : new RecyclerView.LayoutParams(lp));
                frame.addView(item, new FrameLayout.LayoutParams(lp.width, lp.height));
                item = frame;
            }
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return b.count;
        }
    }

    /** Draws a light band sweeping across its child while attached. */
    private static final class ShineFrame extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        private final double angle;

        ShineFrame(Context context, int duration, int angleDegrees) {
            super(context);
            angle = Math.toRadians(angleDegrees);
            setWillNotDraw(false);
            animator.setDuration(Math.max(1, duration));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> invalidate());
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            animator.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            animator.cancel();
            super.onDetachedFromWindow();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int w = getWidth();
            if (w == 0 || !animator.isRunning()) return;
            float x = -w + 2f * w * (float) animator.getAnimatedValue();
            float dx = (float) (Math.cos(angle) * w / 2), dy = (float) (Math.sin(angle) * w / 2);
            // The band is always translucent white, while the library's Builder lets the shimmer
            // color be set.
            paint.setShader(new LinearGradient(x, 0, x + dx, dy,
                    new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, getHeight(), paint);
        }
    }
}
