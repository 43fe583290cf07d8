package in.drarovia.recyclerview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the app's own empty-state content (its children); shown in EMPTY, GONE in NORMAL, so it
 * takes the list's space when SmartRecyclerView hides itself.
 */
public class RecyclerStateView extends FrameLayout {

    /**
     * A separate enum from SmartRecyclerView.RecyclerState; SmartRecyclerView maps NORMAL to
     * NORMAL and EMPTY to EMPTY.
     */
    public enum States {
        NORMAL, EMPTY
    }

    public RecyclerStateView(Context context) {
        super(context);
    }

    public RecyclerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setState(States state) {
        // GONE rather than INVISIBLE, so in NORMAL it takes no space. Any value but EMPTY hides
        // it, including null.
        setVisibility(state == States.EMPTY ? VISIBLE : GONE);
    }
}
