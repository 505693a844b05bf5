/*
 * Lists the user's survey applications in a RecyclerView through SurveyMinePresenter. Data loads
 * once in initView and again on resume when the stored session id changes. Item clicks and delete
 * requests from SurveyMineAdapter act only on rows whose parentId is 1. A click opens a screen or
 * dialog chosen by the row's type. A delete asks for confirmation, calls
 * deleteSurveyEnterpriseById with the row position, and the refreshDetele callback then removes
 * that row locally. mDatas is the list every adapter position indexes into.
 */
package com.example.gujb_mobile.survey;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.survey.SurveyMineAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.ISurveyMineView;
import com.example.presenter.survey.SurveyMinePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineActivity extends BaseActivity implements View.OnClickListener,ISurveyMineView,SurveyMineAdapter.onItemClickEvent {

    private RecyclerView mRv_survey_mine;
    private SurveyMineAdapter mSurveyMineAdapter;
    /**
     * refreshAdapter replaces this list, and refreshDetele shrinks it. Positions coming from the
     * adapter are valid only while it matches the adapter's data.
     */
    private List<Map<String,Object>> mDatas = new ArrayList<>();
    private SurveyMinePresenter mSurveyMinePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_mine);
        mSurveyMinePresenter = new SurveyMinePresenter(this,this,this);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSurveyMinePresenter!=null){
            mSurveyMinePresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the session id saved in preferences differs from the cached one, and
        // updates the cache first.
        if(!jsessionid.equals(sp.getString("jsessionid", ""))){
            jsessionid = sp.getString("jsessionid", "");
            Map<String,String> data = new HashMap<String,String>();
            data.put("mobileType","ad");
            data.put("jsessionid",jsessionid);
            mSurveyMinePresenter.queryMyDataList(data);
        }
    }

    private void initView() {
        mRv_survey_mine = (RecyclerView) findViewById(R.id.rv_survey_mine);

        mSurveyMineAdapter = new SurveyMineAdapter(this);
        mRv_survey_mine.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRv_survey_mine.setItemAnimator(new DefaultItemAnimator());
        mRv_survey_mine.setAdapter(mSurveyMineAdapter);
        mSurveyMineAdapter.setMonItemClickEvent(this);

        //初始化数据
        Map<String,String> data = new HashMap<String,String>();
        data.put("mobileType","ad");
        data.put("jsessionid",jsessionid);
        mSurveyMinePresenter.queryMyDataList(data);
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        action.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("我的");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> mDatas) {
        // Clears the old list, then adopts the presenter's list, so this activity and the adapter
        // share one list.
        this.mDatas.clear();
        this.mDatas = mDatas;
        mSurveyMineAdapter.setDatas(mDatas);
        mSurveyMineAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDetele(int position) {
        // Runs after the server delete succeeds. Removing the position shifts later rows up by
        // one, so the whole adapter is refreshed.
        mDatas.remove(position);
        mSurveyMineAdapter.setDatas(mDatas);
        mSurveyMineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(int position) {
        // Only rows with parentId 1 can be deleted. Requests for any other row are ignored without
        // feedback.
        if(Integer.parseInt(mDatas.get(position).get("parentId").toString())==1){
            creatAlertDialog(position,"确定删除该被拒绝的调研申请");
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        Map<String,Object> map = mDatas.get(position);
        // Rows whose parentId is not 1 do not react. Type 0 or 1 opens SurveyDetailActivity with
        // the row id as "mid". Type 2 opens InvitingIndustryActivity read-only with the id as
        // "EID". Type 3 shows the row's REASON text in a dialog. Any other type does nothing.
        if(Integer.parseInt(map.get("parentId").toString())==1){
            int tag = Integer.parseInt(map.get("type").toString());
            switch (tag){
                case 0:
                case 1:
                    intent.setClass(MineActivity.this,SurveyDetailActivity.class);
                    intent.putExtra("mid",map.get("id").toString());
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(MineActivity.this,InvitingIndustryActivity.class);
                    intent.putExtra("EID",map.get("id").toString());
                    intent.putExtra("detailFlag",true);
                    startActivity(intent);
                    break;
                case 3:
                    Utils.creatAlertDialogIntent(this,"","缺席原因",map.get("REASON").toString(),"确定");
                    break;
            }
        }

    }
    /**
     * Builds a confirmation dialog from alert_dialog_layout. The content view is set after show(),
     * once the dialog's window exists. Touching outside the dialog does not close it, so the user
     * must press confirm or cancel.
     */
    private void creatAlertDialog(final int position, String content) {
        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        myDialog.setCanceledOnTouchOutside(false);
        TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        alert_confirm.setText(content);
        View ok = myDialog.getWindow().findViewById(R.id.alert_sure);
        //取消按钮
        View cancel = myDialog.getWindow().findViewById(R.id.alert_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> data = new HashMap<String,String>();
                data.put("mobileType","ad");
                data.put("jsessionid",jsessionid);
                // The id is read when confirm is pressed, using the position captured when the
                // dialog opened.
                data.put("EID",mDatas.get(position).get("id").toString());
                // The position goes along with the request so the success callback, refreshDetele,
                // can remove the matching row.
                mSurveyMinePresenter.deleteSurveyEnterpriseById(data,position);
                myDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

}
