/*
 * An immutable bundle of two int indexes, a point id and a point type, all set once by the
 * constructor because the class has no setters.
 */
package ctrip.android.livestream.view.model.crh;

public class PointsCardsIndex {
    private int pointIndex;
    private int cardIndex;
    private long pointId;
    private int pointType;

    /**
     * The two leading int parameters are pointIndex then cardIndex. Swapping them still compiles,
     * so callers must keep this order.
     */
    public PointsCardsIndex(int pointIndex, int cardIndex,long pointId,int pointType) {
        this.pointIndex = pointIndex;
        this.cardIndex = cardIndex;
        this.pointId = pointId;
        this.pointType = pointType;
    }

    public int getPointType() {
        return pointType;
    }

    public long getPointId() {
        return pointId;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public int getCardIndex() {
        return cardIndex;
    }
}
