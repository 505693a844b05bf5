/*
 * Runs the survey home screen, which has a back button and a menu of three tabs for users,
 * companies and agencies. A tap on a tab walks every descendant of the menu layout through
 * getChildView. getChildView passes each view that is not a group to setChildView with a selected
 * or unselected flag. TextViews switch between two colours, and ImageViews inside one of the three
 * tab layouts switch between that tab's _0 and _1 icons. No tab is marked until the first tap, so
 * the layout's own colours and icons show at start.
 */
package com.example.gujb_mobile.survey;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.view.NoScrollLazyViewPager;

/**
 * 调研首页
 *
 */
public class SurveyIndexActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private NoScrollLazyViewPager mSurvey_index_pager;
    private LinearLayout mLl_survey_index_user;
    private LinearLayout mLl_survey_index_company;
    private LinearLayout mLl_survey_index_agency;
    /**
     * The child group most recently entered during a getChildView walk. It is kept between calls
     * and never reset, and it decides which leaves count as selected.
     */
    private ViewGroup viewGroup = null;
    private LinearLayout mLl_survey_index_menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_index);
        initTitle();
        initView();

    }

    private void initView() {
        mSurvey_index_pager = (NoScrollLazyViewPager) findViewById(R.id.survey_index_pager);
        mLl_survey_index_user = (LinearLayout) findViewById(R.id.ll_survey_index_user);
        mLl_survey_index_company = (LinearLayout) findViewById(R.id.ll_survey_index_company);
        mLl_survey_index_agency = (LinearLayout) findViewById(R.id.ll_survey_index_agency);
        mLl_survey_index_menu = (LinearLayout) findViewById(R.id.ll_survey_index_menu);

        // All three tabs share onClick, which repaints the whole menu for whichever tab was
        // tapped.
        mLl_survey_index_user.setOnClickListener(this);
        mLl_survey_index_company.setOnClickListener(this);
        mLl_survey_index_agency.setOnClickListener(this);


    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("调研");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.ll_survey_index_company:
                getChildView(mLl_survey_index_menu, mLl_survey_index_company);
                break;
            case R.id.ll_survey_index_user:

                getChildView(mLl_survey_index_menu, mLl_survey_index_user);
                break;
            case R.id.ll_survey_index_agency:
                getChildView(mLl_survey_index_menu, mLl_survey_index_agency);
                break;
            default:
                break;
        }
    }
    /**
     * Recurses into each child ViewGroup. For every other view, it compares the tapped tab's id
     * with the id of the group most recently entered, held in the viewGroup field. Worked example:
     * if the menu holds the three tab layouts, each with an icon and a label, a tap on company
     * leaves viewGroup at the company layout while that layout's children are visited, so only
     * those two are selected.
     */
    private void getChildView(ViewGroup view, ViewGroup viewgroup) {
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Set before recursing and not restored afterwards, so later leaves of the same
                // parent are compared with the last group entered at any depth.
                viewGroup = (ViewGroup) child;
                getChildView(viewGroup,viewgroup);
            } else {
                // On the first walk, a leaf met before any group is entered finds viewGroup null
                // and is drawn unselected.
                if (viewGroup != null && viewGroup.getId()==viewgroup.getId()) {
                    setChildView(child, true);

                } else {
                    setChildView(child,false);

                }
            }
        }
    }

    //设置子布局的选中效果
    private void setChildView(View view, boolean isSelect) {
        // Labels become black2 when selected and grayzi otherwise.
        if (view instanceof TextView) {
            if (isSelect) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.black2));
            } else {
                ((TextView) view).setTextColor(getResources().getColor(R.color.grayzi));
            }
        }
        if (view instanceof ImageView) {
            // The icon is chosen by the id of the view's direct parent, and an ImageView whose
            // parent is none of the three tab layouts keeps its image. A selected tab gets its _0
            // drawable and an unselected one gets _1.
            ViewParent parent = view.getParent();
            if (parent instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) parent;
                if (linearLayout.getId()==R.id.ll_survey_index_company) {
                    if (isSelect) {
                        ((ImageView) view).setImageResource(R.drawable.ic_company_0);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.ic_company_1);
                    }

                }if (linearLayout.getId()==R.id.ll_survey_index_user) {
                    if (isSelect) {
                        ((ImageView) view).setImageResource(R.drawable.ic_user_0);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.ic_user_1);
                    }

                }if (linearLayout.getId()==R.id.ll_survey_index_agency) {
                    if (isSelect) {
                        ((ImageView) view).setImageResource(R.drawable.ic_agency_0);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.ic_agency_1);
                    }

                }

            }
        }
    }

}
