/*
 * Shows and edits one chapter of a transaction record: a catalog text, a grid of attached images
 * and, depending on the numeric type in the arguments, either a read-only view or a comment panel.
 * onCreateView builds the view once and runs initView before initData, because initData fills the
 * widgets and the adapter that initView creates. Images come from the camera or gallery through a
 * popup, are cropped to 480x480 and passed to the presenter for upload, and refreshAdapter and
 * delete keep the grid in step. submitParameters gathers the edited values into the shared
 * mapParams and asks the jump listener to move to step 6.
 */
package com.example.fragment.secretary.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.supervision.GridImageAdapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.R;
import com.example.iview.IImageView;
import com.example.iview.secretary.ITransactionChapter7View;
import com.example.listener.OnJumpChangeInterface;
import com.example.presenter.secretary.transaction.TransactionChapter7Presenter;
import com.example.util.PhotoUtils;
import com.example.util.PopupWindowsImage;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 档案信息实现类
 *
 */
public class TransactionChapter7Fragment extends Fragment implements View.OnClickListener, IImageView,ITransactionChapter7View, GridImageAdapter.ItemOnClickListener {

    /**
     * Request codes passed to PhotoUtils and matched in onActivityResult to route the gallery
     * pick, camera capture and crop result; they only need to differ from each other.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private View view;
    private EditText mEt_catalog_chapter7_catalog;
    private LinearLayout mLl_chapter_operate;
    private Button mBtn_catalog_chapter7_update;
    private TextView mTv_catalog_chapter7_path;
    private ScrollGridView mRv_catalog_chapter7_menu;
    private TransactionChapter7Presenter mTransactionChapter7Presenter;
    private GridImageAdapter mManagerGridAdapter;//回显图片适配器
    private PopupWindowsImage mPopupWindows;
    /**
     * Fixed files in external storage: the camera writes to the first and the crop step writes to
     * the second, so each new photo overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Image entries, each a map with a "url" key; handed to the grid adapter and read by
     * submitParameters to build the joined URL string.
     */
    private List<Map<String, Object>> mImageDatas = new ArrayList<>();
    private Activity mActivity;
    private Context mContext;
    /**
     * Replaced in initData by the map passed in the arguments, then filled by submitParameters and
     * returned to the caller.
     */
    private Map<String, String> mapParams = new HashMap<>();
    private OnJumpChangeInterface mOnJumpChangeInterface;
    public List<Map<String, Object>> mMaps = new ArrayList<>();
    /**
     * Mode taken from the arguments: 0, 1 and 2 submit catalog and images, 5 submits the comment
     * text, 5 to 7 hide the upload row, and any other value only jumps.
     */
    private int mType;
    private EditText mEt_catalog_xgyj;
    private TextView mTv_catalog_xgyj_save;
    private LinearLayout mLl_catalog_xgyj;
    private LinearLayout mLl_catalog_chapter1_xgyj;
    private CheckBox mCb_catalog_chapter1;
    private TextView mTv_catalog_chapter1_xgyj;


