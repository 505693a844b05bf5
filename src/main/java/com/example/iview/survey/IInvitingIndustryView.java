/*
 * View contract: receives a MarketSouShuJu list, a no-argument refreshSubmit signal, and a map of
 * string fields.
 */
package com.example.iview.survey;

import com.example.entity.market.MarketSouShuJu;
import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IInvitingIndustryView extends IBaseView{
void refreshAdapter(List<MarketSouShuJu> sexsList);
void refreshSubmit();
void getData(Map<String, String> map);
}
