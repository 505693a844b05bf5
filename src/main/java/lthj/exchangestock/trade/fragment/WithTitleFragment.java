package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.listener.BackPressedHost;
import lthj.exchangestock.trade.listener.BackPressedListener;

/**
 * 带标题栏的交易页面基类：标题栏（返回、标题、右侧按钮）下面放子类的布局。
 * 宿主实现 BackPressedHost 时，返回键先交给页面处理。
 */
public abstract class WithTitleFragment extends Fragment implements BackPressedListener {
    /** 宿主 Activity，attach 后可用 */
    protected Activity activity;
    protected Context context;
    protected TitleBar titleBar;
    private boolean shown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = this.activity;
        AppGlobals.init(context);
        if (activity instanceof BackPressedHost) {
            ((BackPressedHost) activity).addOnBackPressedListener(this);
        }
    }

    @Override
    public void onDetach() {
        if (activity instanceof BackPressedHost) {
            ((BackPressedHost) activity).removeOnBackPressedListener(this);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lthj_fragment_with_title, container, false);
        titleBar = new TitleBar(root);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.fl_lthj_with_title_content);
        View view = inflater.inflate(getLayoutId(), content, false);
        content.addView(view);
        onViewCreated(view);
        initListeners();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        titleBar.setTitle(getTitle());
    }

    protected abstract int getLayoutId();

    /**
     * 子类布局加载后调用，查找控件。
     */
    protected void onViewCreated(View view) {
    }

    /**
     * onViewCreated 之后调用，设置监听。
     */
    protected void initListeners() {
    }

    /**
     * 页面第一次可见时调用一次（由 onPageResume 触发）。
     */
    protected void onFirstShow() {
    }

    /**
     * 页面回到前台；第一次时触发 onFirstShow。
     */
    protected void onPageResume() {
        if (!shown) {
            shown = true;
            onFirstShow();
        }
    }

    /**
     * 页面离开前台。
     */
    protected void onPagePause() {
    }

    /**
     * 返回 true 表示页面已处理返回键。
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 标题，默认取参数 "title"（由 FrameActivity 按 FragmentPage 给出）。
     */
    protected String getTitle() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("title");
    }

    /**
     * 页面顶部的标题栏。
     */
    public class TitleBar {
        private final TextView titleView;
        private final TextView rightButton;

        TitleBar(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_lthj_title);
            rightButton = (TextView) root.findViewById(R.id.tv_lthj_title_right);
            root.findViewById(R.id.tv_lthj_title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }

        void setTitle(String title) {
            titleView.setText(title);
        }

        public void addRightButton(String text, View.OnClickListener listener) {
            rightButton.setText(text);
            rightButton.setOnClickListener(listener);
            rightButton.setVisibility(View.VISIBLE);
        }
    }
}