    /**
     * Must be set before submitParameters runs, since every branch there calls jump on it.
     */
    public void setOnJumpChangeInterface(OnJumpChangeInterface mOnJumpChangeInterface) {
        this.mOnJumpChangeInterface = mOnJumpChangeInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter only exists after the first onCreateView, so it is null if the view was
        // never created.
        if (mTransactionChapter7Presenter!=null){
            mTransactionChapter7Presenter.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation, so widgets, presenter and data are
        // set up only once and later calls reuse them.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_transaction_chapter7, null);
            mActivity = getActivity();
            mContext = getContext();
            mTransactionChapter7Presenter = new TransactionChapter7Presenter(this, mContext, mActivity);
            initView();
            initData();
        }
        // A cached view may still be attached to its old parent; it is detached first because a
        // view cannot be added to two parents.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    public void initView() {
        mLl_catalog_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = (TextView) view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = (EditText) view.findViewById(R.id.et_catalog_xgyj);
        mLl_catalog_chapter1_xgyj = (LinearLayout) view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        mCb_catalog_chapter1 = (CheckBox) view.findViewById(R.id.cb_catalog_chapter1);
        mTv_catalog_chapter1_xgyj = (TextView)view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        mTv_catalog_xgyj_save.setOnClickListener(this);
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mEt_catalog_chapter7_catalog = (EditText) view.findViewById(R.id.et_catalog_chapter7_catalog);
        mLl_chapter_operate = (LinearLayout) view.findViewById(R.id.ll_chapter_operate);
        mBtn_catalog_chapter7_update = (Button) view.findViewById(R.id.btn_catalog_chapter7_update);
        mTv_catalog_chapter7_path = (TextView) view.findViewById(R.id.tv_catalog_chapter7_path);
        mRv_catalog_chapter7_menu = (ScrollGridView) view.findViewById(R.id.rv_catalog_chapter7_menu);

        mBtn_catalog_chapter7_update.setOnClickListener(this);

        // The grid shows mImageDatas and registers this fragment as its item listener.
        mManagerGridAdapter = new GridImageAdapter(getActivity(), mImageDatas);
        mManagerGridAdapter.setmItemOnClickListener(this);
        mRv_catalog_chapter7_menu.setAdapter(mManagerGridAdapter);
    }

