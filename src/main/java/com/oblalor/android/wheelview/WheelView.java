/*
 * Draws a vertical picker around currentItem, with scrollingOffset shifting every row by that many
 * pixels. Items and label widths come from a WheelAdapter. Touch events go to a GestureDetector
 * built with WheelGestureListener. When the detector does not consume an ACTION_UP, the wheel
 * snaps to the nearest item. doScroll changes the current item each time the offset passes a whole
 * item height, and snapToItem either starts a Scroller plus handler message 1 or calls
 * finishScrolling. The package-private fields and methods are left open to WheelGestureListener
 * and WheelScrollHandler, which are both given this view.
 */
package com.oblalor.android.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows five items of its adapter with the current one in the middle, and
 * scrolls or flings by touch, snapping to an item when released.
 */
public class WheelView extends View {
    /**
     * Sets the measured height to five item heights; onDraw also draws one extra row beyond each
     * edge.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Text size of the items in pixels; 0 keeps the default of 20sp. */
    public int textSize;

    WheelAdapter adapter;
    int currentItem;
    boolean cyclic;
    boolean scrolling;
    /**
     * Pixels the rows are shifted from their resting place; positive values move them down,
     * towards lower indexes.
     */
    int scrollingOffset;
    int lastScrollY;
    Scroller scroller;
    final Handler animationHandler = new WheelScrollHandler(this);

    private GestureDetector gestureDetector;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private TextPaint itemPaint;
    private TextPaint valuePaint;
    private Paint linePaint;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(size);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        // Copies itemPaint so the centre item keeps the same size and alignment, differing only in
        // black bold text.
        valuePaint = new TextPaint(itemPaint);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setFakeBoldText(true);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo also wraps negatives: index -1 with 10 items gives ((-1 % 10) +
            // 10) % 10 = 9.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            // A new item starts centred. Listeners hear onScrolling only when the index actually
            // changes.
            scrollingOffset = 0;
            currentItem = index;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrolling(this);
            }
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    int getItemHeight() {
        // A positive textSize is applied here, before any size is used, so setting the field takes
        // effect at the next layout or draw.
        if (textSize > 0 && itemPaint.getTextSize() != textSize) {
            itemPaint.setTextSize(textSize);
            valuePaint.setTextSize(textSize);
        }
        // Each row is 1.8 font spacings tall, leaving a gap between lines of text.
        return (int) (itemPaint.getFontSpacing() * 1.8f);
    }

    void clearMessages() {
        // Both message kinds are cleared, so sendScrollMessage leaves at most one pending message.
        animationHandler.removeMessages(0);
        animationHandler.removeMessages(1);
    }

    void sendScrollMessage(int what) {
        clearMessages();
        animationHandler.sendEmptyMessage(what);
    }

    void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    void finishScrolling() {
        if (scrolling) {
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
            scrolling = false;
        }
        // The offset is reset even when no scroll was in progress, so the rows end up at rest.
        scrollingOffset = 0;
        invalidate();
    }

    void onScrollStep() {
        invalidate();
    }

    /** Moves by delta pixels, passing to other items as whole item heights go by. */
    void doScroll(int delta) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        scrollingOffset += delta;
        // Example: height 60, currentItem 3, offset 0 and delta 130 give offset 130 and steps 2,
        // so pos is 1 and 130 - 120 = 10 pixels remain.
        int steps = scrollingOffset / height;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Without wrapping, the steps are cut to what reaches the first or last item, so the
            // leftover offset keeps the pixels beyond it.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem zeroes scrollingOffset whenever the index changes.
        int offset = scrollingOffset;
        setCurrentItem(pos);
        scrollingOffset = offset - steps * height;
        // At the ends of a non-cyclic wheel, the rows may be pulled at most one item height past
        // the last item.
        if (!cyclic && ((pos == 0 && scrollingOffset > height) || (pos == count - 1 && scrollingOffset < -height))) {
            scrollingOffset = scrollingOffset > 0 ? height : -height;
        }
        invalidate();
    }

    /** Scrolls the rest of the way to the nearest item. */
    void snapToItem() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int height = getItemHeight();
        // Past half a height, the neighbouring item becomes the target. With height 60 and offset
        // 40, the distance becomes 40 - 60 = -20. This happens unless a non-cyclic wheel is
        // already at that end.
        if (Math.abs(offset) > height / 2) {
            boolean canStep = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
            if (cyclic || canStep) {
                offset += offset < 0 ? height : -height;
            }
        }
        // A remainder of one pixel or less needs no animation and ends the scroll at once.
        if (Math.abs(offset) > 1) {
            // lastScrollY was reset to 0 to match the scroller starting at 0; the snap lasts 300
            // ms.
            scroller.startScroll(0, 0, 0, offset, 300);
            sendScrollMessage(1);
        } else {
            finishScrolling();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            snapToItem();
        }
        // Always claims the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves at least two characters, plus two more as margin: a maximum length of 3 gives
        // five widths of "0".
        int length = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
        int width = (int) (itemPaint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        int centerY = getHeight() / 2;
        int x = getWidth() / 2;
        // The two lines frame the centre row, one half item height above and below the middle.
        canvas.drawLine(0, centerY - height / 2, getWidth(), centerY - height / 2, linePaint);
        canvas.drawLine(0, centerY + height / 2, getWidth(), centerY + height / 2, linePaint);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // half is 3, so rows -3 to 3 are drawn, and partly visible rows still appear while the
        // offset is not zero.
        int half = VISIBLE_ITEMS / 2 + 1;
        // Shifts the baseline so the glyphs sit vertically centred on each row's y.
        float textOffset = -(itemPaint.ascent() + itemPaint.descent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text != null) {
                float y = centerY + i * height + scrollingOffset + textOffset;
                canvas.drawText(text, x, y, i == 0 ? valuePaint : itemPaint);
            }
        }
    }
}
