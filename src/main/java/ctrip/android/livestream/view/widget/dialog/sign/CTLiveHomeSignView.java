/*
 * Lays out a list of daily sign-in entries as a grid of horizontal rows, four entries per row,
 * inside a vertical container 200dp tall. setList stores today's day number, computes the row
 * count, then builds each row and fills it with one inflated item view per entry. Each item's
 * layout is chosen by comparing the entry's dayNo with the stored day number: the matching day
 * gets the pressed layout, and every other day gets the normal one, which also receives the
 * entry's hasSignIn flag.
 */
package ctrip.android.livestream.view.widget.dialog.sign;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.sign.DailySignInDetail;
import ctrip.android.livestream.view.utli.CTLiveUtils;

import java.util.List;

public class CTLiveHomeSignView extends LinearLayout {

    /**
     * Entries per row; both the row count and each entry's flat index are derived from it.
     */
    private static final int LINE_ITEM_NUMBER = 4;

    private Context mContext;

    /**
     * Must be set before any item is built, because isSignDay reads it while rows are filled.
     */
    private int mTodaySignInDayNo;



    public CTLiveHomeSignView(Context context) {
        super(context);
        initialize(context);
    }

    public CTLiveHomeSignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CTLiveHomeSignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void initialize(Context context){
        mContext = context;
        // Height stays 200dp whatever the number of rows.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CTLiveUtils.dp2px(mContext, 200)));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Rows are appended after any children this view already holds; a null list throws on size().
     */
    public void setList(List<DailySignInDetail> signInList, int todaySignInDayNo) {
        //获取当前天数
        mTodaySignInDayNo = todaySignInDayNo;

        int lines = getLines(signInList.size());

        for (int i=0 ; i<lines;i++){
            LinearLayout lineLayout = getLineLayout();

            for (int j=0;j<LINE_ITEM_NUMBER;j++){
                // Flat index into the list, e.g. row 2, column 1 gives 2*4+1 = 9.
                final int index = i*LINE_ITEM_NUMBER+j;
                // The last row may be partial: with 10 entries, row 2 holds only indexes 8 and 9
                // before this break.
                if(index >= signInList.size()){
                    break;
                }
                DailySignInDetail item = signInList.get(index);

                // A null entry ends only the current row; later rows are still built, and every
                // row is added even if it is left empty.
                if (item == null) break;
                addSignItemView(item,lineLayout);
            }
            addView(lineLayout);
        }

        postInvalidate();
    }

    /**
     * Rounds up: 10 entries give 10/4+1 = 3 rows, 8 give 2, and an empty list gives 0, so nothing
     * is added.
     */
    private int getLines(int size) {
        if(size % LINE_ITEM_NUMBER >0 ){
            return size/LINE_ITEM_NUMBER +1;
        }else{
            return size/LINE_ITEM_NUMBER;
        }
    }

    private LinearLayout getLineLayout(){
        LinearLayout layout = new LinearLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp bottom margin separates rows; each row centres its items horizontally.
        layoutParams.setMargins(0,0,0,CTLiveUtils.dp2px(mContext,10));
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(HORIZONTAL);
        return layout;
    }

    private void addSignItemView(DailySignInDetail detail, ViewGroup parent){
        // The pressed item gets only the detail, while the normal item also gets its hasSignIn
        // flag.
        if(isSignDay(detail.dayNo)){
                 View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_live_home_sign_item_view_press,parent,false);
                 CTLiveHomeSignPressView view = (CTLiveHomeSignPressView) itemView.findViewById(R.id.sign_press_layout);
                 view.setData(detail);
                 parent.addView(itemView);
            }else{
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_live_home_sign_item_view_normal,parent,false);
                CTLiveHomeSignNormalView view = (CTLiveHomeSignNormalView) itemView.findViewById(1879638050);
                view.setData(detail.hasSignIn,detail);
                parent.addView(itemView);
            }
    }

    /**
     * Only an exact match with today's day number selects the pressed layout.
     */
    private boolean isSignDay(int dayNo){
        return mTodaySignInDayNo == dayNo;
    }


}