    public void initData() {
        // Expects the bundle to carry "mulus", "type" and a SerializableMap under "mapParams".
        Bundle bundle = getArguments();

        //拟制信息
        String datas = bundle.getString("mulus");
        // The mulus JSON is optional: an empty string leaves the text as it is, and malformed JSON
        // is only logged.
        try {
            if (!TextUtils.isEmpty(datas)){
                JSONObject jsonObject = new JSONObject(datas);
                mTv_catalog_chapter1_xgyj.setText(jsonObject.optString("MULU7"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mType = bundle.getInt("type");
        // Example: type 5 passes the content area to Utils.getChildView, shows the comment panel
        // and hides the upload row; types 6 and 7 do the same without the panel; type 2 shows the
        // chapter comment row instead.
        if(mType==5||mType==6||mType==7){
            Utils.getChildView(mLl_content);
            if(mType==5){
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            mLl_chapter_operate.setVisibility(View.GONE);
        }else if(mType==2){
            mLl_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
        }
        mapParams = (Map<String, String>) ((SerializableMap)bundle.getSerializable("mapParams")).getMap();
        String bcwjml = mapParams.get("bcwjml");
        if (!TextUtils.isEmpty(bcwjml)){
            mEt_catalog_chapter7_catalog.setText(bcwjml);
        }
        try {
            //图片回显数据
            JSONArray array = new JSONArray(mapParams.get("bcwjurl"));
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("url",array.optJSONObject(i).optString("URL"));
                    if (!TextUtils.isEmpty(array.optJSONObject(i).optString("URL"))){
                        mImageDatas.add(mMap);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mManagerGridAdapter.setmDatas(mImageDatas);
        mManagerGridAdapter.notifyDataSetChanged();
    }


    //提交数据
    public Map submitParameters() {
        // Collects the chapter's values according to mType and moves to step 6; for type 5 it
        // stops with a toast while the toggle label still shows the save text and the comment is
        // not empty.
        String imgUrl = "";
        String s = mEt_catalog_xgyj.getText().toString();
        if(mType==0||mType==1||mType==2){
            if (mImageDatas != null && mImageDatas.size() > 0) {
                for (int i = 0; i < mImageDatas.size(); i++) {
                    String str = mImageDatas.get(i).get("url").toString();
                    imgUrl += str+ ",";
                }
                // Drops the trailing comma: URLs a and b build "a,b," and become "a,b"; this runs
                // only for a non-empty list, so the string is never empty here.
                int index = imgUrl.length();
                imgUrl = imgUrl.substring(0, index - 1);
            }
            mapParams.put("bcwjml", mEt_catalog_chapter7_catalog.getText().toString());
            mapParams.put("bcwj_url", imgUrl);
            mOnJumpChangeInterface.jump(6);
        }else if (mType==5){
            if(mTv_catalog_xgyj_save.getText().equals("保存")&&!TextUtils.isEmpty(s)){
                ToastUtil.show(getActivity(),"请确认保存修改意见");
            }else{
                mapParams.put("jianYi7", s);
                mOnJumpChangeInterface.jump(6);
            }
        }else{
            mOnJumpChangeInterface.jump(6);
        }
        return mapParams;
    }

    /*上传图片后,刷新图片列表*/
    @Override
    public void refreshAdapter(Map<String, Object> map) {
        // Appends the uploaded image at the end of the grid.
        mImageDatas.add(map);
        mManagerGridAdapter.setmDatas(mImageDatas);
        mManagerGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void delete(int position) {
        // position must be a valid index into mImageDatas, otherwise remove throws.
        mImageDatas.remove(position);
        mManagerGridAdapter.setmDatas(mImageDatas);
        mManagerGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void showToast(String s) {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_catalog_chapter7_update) {
            // A new popup is made on each click and kept in mPopupWindows so permission results
            // can be forwarded to it.
            mPopupWindows = new PopupWindowsImage(this, getActivity(), mBtn_catalog_chapter7_update, getActivity());
            mPopupWindows.showPopupWindows();

        }else if (i == R.id.tv_catalog_xgyj_save) {
            // Flips the label between its two texts; submitParameters reads this label to decide
            // whether the type 5 comment may be submitted.
            if(mTv_catalog_xgyj_save.getText().toString().equals("保存")){
                mTv_catalog_xgyj_save.setText("修改");
            }else{
                mTv_catalog_xgyj_save.setText("保存");
            }
        }

    }

    @Override
    public void openCamera() {
        // From API 24 a file Uri cannot be shared with the camera app, so a FileProvider content
        // Uri replaces it; imageUri is kept for the crop step in onActivityResult.
        imageUri = Uri.fromFile(fileUri);
        //通过FileProvider创建一个content类型的Uri
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getActivity(), PhotoUtils.getPackageName() + ".fileprovider", fileUri);
        }
        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

    }
    @Override
    public void openPic() {
        //打开相册
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }
    @Override
    public void showToastFail() {
        ToastUtil.show(getActivity(),R.string.permission_denied);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so no crop or upload happens.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Resolves the pick to a file path when possible; without a path the original
                    // content Uri is cropped as is, otherwise the path is wrapped in a
                    // FileProvider Uri on API 24 and above.
                    String path = PhotoUtils.getPath(getActivity(), data.getData());
                    Uri newUri = path == null ? data.getData() : Uri.parse(path);
                    if (Build.VERSION.SDK_INT >= 24 && path != null) {
                        newUri = FileProvider.getUriForFile(getActivity(), PhotoUtils.getPackageName() + ".fileprovider", new File(newUri.getPath()));
                    }
                    // Crops at a 1:1 aspect to 480x480 into fileCropUri; the result comes back
                    // under CODE_RESULT_REQUEST.
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Uses the imageUri set in openCamera, so that call must have come before this
                    // result.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    PhotoUtils.getBitmapFromUri(cropImageUri,getActivity());
                    mTv_catalog_chapter7_path.setText(cropImageUri.getPath());
                    // Uploads only if the crop actually wrote the file.
                    if (fileCropUri.exists()){
                        //上传图片
                      mTransactionChapter7Presenter.uploadImg(fileCropUri);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards permission results to the popup that asked for camera access; nothing happens if no
     * popup has been opened yet.
     */
    public void onRequestPermissions(@NonNull String[] permissions, @NonNull int[] grantResults) {

        if (mPopupWindows != null) {//调用相机权限回调
            mPopupWindows.onRequestPermissions(grantResults, permissions);
        }
    }

    private LinearLayout mLl_content;
}
