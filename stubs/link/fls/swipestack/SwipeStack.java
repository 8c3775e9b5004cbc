/*
 * Stand-in for the SwipeStack view of link.fls:swipestack (not served by any registry), written
 * from FolderListAdapter's calls: it shows the first cards of an adapter stacked on each other,
 * the first on top, each further card a little lower and smaller.
 */
package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class SwipeStack extends ViewGroup {
    private static final int STACK_SIZE = 3;
    private static final float SCALE_STEP = 0.05f;

    // Notified about the stack's cards; the app only clears it.
    public interface SwipeStackListener {
    }

    private Adapter adapter;
    private SwipeStackListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetStack();
        }

        @Override
        public void onInvalidated() {
            resetStack();
        }
    };

    public SwipeStack(Context context) {
        super(context);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cards are built when the adapter reports a change (or on resetStack), so the adapter
     * may be filled after it is set.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    /**
     * Starts again from the adapter's first item and rebuilds the cards.
     */
    public void resetStack() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = Math.min(STACK_SIZE, adapter.getCount());
        // The deepest card is added first so the first item is drawn on top.
        for (int position = count - 1; position >= 0; position--) {
            addView(adapter.getView(position, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cardHeight = Math.max(0, height - getOffset(height) * (STACK_SIZE - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int offset = getOffset(bottom - top);
        for (int i = 0; i < count; i++) {
            View card = getChildAt(i);
            // depth 0 is the top card
            int depth = count - 1 - i;
            int cardTop = depth * offset;
            card.layout(0, cardTop, card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
            card.setScaleX(1 - depth * SCALE_STEP);
            card.setScaleY(1 - depth * SCALE_STEP);
        }
    }

    private static int getOffset(int height) {
        return height / 20;
    }
}
