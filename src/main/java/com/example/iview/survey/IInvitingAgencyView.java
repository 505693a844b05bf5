/*
 * View contract: receives a string array paired with a two-dimensional string array, a bare
 * refreshAdapter call, and a MarketSouShuJu list.
 */
package com.example.iview.survey;

import com.example.entity.market.MarketSouShuJu;
import com.example.iview.IBaseView;

import java.util.List;

public interface IInvitingAgencyView extends IBaseView{
void refreshCityList(String[] lists, String[][] bankList);
void refreshAdapter();
void refreshCodeList( List<MarketSouShuJu> sexsList);
}
