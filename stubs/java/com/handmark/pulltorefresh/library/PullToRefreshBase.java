// Stands in for PullToRefresh's PullToRefreshBase (com.handmark): a pull down of at least 60dp at the
// top shows the release label, and letting go there starts the refresh until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    final T refreshableView;
    final Header header;
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        header = new Header(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** True when the view is scrolled to its top, so a pull down may start. */
    abstract boolean isReadyForPull();

    // Pulling down is the only mode there is.
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Both flags are ignored and the same header comes back every time; in the library they choose
     * which loading layouts, start or end or both, the proxy passes its settings to.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return header;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.show(Header.PULL, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onPull(event);
        return true;
    }

    private boolean onPull(MotionEvent event) {
        float distance = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && distance > touchSlop && isReadyForPull()) {
                    pulling = true;
                }
                if (pulling) {
                    // Only the label and the header's visibility change here; the content is not
                    // moved by the pull distance, whereas the library slides the header in with
                    // the finger.
                    header.show(distance >= threshold ? Header.RELEASE : Header.PULL, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold) {
                        refreshing = true;
                        header.show(Header.REFRESHING, true);
                        if (onRefreshListener != null) {
                            // Called straight from the touch event, while the library calls the
                            // listener only after the header has scrolled into its refreshing
                            // position.
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        header.show(Header.PULL, false);
                    }
                }
                break;
        }
        return pulling;
    }

    /** The pull header: the loading picture beside the state label and the last-updated label. */
    static class Header extends LinearLayout implements ILoadingLayout {

        static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

        private final LinearLayout content;
        private final ImageView image;
        private final TextView label;
        private final TextView updated;
        private final CharSequence[] labels = new CharSequence[3];
        private int state;

        Header(Context context) {
            super(context);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            image = new ImageView(context);
            image.setPadding(0, 0, padding, 0);
            label = new TextView(context);
            updated = new TextView(context);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.addView(label);
            texts.addView(updated);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            content.setPadding(0, padding, 0, padding);
            content.addView(image);
            content.addView(texts);
            content.setVisibility(GONE);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void show(int state, boolean shown) {
            this.state = state;
            label.setText(labels[state]);
            content.setVisibility(shown ? VISIBLE : GONE);
        }

        private void setLabel(int state, CharSequence text) {
            labels[state] = text;
            label.setText(labels[this.state]);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            setLabel(PULL, pullLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            setLabel(RELEASE, releaseLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            setLabel(REFRESHING, refreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            updated.setText(text);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            image.setImageDrawable(drawable);
        }
    }
}
