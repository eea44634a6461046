// Stand-in for the host app's share content (ctrip.business.share.CTShareModel).
package ctrip.business.share;

public class CTShareModel {
    final String title;
    final String text;
    final String webpageUrl;
    final String imageUrl;
    String miniprogramType;
    String miniProgramPath;
    boolean showResultToast;

    public CTShareModel(String title, String text, String webpageUrl, String imageUrl) {
        this.title = title;
        this.text = text;
        this.webpageUrl = webpageUrl;
        this.imageUrl = imageUrl;
    }

    public void setMiniprogramType(String miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setShowResultToast(boolean showResultToast) {
        this.showResultToast = showResultToast;
    }
}
