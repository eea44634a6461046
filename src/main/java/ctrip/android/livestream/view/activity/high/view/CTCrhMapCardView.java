/*
 * Shows a map card overlay for one point. showCardView resets the views to a loading state and
 * posts the point's ids to the point-card endpoint. A matching reply goes to bindResult, which
 * fills the title, cover image, intro, traffic lines and train/hotel tabs from either the POI card
 * or the district card. pendingRequestId ties each callback to the newest request, so replies to a
 * superseded request are dropped. Clicks on the tabs and the destination button write trace events
 * and open the card's forward URLs through CtripH5Manager, but only once a card model is bound.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.livestream.view.base.CTLiveClientManager;
import ctrip.android.livestream.view.base.CTLiveClientUrl;
import ctrip.android.livestream.view.listener.CTLiveHttpResponseListener;
import ctrip.android.livestream.view.model.crh.card.CardTab;
import ctrip.android.livestream.view.model.crh.card.MapCardModel;
import ctrip.android.livestream.view.model.crh.card.MapCardResult;
import ctrip.android.livestream.view.model.crh.card.PoiCard;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.view.h5.CtripH5Manager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨径荒游地图卡片浮层
 */

public class CTCrhMapCardView extends RelativeLayout implements View.OnClickListener {
    private TextView introView;
    private TextView trainTrafficView;
    private TextView driveTrafficView;
    private TextView titleView;
    private TextView sightLevelView;

    private ImageView iconView;
    private ImageView coverImage;
    private ProgressBar loadingBar;

    private View trafficLayout;
    private View destLayout;
    private View tabDivider;

    private TextView trainTitleView;
    private TextView trainTextView;
    private TextView hotelTitleView;
    private TextView hotelTextView;
    private View trainTabView;
    private View hotelTabView;
    private View tabContainer;

    /**
     * Set by bindResult to the POI or district card and cleared by resetViews; onClick ignores
     * every tap while it is null.
     */
    private MapCardModel cardModel;

    /**
     * pointType, districtId and poiId hold the values from the latest showCardView call, and
     * onClick reads them to build the destination trace.
     */
    private int pointType;
    private int districtId;
    private int poiId;
    private String title;

    /**
     * Holds the identifier returned by postAsync for the newest request; the success and failure
     * callbacks compare their identifier against it before touching any view.
     */
    private String pendingRequestId = "";

    public CTCrhMapCardView(Context context) {
        this(context, null);
    }

    public CTCrhMapCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTCrhMapCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout into this view itself, so every findViewById below resolves against
        // children of this card and must run before any bind method.
        LayoutInflater.from(context).inflate(R.layout.commonsdk_map_card_layout, this);
        destLayout = findViewById(R.id.btn_destination);
        trafficLayout = findViewById(R.id.clyt_transport);
        tabDivider = findViewById(R.id.map_card_clyt_divider);
        titleView = (TextView) findViewById(R.id.tv_title);
        sightLevelView = (TextView) findViewById(R.id.map_card_tv_sight_level);
        introView = (TextView) findViewById(R.id.tv_traffic_intro);
        trainTrafficView = (TextView) findViewById(R.id.tv_train_traffic);
        driveTrafficView = (TextView) findViewById(R.id.tv_drive_traffic);

        iconView = (ImageView) findViewById(R.id.iv_poiicon);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        trainTitleView = (TextView) findViewById(R.id.tv_highspeed_title);
        trainTextView = (TextView) findViewById(R.id.tv_highspeed_text);
        hotelTitleView = (TextView) findViewById(R.id.tv_hotel_title);
        hotelTextView = (TextView) findViewById(R.id.tv_hotel_text);
        trainTabView = findViewById(R.id.clyt_highspeed);
        // This view handles clicks for both tabs itself; the destination button gets its listener
        // only after a result has been bound.
        trainTabView.setOnClickListener(CTCrhMapCardView.this);
        hotelTabView = findViewById(R.id.clyt_hotel);
        hotelTabView.setOnClickListener(CTCrhMapCardView.this);
        tabContainer = findViewById(R.id.clyt_tab);

