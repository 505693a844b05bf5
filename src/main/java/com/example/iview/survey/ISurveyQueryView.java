/*
 * View contract: receives a MarketSouShuJu list and a no-argument refreshSubmit signal.
 */
package com.example.iview.survey;

import com.example.entity.market.MarketSouShuJu;
import com.example.iview.IBaseView;

import java.util.List;

public interface ISurveyQueryView extends IBaseView {
void refreshAdapter(List<MarketSouShuJu> sexsList);
void refreshSubmit();
}
