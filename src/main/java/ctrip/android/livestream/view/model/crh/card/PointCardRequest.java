/*
 * Groups a point id and type, a topic type and a sort value as public fields. The constructor sets
 * sort to 0, which is also the int default.
 */
package ctrip.android.livestream.view.model.crh.card;

public class PointCardRequest {
    public long pointId;
    public int pointType;
    public int topicType;
    public int sort;
    public PointCardRequest(){
        sort = 0;
    }

    /**
     * Sets the id and the type in one call so the two stay matched. topicType changes only when
     * the field is written directly.
     */
    public void setPointId(long pointId,int pointType) {
        this.pointId = pointId;
        this.pointType  = pointType;
    }
}
