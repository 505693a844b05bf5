/*
 * Lists the user's saved reports, opens one in GujbReportActivity, and deletes entries after a
 * confirmation dialog. Every onResume requests the list through the presenter, and refreshAdapter
 * either replaces mList and the adapter data or shows the empty layout. The action button toggles
 * delete mode on the adapter. delete(position) opens the dialog, whose confirm button sends that
 * row's ID to the presenter, and deleteAdapter removes that index from mList. Row clicks, the
 * dialog and deleteAdapter all index into the current contents of mList.
 */
package com.example.gujb_mobile.index.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.index.report.MyTemplateAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMyTemplateView;
import com.example.presenter.report.MyTemplatePresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTemplateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IMyTemplateView, MyTemplateAdapter.OnItemClickEvent {
    private ImageButton ib_dongmq_fatie_back;
    private TextView title;
    private TextView action;
    private ListView lv_my_template;
    private RelativeLayout mLl_my_template;
    private TextView mTv_my_template_add;

    private AlertDialog mMyDialog;

    private MyTemplateAdapter myTemplateAdapter;
    private LodingActivity lodingActivity;

    private MyTemplatePresenter mMyTemplatePresenter;
    /**
     * Holds the rows currently shown; it is the adapter's data and the source for every
     * position-based lookup here.
     */
    private List<Map<String, Object>> mList = new ArrayList<>();

    /**
     * Delete mode: false shows 删除 on the action button and true shows 完成; the adapter receives
     * each new value.
     */
    private boolean deleteFlag = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMyTemplatePresenter != null){
            mMyTemplatePresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Map<String, String> map = new HashMap<>();
        map.put("mobileType", "ad");
        // Uses jsessionid as BaseActivity holds it, without the reload from sp done in the other
        // two report screens.
        map.put("jsessionid", jsessionid);

        // Runs on each return to this screen, for example after the add flow started from
        // tv_my_template_add, so new reports show up.
        mMyTemplatePresenter.getData(map);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_template);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));

        mMyTemplatePresenter = new MyTemplatePresenter(this, this, this);

        initView();

    }


    private void initView() {

        // The adapter is given this activity as its OnItemClickEvent listener before the list view
        // is wired.
        myTemplateAdapter = new MyTemplateAdapter(this);
        myTemplateAdapter.setOnItemClickEvent(this);

        ib_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        RelativeLayout relativeLayout = findViewById(R.id.title_bar);

        relativeLayout.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
        ib_dongmq_fatie_back.setOnClickListener(this);


        title = findViewById(R.id.title);
        action = findViewById(R.id.action);
        action.setVisibility(View.VISIBLE);
        action.setText("删除");
        title.setText("我的研报");
        action.setOnClickListener(this);

        lv_my_template = (ListView) findViewById(R.id.lv_my_template);
        lv_my_template.setAdapter(myTemplateAdapter);
        lv_my_template.setOnItemClickListener(this);

        mLl_my_template = (RelativeLayout) findViewById(R.id.ll_my_template);
        mTv_my_template_add = (TextView) findViewById(R.id.tv_my_template_add);


        mTv_my_template_add.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                // Each tap flips the mode, then notifyDataSetChanged redraws the rows with the new
                // flag.
                if (deleteFlag) {
                    deleteFlag = false;
                    action.setText("删除");
                } else {
                    deleteFlag = true;
                    action.setText("完成");
                }
                myTemplateAdapter.setDeleteFlag(deleteFlag);
                myTemplateAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_my_template_add:
                Intent intent = new Intent();
                intent.setClass(this, MarkReportCodeActivity.class);
                startActivity(intent);
                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        // Each row gives its CODE, NAME, ID and TITLE values as the MarketCode, MarketName, cid
        // and title extras. These are the same keys MarkReportContentActivity uses when it opens
        // this screen after a save.
        Intent intent = new Intent(this, GujbReportActivity.class);

        String MarketCode = mList.get(position).get("CODE").toString();
        String MarketName = mList.get(position).get("NAME").toString();
        String cid = mList.get(position).get("ID").toString();

        intent.putExtra("MarketCode", MarketCode);
        intent.putExtra("MarketName", MarketName);
        intent.putExtra("cid", cid);
        intent.putExtra("title", mList.get(position).get("TITLE").toString());

        startActivity(intent);
    }


    @Override
    public void refreshAdapter(List<Map<String, Object>> mList) {
        // A non-empty list replaces the field and the adapter data. An empty one only switches to
        // mLl_my_template, leaving mList and the adapter data as they were.
        if (mList.size() > 0) {
            this.mList = mList;
            myTemplateAdapter.setmDatas(mList);
            myTemplateAdapter.notifyDataSetChanged();

            mLl_my_template.setVisibility(View.GONE);
            lv_my_template.setVisibility(View.VISIBLE);
        } else {
            mLl_my_template.setVisibility(View.VISIBLE);
            lv_my_template.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteAdapter(int position) {
        // Removes by index from the shared list, then refreshes the adapter. With three rows,
        // position 1 leaves the former rows 0 and 2 at indices 0 and 1.
        mList.remove(position);
        myTemplateAdapter.setmDatas(mList);
        myTemplateAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity activity) {
                lodingActivity = activity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showTwo(this, s, R.drawable.tishi);
    }


    /**
     * Opens the confirmation for the row at position; nothing is sent until the user confirms.
     */
    @Override
    public void delete(int position) {
        creatAlertDialog(position);
    }


    private void creatAlertDialog(final int position) {
        //提示框
        mMyDialog = new AlertDialog.Builder(this).create();
        mMyDialog.show();
        // 注意：要在dialog.show()的后面
        mMyDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // Tapping outside does not close the dialog, so it ends only through the confirm or cancel
        // button.
        mMyDialog.setCanceledOnTouchOutside(false);
        TextView alertConfirm = (TextView) mMyDialog.getWindow().findViewById(R.id.alert_confirm);
        alertConfirm.setText("是否要删除当前我的研报?");
        View alertSure = mMyDialog.getWindow().findViewById(R.id.alert_sure);
        alertSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();

                // The request carries the row's ID as cid and the position as a decimal string.
                // Both are read from mList when confirm is tapped, though the position was fixed
                // when the dialog opened.
                map.put("cid", mList.get(position).get("ID").toString());
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("position",position + "");

                mMyTemplatePresenter.delete(map);

                // The dialog is dismissed right after the request is handed to the presenter,
                // without waiting for its result.
                mMyDialog.dismiss();
            }
        });
        View alertCancel = mMyDialog.getWindow().findViewById(R.id.alert_cancel);
        alertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyDialog.dismiss();
            }
        });
    }
}
