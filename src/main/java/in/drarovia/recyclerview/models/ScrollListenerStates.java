package in.drarovia.recyclerview.models;

/**
 * What an EndlessTimeStampRecyclerOnScrollListener needs to carry on where it left off.
 */
public class ScrollListenerStates {

    /**
     * The fields are final, so a snapshot keeps the values it had when it was taken.
     */
    public final int previousTotal;
    public final boolean loading;

    public ScrollListenerStates(int previousTotal, boolean loading) {
        this.previousTotal = previousTotal;
        this.loading = loading;
    }
}
