package com.example.fragment.dataCenter.industry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.ITrendAnalysisView;
import com.example.presenter.dataCenter.industry.TrendAnalysisPresenter;
import com.example.util.LineChartUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 趋势分析：热点趋势、公开股权融资趋势、机构参与度趋势和行业星级
 * 由细分领域详情传入 industryName
 */
public class TrendAnalysisFragment extends BaseFragment implements ITrendAnalysisView {
    private View view;
    private TrendAnalysisPresenter mPresenter;
    private LineChart lcTrendAnalysisHot, lcTrendAnalysisJg;
    private CombinedChart ccTrendAnalysisFinancing;
    private RatingBar rbTrendAnalysisStar;
    private LineChartUtil mLineChartUtil = new LineChartUtil();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_industry_segmenta_trend, null);
            mPresenter = new TrendAnalysisPresenter(this, mContext, getActivity());
            mLineChartUtil.setContex(mContext);
            lcTrendAnalysisHot = (LineChart) view.findViewById(R.id.lc_trend_analysis_hot);
            ccTrendAnalysisFinancing = (CombinedChart) view.findViewById(R.id.cc_trend_analysis_financing);
            lcTrendAnalysisJg = (LineChart) view.findViewById(R.id.lc_trend_analysis_jg);
            rbTrendAnalysisStar = (RatingBar) view.findViewById(R.id.rb_trend_analysis_star);

            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("mobileType", "ad");
            mapParams.put("erji", getArguments().getString("industryName"));
            mPresenter.getData(mapParams);
        }
        // 缓存的view需要先从原来的parent中移除
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * @param data  热点趋势
     * @param data2 公开股权融资趋势
     * @param data3 机构参与度趋势
     * @param type  行业星级
     */
    @Override
    public void refreshAdapter(List<Map<String, Object>> data, List<Map<String, Object>> data2,
                               List<Map<String, Object>> data3, int type) {
        mLineChartUtil.setLineCharStyle(lcTrendAnalysisHot, data, "热度：");
        if (data2.size() > 0) {
            mLineChartUtil.setCombinedChart(ccTrendAnalysisFinancing, data2);
        }
        mLineChartUtil.setLineCharStyle(lcTrendAnalysisJg, data3, "参与度：");
        rbTrendAnalysisStar.setRating(type);
    }
}