        this.findViewById(R.id.btn_hidecard).setOnClickListener(CTCrhMapCardView.this);
        // Caps the title at 8 ems and ends longer names with an ellipsis.
        titleView.setMaxEms(8);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

    }

    /**
     * type is sent as pointType and later drives onClick (1 traces as "dest"); _topicType and
     * _departDistrictId are only forwarded in the request body.
     */
    public void showCardView(String name, int type, int _poiId, int _topicType, int _departDistrictId, int _districtId) {

        // Cancels the previous request before a new one starts, so an earlier point's reply cannot
        // overwrite this card.
        CTLiveClientManager.getInstance().cancelRequest(pendingRequestId);

        CTLiveTraceUtil.write("o_crh_home_toast");

        // title must be stored before resetViews, because resetViews shows it as the placeholder
        // heading while loading.
        title = name;
        pointType = type;
        districtId = _districtId;
        poiId = _poiId;
        resetViews();

        JSONObject jsonObject = buildRequestJson(type, _poiId, _topicType, _departDistrictId, _districtId);

        // postAsync parses the reply into MapCardResult and returns the identifier that the
        // callbacks later compare against.
        pendingRequestId = CTLiveClientManager.getInstance().postAsync(CTLiveClientUrl.CRH_GET_POINT_CARD, jsonObject.toString(), new CTLiveHttpResponseListener() {

            @Override
            public void onSuccess(Object data, int code, String requestIdentify) {
                MapCardResult result = (MapCardResult) data;
                onResultMatched(result, code, requestIdentify);
            }

            @Override
            public void onFailure(String reason, int code) {

            }

            @Override
            public void onFailure(String reason, int code, String requestIdentify) {
                // A failure hides the content only if it belongs to the newest request; a stale
                // failure leaves a newer card alone.
                if (TextUtils.equals(requestIdentify, pendingRequestId)) {
                    hideCardContent();
                }
            }

            public void onResultMatched(MapCardResult result, int code, String requestIdentify) {
                if (TextUtils.equals(requestIdentify, pendingRequestId)) {
                    bindResult(result);
                    // Re-enables the destination button, which resetViews detached, only after a
                    // matching result is bound.
                    destLayout.setOnClickListener(CTCrhMapCardView.this);
                }
            }
        }, MapCardResult.class);

    }

    /**
     * Returns the card to its loading state: clears cardModel so clicks are ignored, shows the
     * spinner, hides the divider, traffic row and sight level, and puts the placeholder back on
     * the cover.
     */
    private void resetViews() {
        cardModel = null;
        loadingBar.setVisibility(View.VISIBLE);
        tabDivider.setVisibility(View.GONE);
        trafficLayout.setVisibility(View.GONE);
        sightLevelView.setVisibility(View.GONE);

        coverImage.setImageBitmap(null);
        coverImage.setBackgroundResource(R.drawable.commonsdk_ic_photo_default_simple);
        titleView.setText(title);
        introView.setText("");
        introView.setVisibility(View.INVISIBLE);
        trainTrafficView.setText("");
        driveTrafficView.setText("");

        trainTitleView.setText("");
        trainTextView.setText("");
        hotelTitleView.setText("");
        hotelTextView.setText("");

        destLayout.setOnClickListener(null);
    }

    /**
     * A pointType of 2 binds the POI card; any other value binds the district card. If the chosen
     * card is null, the content is hidden and cardModel stays null, so later clicks do nothing.
     */
    private void bindResult(MapCardResult result) {
        // 设置poi card
        if (result.getPointType() == 2) {
            cardModel = result.getPoiCard();
            if (cardModel == null) {
                hideCardContent();
                return;
            }
            titleView.setText(result.getPoiCard().getPoiName());
        } else {
            cardModel = result.getDistrictCard();
            if (cardModel == null) {
                hideCardContent();
                return;
            }
            titleView.setText(result.getDistrictCard().getDistrictName());
        }

        // 1. 背景图
        String url = cardModel.getImageUrl();
        // Only a non-empty URL removes the placeholder background and loads the image with a
        // corner radius of 5; otherwise the placeholder from resetViews stays.
        if (!TextUtils.isEmpty(url)) {
            coverImage.setBackground(null);
            CTLiveImageLoader.displayRoundCornerImage(url, coverImage, 5);
        }

        String shortIntro = cardModel.getShortIntro();
        String trainTraffic = cardModel.getTrainTraffic();
        // Drive traffic exists only on POI cards, so district cards pass an empty string and
        // bindTraffic shows at most the train line.
        String driveTraffic = "";
        if (result.getPointType() == 2) {
            PoiCard poiCard = result.getPoiCard();
            if (poiCard != null) {
                driveTraffic = poiCard.getDriveTraffic();
                // A sight level of 5 shows "5A"; a level of 0 or less leaves the label hidden as
                // resetViews left it.
                if (poiCard.getSightLevel() > 0 ) {
                    sightLevelView.setVisibility(VISIBLE);
                    sightLevelView.setText(poiCard.getSightLevel() + "A");
                }
            }
        }
        bindTraffic(shortIntro, trainTraffic, driveTraffic);

        // 2. 高铁tab
        CardTab trainTab = cardModel.getTrainTab();
        // 3. 酒店tab
        CardTab hotelTab = cardModel.getHotelTab();

        // The container is shown only when both tabs exist, and setCrhData or setHotelData hide it
        // again when either tab is null. For example, a train tab with no hotel tab ends with the
        // container GONE.
        if (trainTab != null && hotelTab != null) {
            tabContainer.setVisibility(View.VISIBLE);
        }
        loadingBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        setCrhData(trainTab);
        setHotelData(hotelTab);
    }

    /**
     * When both traffic strings are present, the traffic layout is shown with each string in its
     * own view. When only one is present, that string goes into trainTrafficView and the layout
     * keeps its reset visibility; for example, an empty train and a drive of "2h" shows "2h" in
     * trainTrafficView.
     */
    private void bindTraffic(String shortIntro, String trainTraffic, String driveTraffic) {
        if (TextUtils.isEmpty(shortIntro)) {
            introView.setVisibility(View.INVISIBLE);
        } else {
            introView.setVisibility(View.VISIBLE);
            introView.setText(shortIntro);
        }

        if (TextUtils.isEmpty(driveTraffic) || TextUtils.isEmpty(trainTraffic)) {
            if (!TextUtils.isEmpty(trainTraffic)) {
                trainTrafficView.setText(trainTraffic);
            } else if (!TextUtils.isEmpty(driveTraffic)) {
                trainTrafficView.setText(driveTraffic);
            }
        } else {
            trafficLayout.setVisibility(View.VISIBLE);
            trainTrafficView.setText(trainTraffic);
            driveTrafficView.setText(driveTraffic);
        }
    }

    private void setCrhData(CardTab trainTab) {
        if (trainTab != null) {
            trainTitleView.setText(trainTab.getTitle());
            trainTextView.setText(trainTab.getText());
            trainTabView.setVisibility(View.VISIBLE);
            // The divider becomes visible as soon as either tab has data.
            tabDivider.setVisibility(View.VISIBLE);
        } else {
            trainTabView.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
        }
    }

    private void setHotelData(CardTab hotelTab) {
        if (hotelTab != null) {
            hotelTitleView.setText(hotelTab.getTitle());
            hotelTextView.setText(hotelTab.getText());
            hotelTabView.setVisibility(View.VISIBLE);
            tabDivider.setVisibility(View.VISIBLE);
        } else {
            hotelTabView.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the loading state when there is no usable card by hiding the spinner, intro and icon;
     * every other view keeps the values resetViews set.
     */
    private void hideCardContent() {
        if (loadingBar != null) {
            loadingBar.setVisibility(GONE);
        }
        if (introView != null) {
            introView.setVisibility(GONE);
        }
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
    }


    /**
     * Builds the request body: a SOA head from SOABodyHeadHelper plus the platform and the ids. If
     * a JSONException occurs, it prints the stack trace and returns the object with whatever
     * fields were already added.
     */
    private JSONObject buildRequestJson(int pointType, int poiId, int topicType, int departDistrictId, int districtId) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject head = SOABodyHeadHelper.buildRequestHead(null);
            // 添加跨径常规参数
            jsonObject.put("head", head);

            jsonObject.put("platform", "ANDROID");
            jsonObject.put("departDistrictId", departDistrictId);
            jsonObject.put("pointPoiId", poiId);
            jsonObject.put("districtId", districtId);
            jsonObject.put("topicType", topicType);
            jsonObject.put("pointType", pointType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored before a card is bound and whenever CTLiveNoDoubleClickUtils reports a
        // repeated tap.
        if (cardModel == null || CTLiveNoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.clyt_highspeed) {
            CTLiveTraceUtil.write("c_crh_home_toast_train");
            // The tab is read without a null check; setCrhData hides this view when the tab is
            // null.
            CtripH5Manager.openUrl(getContext(), cardModel.getTrainTab().getForwardUrl(), null);
        } else if (i == R.id.clyt_hotel) {
            CTLiveTraceUtil.write("c_crh_home_toast_hotel");
            CtripH5Manager.openUrl(getContext(), cardModel.getHotelTab().getForwardUrl(), null);
        } else if (i == R.id.btn_destination) {
            HashMap<String, String> targetIdMap = new HashMap<>();
            // A pointType of 1 traces as "dest" with the district id, for example districtId 2
            // gives targetid "2". Any other type traces as "poi" with poiId.
            targetIdMap.put("targettype", pointType == 1 ? "dest" : "poi");
            targetIdMap.put("targetid", pointType == 1 ? "" + districtId : "" + poiId);
            CTLiveTraceUtil.logTrace("c_crh_home_toast_dest", targetIdMap);
            CtripH5Manager.openUrl(getContext(), cardModel.getForwardUrl(), null);
        }
    }
}
