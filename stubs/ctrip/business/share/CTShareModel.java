// Stand-in for the host app's share content (ctrip.business.share.CTShareModel).
package ctrip.business.share;

public class CTShareModel {
    final String title;
    final String text;
    final String webpageUrl;
    boolean showResultToast;

    public CTShareModel(String title, String text, String webpageUrl, String imageUrl) {
        this.title = title;
        this.text = text;
        this.webpageUrl = webpageUrl;
    }

    // The chooser shares text only: the image and the mini-program are not passed on.
    public void setMiniprogramType(String miniprogramType) {
    }

    public void setMiniProgramPath(String miniProgramPath) {
    }

    public void setShowResultToast(boolean showResultToast) {
        this.showResultToast = showResultToast;
    }
}
