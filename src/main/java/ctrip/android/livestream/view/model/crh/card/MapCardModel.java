/*
 * The base holder for a map card's content: an image URL, a short intro, a train traffic text,
 * three CardTab sections for train, ticket and hotel, a forward URL, and an activity icon with its
 * own forward URL. PoiCard extends this class, so any field added here also appears on every
 * PoiCard. There is no constructor, so every field is null until set.
 */
package ctrip.android.livestream.view.model.crh.card;

public class MapCardModel {
    private String imageUrl;
    private String shortIntro;
    /**
     * Only the train text is declared here. The drive text is declared in PoiCard, while
     * TrafficInfo carries both side by side.
     */
    private String trainTraffic;
    private CardTab trainTab;
    private CardTab ticketTab;
    private CardTab hotelTab;
    private String forwardUrl;
    /**
     * These two activity fields are independent of forwardUrl, so an activity link can be set or
     * left null apart from the card's main link.
     */
    private String activityForwardUrl;
    private String activityIconUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getTrainTraffic() {
        return trainTraffic;
    }

    public void setTrainTraffic(String trainTraffic) {
        this.trainTraffic = trainTraffic;
    }

    public CardTab getTrainTab() {
        return trainTab;
    }

    public void setTrainTab(CardTab trainTab) {
        this.trainTab = trainTab;
    }

    public CardTab getHotelTab() {
        return hotelTab;
    }

    public void setHotelTab(CardTab hotelTab) {
        this.hotelTab = hotelTab;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public CardTab getTicketTab() {
        return ticketTab;
    }

    public void setTicketTab(CardTab ticketTab) {
        this.ticketTab = ticketTab;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public String getActivityForwardUrl() {
        return activityForwardUrl;
    }

    public void setActivityForwardUrl(String activityForwardUrl) {
        this.activityForwardUrl = activityForwardUrl;
    }
}
