/*
 * Shows a help screen of five question rows whose answer panels open and close like an accordion.
 * onCreate sets the layout and status-bar tint, registers the activity with the application
 * instance, then wires the action bar and the rows. Each row click is mapped by its view id to an
 * index from 0 to 4. changeView uses that index across three parallel structures: the arrow
 * images, the answer layouts and the status array. At most one answer is open at any time.
 */
package com.selrorio.distributor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorio.distributor.R;
import com.selrorio.distributor.selrorioApplication;

import java.util.ArrayList;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener{

    private ImageView                   mSearchView;
    private TextView                    mSearchText,actionBarText;
    private ImageView                   actionBack;
    private ImageView arrowImage1, arrowImage2, arrowImage3, arrowImage4, arrowImage5;
    private RelativeLayout questionRow1, questionRow2, questionRow3, questionRow4, questionRow5;
    /**
     * Arrow image for each question, indexed 0 to 4 in the same order as the answer layouts and
     * the indices used in onClick.
     */
    private ArrayList<ImageView> imgList = new ArrayList<ImageView>();
    private ArrayList<LinearLayout> layoutList = new ArrayList<LinearLayout>();
    private LinearLayout answerLayout1, answerLayout2, answerLayout3, answerLayout4, answerLayout5;
    /**
     * Open state per question: 1 means its answer is shown, 0 means hidden. It starts all 0, so
     * the first click on any row opens it, and its length of 5 caps how many rows changeView can
     * index.
     */
    private int status[] = new int[5];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.action_bar);
        //addActivity
        selrorioApplication.getInstance().addActivity(this);

        initActionBar();
        initView();
    }

    private void initView() {
        answerLayout1 = (LinearLayout) findViewById(R.id.help_center_show1);
        answerLayout2 = (LinearLayout) findViewById(R.id.help_center_show2);
        answerLayout3 = (LinearLayout) findViewById(R.id.help_center_show3);
        answerLayout4 = (LinearLayout) findViewById(R.id.help_center_show4);
        answerLayout5 = (LinearLayout) findViewById(R.id.help_center_show5);
        // The order of adding fixes the index: answerLayout1 becomes index 0, which onClick uses
        // for the contact row.
        layoutList.add(answerLayout1);
        layoutList.add(answerLayout2);
        layoutList.add(answerLayout3);
        layoutList.add(answerLayout4);
        layoutList.add(answerLayout5);

        arrowImage1 = (ImageView) findViewById(R.id.help_center_contactimg);
        arrowImage2 = (ImageView) findViewById(R.id.help_center_newentryimg);
        arrowImage3 = (ImageView) findViewById(R.id.help_center_commonimg);
        arrowImage4 = (ImageView) findViewById(R.id.help_center_refundimg);
        arrowImage5 = (ImageView) findViewById(R.id.help_center_reliefimg);
        imgList.add(arrowImage1);
        imgList.add(arrowImage2);
        imgList.add(arrowImage3);
        imgList.add(arrowImage4);
        imgList.add(arrowImage5);

        questionRow1 = (RelativeLayout) findViewById(R.id.help_center_contact);
        questionRow2 = (RelativeLayout) findViewById(R.id.help_center_newentry);
        questionRow3 = (RelativeLayout) findViewById(R.id.help_center_common);
        questionRow4 = (RelativeLayout) findViewById(R.id.help_center_refund);
        questionRow5 = (RelativeLayout) findViewById(R.id.help_center_relief);
        // The activity itself handles every row click, and onClick tells the rows apart by view
        // id.
        questionRow1.setOnClickListener(this);
        questionRow2.setOnClickListener(this);
        questionRow3.setOnClickListener(this);
        questionRow4.setOnClickListener(this);
        questionRow5.setOnClickListener(this);
    }

    private void initActionBar() {
        mSearchView = (ImageView) findViewById(R.id.market_detail_search);
        mSearchText = (TextView) findViewById(R.id.market_search);
        // The shared action bar's search icon and text are hidden on this screen, leaving only the
        // title and the back arrow.
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        actionBarText=(TextView)findViewById(R.id.actionbar_title);
        actionBarText.setText(R.string.activity_help_center);
        actionBack=(ImageView)findViewById(R.id.market_detail_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls to default and changes nothing.
        switch (v.getId()) {
            case R.id.help_center_contact:
                changeView(0);
                break;
            case R.id.help_center_newentry:
                changeView(1);
                break;
            case R.id.help_center_common:
                changeView(2);
                break;
            case R.id.help_center_refund:
                changeView(3);
                break;
            case R.id.help_center_relief:
                changeView(4);
                break;
            default:
                break;
        }
    }

    // 展开点击的条目（再次点击则收起），其余条目全部收起
    private void changeView(int i) {
        // Walks all rows, so one click both toggles the tapped row and closes the rest. Example:
        // with all rows closed, tapping the third row calls changeView(2). status[2] goes from 0
        // to 1, its arrow switches to the up drawable and its answer shows, while rows 0, 1, 3 and
        // 4 are set to 0 and hidden. Tapping it again finds status[2]==1 and closes it, leaving
        // every row closed.
        for (int j=0; j<imgList.size(); j++){
            if (i==j){
                if (status[j]==0){
                    status[j] = 1;
                    imgList.get(j).setBackgroundResource(R.drawable.ic_hui_top);
                    layoutList.get(j).setVisibility(View.VISIBLE);
                } else{
                    status[j] = 0;
                    imgList.get(j).setBackgroundResource(R.drawable.ic_hui_bottom);
                    layoutList.get(j).setVisibility(View.GONE);
                }
            } else{
                status[j] = 0;
                imgList.get(j).setBackgroundResource(R.drawable.ic_hui_bottom);
                layoutList.get(j).setVisibility(View.GONE);
            }
        }
    }
}
