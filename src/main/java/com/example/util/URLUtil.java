/*
 * Holds the app's server endpoint paths and a few shared values as public static final constants,
 * with no methods and no mutable state. Most entries are relative paths ending in .html with no
 * leading slash, grouped by their first directory. A few are full https addresses, some already
 * carry a query string, some end in a query key that waits for its value, and a few have no suffix
 * at all. Alongside them sit the literal mobile type tag, two login status codes, two text colour
 * ints and default share strings. Every initializer is a literal, so javac inlines each value into
 * the classes that read it, and a changed value reaches them only after they are recompiled.
 */
package com.example.util;

/**
 * Every member is static and is read as URLUtil.name. The implicit public constructor still
 * exists, but an instance holds nothing of its own, so there is no state to set up and no call
 * order to keep.
 */
public class URLUtil {

	/**
	 * Relative path with no host and no leading slash. Joined after a base that ends in a slash,
	 * such as ipconfig near the end, it gives base + "yuYueShow/baoMin.html" with a single slash
	 * at the join. A leading slash added here would double that slash under such a join.
	 */
	public static final String baoMin = "yuYueShow/baoMin.html";
	public static final String baoMinRuKou = "yuYueShow/baoMinRuKou.html";
	public static final String xiangQingInfo = "yuYueShow/xiangQingInfo.html";
	public static final String huodongInfo = "yuYueShow/huodongInfo.html";
	public static final String insertYuYueInfo = "yuYueShow/insertYuYueInfo.html";
	public static final String show = "plate/show.html";
	public static final String show_new = "plate/show_new.html";
	public static final String data = "plate/data.html";
	public static final String investorData = "plate/investorData.html";
	public static final String investorParameter = "plate/investorParameter.html";
	public static final String selectSecurities = "securities/selectSecurities.html";
	public static final String saveMerge = "merge_new/saveMerge.html";
	public static final String updateCollection = "merge_new/updateCollection.html";
	public static final String isCollection = "merge_new/isCollection.html";
	public static final String collectionMergeList = "merge_new/collectionMergeList.html";
	public static final String queryForObjectH5 = "merge_new/queryForObjectH5.html";
	public static final String dongMipxKs="ChairmanSecretaryTrainingqt/dongMipxKs.html";
	/**
	 * Unlike dongMipxKs just above, this value already carries its query string with the literal
	 * value ad. Any further parameter must therefore be joined with & rather than ?, e.g. by
	 * appending "&page=1". The literal is independent of the mobileType field, so editing that
	 * field leaves this string as it is.
	 */
	public static final String dongMipxKssj = "ChairmanSecretaryTrainingqt/dongMipxKssj.html?mobileType=ad";
	public static final String showDongMipx = "ChairmanSecretaryTrainingqt/showDongMipx.html";
	public static final String showOffice_kjs = "office/showOffice_kjs.html";
	public static final String showOffice_ls = "office/showOffice_ls.html";
	

	//身份证识别
	public static final String queryRealNameAuthentication="secretaries/queryRealNameAuthentication.html";
	
	public static final String mentionHandller="mention/mentionHandller.html";
	
	public static final String addOptionalCheck="mobile/addOptionalCheck.html";
	/**
	 * 财务报表
	 */
	public static final String getCwbb="quickreport/getCwbb.html";
	/**
	 * K线图
	 */
	public static final String getK="quickreport/getK.html";
	/**
	 * 公告数据
	 */
	public static final String getGongao="quickreport/getGongao.html";
	//公告内容
	public static final String getNewsContent="quickreport/getNewsContent.html";
	/**
	 * The field name and the path differ: the field reads getNewsList but the path ends in
	 * getNewsListNew.html. Searching the code for the path text will not find callers that use the
	 * field name.
	 */
	public static final String getNewsList="quickreport/getNewsListNew.html";
//	自选栏
	public static final String inviston_iconUrl = "static/yao20190726.png";
	/**
	 * One of a set of sy/ paths (add, show, delete, update) for the same feature. Each is an
	 * independent literal, so moving the feature to another directory means editing every one of
	 * them.
	 */
	public static final String addOptional="sy/addOptional.html";
	public static final String showOptional="sy/showOptional.html";
	public static final String deleteOptional="sy/deleteOptional.html";
	public static final String updateOptional="sy/updateOptional.html";
	public static final String stockLayer="sy/stockLayer.html";
	public static final String mobileHomePageNew = "sy/mobileHomePageNew.html";
	public static final String onekeYoptionalInformation="information/onekeYoptionalInformation.html";
	public static final String optionalResearchReport="broadCast/optionalResearchReport.html";
	public static final String onekeYoptionalResearchReport="broadCast/onekeYoptionalResearchReport.html";


	/**
	 * A bare word with neither a directory nor a .html suffix, unlike most entries here. Whatever
	 * joins it gets exactly these characters, so adding a suffix would change the request it
	 * forms.
	 */
	public static final String kbspirit= "kbspirit";
	
	public static final String activeForecast="active/forecast.html?mobileType=ad";
	/**
	 * Carries ?mobileType=ad as part of the literal, while its quickreport/ neighbours above carry
	 * no query. The & rule for extra parameters that applies to dongMipxKssj applies here too.
	 */
	public static final String getToken="quickreport/getToken.html?mobileType=ad";

	/**
	 * appLoginOut sits under app/ while appIsLogin on the next line sits under userinfo/. The two
	 * login calls do not share a directory, so each must be changed on its own.
	 */
	public static final String appLoginOut="app/appLoginOut.html";
	public static final String appIsLogin="userinfo/appIsLogin.html";
	public static final String authCode = "app/authCode.html";
	public static final String sendImg = "app/sendImg.html";
	public static final String sendPhoto = "app/sendPhoto.html";
	public static final String getAllReport="enterpriseScore/getAllReport.html";
	public static final String getReportList="enterpriseScore/getReportList.html";
	public static final String reportTool = "enterpriseScore/reportTool.html";
	public static final String queryAll="zqzsk/queryAll.html";
	public static final  String showGengDuos="zqzsk/showGengDuos.html";
	/**
	 * Needs its own field name because Legalparticulars further down already names the infoshow/
	 * page. The two paths share the file name Legalparticulars.html and differ only in directory.
	 */
	public static final String zqzskLegalparticulars = "zqzsk/Legalparticulars.html";
	public static final String getAppointment="secretaries/getAppointment.html";
	public static final String handleAppointment="secretaries/handleAppointment.html";
	
	public static final String updateHangyeFollow = "IntelligenceResearchReportData/updateHangyeFollow.html";
	/**
	 * The path file is newbomLogin.html while the field is bomLogin, so the field name alone does
	 * not show which page is requested.
	 */
	public static final String bomLogin = "userCenter/newbomLogin.html";
	public static final String moXinInfo="moXingKJ/moXinInfo.html"; //模型左侧数据左侧树形图表
	public static final String moXinJieGuo="moXingKJ/moXinJieGuo.html"; //模型右侧数据
	public static final String tiaozhuanShiYong="moXingKJ/tiaozhuanShiYong.html"; //跳转右侧数据
	public static final String relationAdmin="secretaries/relationAdmin.html"; 
	public static final String getGgCategoryAll="secretaries/getGgCategoryAll.html"; 
	public static final String intelligenceGg6="secretaries/intelligenceGg6.html";
	public static final String intelligenceGg13="secretaries/intelligenceGg13.html";
	public static final String updateIntelligenceGg6="secretaries/updateIntelligenceGg6.html";
	public static final String updateIntelligenceGg13="secretaries/updateIntelligenceGg13.html";
	public static final String getIntelligenceMbDetails6="secretaries/getIntelligenceMbDetails6.html";
	public static final String getIntelligenceMbDetails13="secretaries/getIntelligenceMbDetails13.html";
	public static final String insertSurveyQuestions="surveyMechanism/insertSurveyQuestions.html";
	public static final String queryMyDataList="surveyMechanism/queryMyDataList.html";//查询我的调查企业信息
	public static final String deleteSurveyEnterpriseById="surveyMechanism/deleteSurveyEnterpriseById.html";//删除撤销调查企业
	public static final String querySurveyEnterpriseById="surveyMechanism/querySurveyEnterpriseById.html";//查询信息详情
	public static final String getAreaList="surveyMechanism/getAreaList.html?mobileType=ad";//查询专区中的地区
	public static final String insertSurveyMechanism="surveyMechanism/insertSurveyMechanism.html";//新建调研机构
	public static final String queryCanShu="newZhiNengXinPi/queryCanShu.html";//查询当前用户的参数
	public static final String initiatorDeleteHotIssue="newZhiNengXinPi/initiatorDeleteHotIssue.html";
	/**
	 * Adding a hot issue goes to newInvestigate/, while deleting one, just above, goes to
	 * newZhiNengXinPi/. The pair does not share a directory, so a change to one path leaves the
	 * other as it is.
	 */
	public static final String initiatorAddHotIssue = "newInvestigate/initiatorAddHotIssue.html";
	public static final String yanZhengQsOrAdmin="newZhiNengXinPi/yanZhengQsOrAdmin.html";//验证是当前用户为公司领导
	public static final String updateAdminShengFen="newZhiNengXinPi/updateAdminShengFen.html";//修改管理员身份层级
	public static final String updataUserYm="newZhiNengXinPi/updataUserYm.html";
	
	public static final String daHuiGongGao="newZhiNengXinPi/daHuiGongGao.html";
	public static final String tongGuoGongGao="newZhiNengXinPi/tongGuoGongGao.html";
	public static final String tiJiaoZhiGuZhuangGongGao="newZhiNengXinPi/tiJiaoZhiGuZhuangGongGao.html";//提交至股转
	public static final String tiXinGaiZhangGongGao="newZhiNengXinPi/tiXinGaiZhangGongGao.html";
	public static final String updateAdminQingQiu="newZhiNengXinPi/updateAdminQingQiu.html";
	public static final String queryList = "newZhiNengXinPi/queryList.html";
	public static final String queryDuDaoYuan = "newZhiNengXinPi/queryDuDaoYuan.html";
	public static final String queryCode="yiJianZiXuan/queryCode.html";
	public static final String insertCode="yiJianZiXuan/insertCode.html";
	public static final String updateZiXuanName="yiJianZiXuan/updateZiXuanName.html";
	public static final String deleteYiJiZiXuan="yiJianZiXuan/deleteYiJiZiXuan.html";
	public static final String queryFenZu="yiJianZiXuan/queryFenZu.html";
	public static final String paiXuFenZu="yiJianZiXuan/paiXuFenZu.html";
	public static final String paiXuCode="yiJianZiXuan/paiXuCode.html";
	public static final String deleteYiJiZiXuanCode="yiJianZiXuan/deleteYiJiZiXuanCode.html";
	/**
	 * The one entry in this yiJianZiXuan block whose path lives under infoshow/ rather than
	 * yiJianZiXuan/, even though its field name follows the block's naming.
	 */
	public static final String getYiJianZiXuanGongGao="infoshow/getYiJianZiXuanGongGao.html";
	public static final String queryYiJianZiXuan="yiJianZiXuan/queryYiJianZiXuan.html";
	public static final String codeShaiXuan="yjzxShaiXuan/codeShaiXuan.html";
	/**
	 * Carries ?mobileType=ad in the literal, while codeShaiXuan in the same yjzxShaiXuan/
	 * directory does not. The two therefore need different joins for extra parameters: & here, ?
	 * there.
	 */
	public static final String hangYeDiQu = "yjzxShaiXuan/hangYeDiQu.html?mobileType=ad";
	public static final String cxyiJianZiXuan="yiJianZiXuan/cxyiJianZiXuan.html";
	public static final String selectChengFengGu="PlateData/selectChengFengGu.html";
	public static final String selectPlate="PlateData/selectPlate.html";
	public static final String selectTwoPlate="PlateData/selectTwoPlate.html";
	public static final String insertSurveySignup="surveyMechanism/insertSurveySignup.html";
	//发现
	public static final String selectRiCheng="zhiNengXinPi/selectRiCheng.html";
	public static final String queryqtwd="zhiNengXinPi/queryqtwd.html";
	public static final String queryGjbYbao="GjbYbao/queryGjbYbao.html";
	public static final String queryGjbYbaoCode="GjbYbao/queryGjbYbaoCode.html";
	public static final String queryHuiYiJiYao="zhiNengXinPi/queryHuiYiJiYao.html";
	public static final String queryGongGao = "zhiNengXinPi/queryGongGao.html";
	public static final String FanKui = "zhiNengXinPi/FanKui.html";
	public static final String GongGaoYiChaYue = "zhiNengXinPi/GongGaoYiChaYue.html";
	public static final String mobileQuanShangGeRenXinXi = "zhiNengXinPi/mobileQuanShangGeRenXinXi.html";
	public static final String mobileQuanShangHomePage = "zhiNengXinPi/mobileQuanShangHomePage.html";
	public static final String mobileQuanShangHomePageData = "zhiNengXinPi/mobileQuanShangHomePageData.html";
	public static final String selectQuanShangLike="newZhiNengXinPi/selectQuanShangLike.html";
	public static final String addSecretariesApply="secretaries/addSecretariesApply.html";//提交董秘帮申请
	public static final String addRoadShowInviter="roadShow/addRoadShowInviter.html";
	/**
	 * Ends with the key inviterUserId= and no value, so a caller appends the id directly. With id
	 * 42 the result is "roadShowAuth/jumpH5Login.html?page=loginH5&inviterUserId=42". Appending
	 * nothing leaves the key with an empty value.
	 */
	public static final String jumpPage="roadShowAuth/jumpH5Login.html?page=loginH5&inviterUserId=";
	public static final String newSelectSyCaiDang="AppCaiDang/newSelectSyCaiDang.html";
	public static final String newUpdateCaiDang="AppCaiDang/newUpdateCaiDang.html";
	/**
	 * Carries its own ?mobileType=ad query, while the other strategyStock/ entries below have
	 * none, so only this one takes & for further parameters.
	 */
	public static final String industry="strategyStock/industry.html?mobileType=ad";
	public static final String strategyStock = "strategyStock/strategyStock.html";
	public static final String strategyStockArea_screen = "strategyStock/area_screen.html";
	public static final String strategyStockIndustry_screen = "strategyStock/industry_screen.html";
	public static final String strategyStockLack_stock = "strategyStock/lack_stock.html";
	public static final String strategyStockModel_screen = "strategyStock/model_screen.html";
	public static final String stratrgy_new_show = "strategyStock/stratrgy_new_show.html";
	public static final String kaiyuan_securities = "strategyStock/kaiyuan_securities.html";
	public static final String buyerEvaluation = "strategyStock/buyerEvaluation.html";
	
	public static final String queryGongZuoRiZhi="zhiNengXinPi/queryGongZuoRiZhi.html";//查询工作日志
	public static final String getGongGao="infoshow/getGongGao.html";//查询公告
	public static final String chaungJianRiCheng="zhiNengXinPi/chaungJianRiCheng.html";//创建日程
	public static final String queryBcwj="newZhiNengXinPi/queryBcwj.html";
	/**
	 * concern/ also holds userAddFocus and userCancelFocus further down, whose paths are add.html
	 * and cancel.html. They are declared apart from this entry, so a change of directory must
	 * reach all three.
	 */
	public static final String stock="concern/stock.html";
	public static final String dingZenDuiXiang="dongcaiAPI/dingZenDuiXiang.html";
	
	//证券中介
	public static final String getZSCom="getZhongJie/getZSCom.html";
	public static final String quanShang="getZhongJie/quanShang.html";
	public static final String getZuoShiShang="getZhongJie/getZuoShiShang.html";
	public static final String getpas="check/getpas.html";
	public static final String qsYzMobile="check/qsYzMobile.html";
	/**
	 * Holds the same string as check_yzmobile below. The two fields are separate constants, so
	 * editing one value leaves the other still naming check/yzmobile.html.
	 */
	public static final String yzmobile = "check/yzmobile.html";
	public static final String genPassword="mobile/genPassword.html";
	public static final String setPasswordData = "mobile/setPasswordData.html";
	public static final String getRoadshowByCode = "mobile/getRoadshowByCode.html";
	public static final String queryUserRoadShow="RoadShowController/queryUserRoadShow.html";
	public static final String getCompanay="getZhongJie/getCompanay.html";
	
	public static final String newYygl="AppCaiDang/newYygl.html";//app的申请原因
	public static final String queryForList="merge_new/queryForList.html";
	/**
	 * Holds exactly the value of yzmobile above. Both are compile-time constants, so code that
	 * uses either name gets the literal inlined, and the two stay equal only while both literals
	 * are kept in step.
	 */
	public static final String check_yzmobile="check/yzmobile.html";
	
	/**
	 * The tag ad here equals the value written inline in each ?mobileType=ad path in this class,
	 * but those are separate literals. Changing this field changes none of them, and adding a
	 * mobileType parameter built from this field to such a path would repeat the parameter.
	 */
	public final static String mobileType="ad";
	/**
	 * Both status codes are Strings, so a code taken from a response must be compared by its text
	 * with equals. The int 200027, or a String with extra characters around the digits, would not
	 * match.
	 */
	public final static String noLoginState="200027";//表示未登录的状态码
	public final static String loginState="100000";//表示已经登录的状态码
	
	/**
	 * Unlike every other constant here, these two are int rather than String, so they cannot form
	 * part of a path. Their meaning as red and green text rests only on the trailing comments, and
	 * a new value must keep the same int form as whatever reads them.
	 */
	public final static int MyRed=-6348740; //表示文字颜色为红色
	public final static int MyGreen=-11694294; //表示文字颜色为绿色
	
	public final static String zhiNengXinPi_secretariesApply="zhiNengXinPi/secretariesApply.html";
	/**
	 * Ends with a bare ?, so the query is appended with no separator of its own. With a=1 the
	 * result is "zhiNengXinPi/realName.html?a=1", while appending "?a=1" would give two question
	 * marks.
	 */
	public final static String zhiNengXinPi_realName="zhiNengXinPi/realName.html?";
	/**
	 * First of three parallel trios for qq, sina and weixin, each with login, register and binding
	 * paths under userCenter/. Nothing in this class derives them from a provider name, so another
	 * provider would need its own three literals.
	 */
	public final static String qqBingding="userCenter/qqBingding.html";
	public final static String qqRegister="userCenter/qqRegister.html"; 
	public final static String qqLogin="userCenter/qqLogin.html"; 
	
	public final static String sinaLogin="userCenter/sinaLogin.html"; 
	public final static String sinaRegister="userCenter/sinaRegister.html"; 
	public final static String sinaBingding="userCenter/sinaBingding.html"; 
	
	public final static String weixinLogin="userCenter/weixinLogin.html";
	public final static String weixinBingding="userCenter/weixinBingding.html"; 
	public final static String weixinRegister="userCenter/weixinRegister.html"; 
	public static final String register = "userCenter/register.html";
	public static final String mianLogin = "userCenter/mianLogin.html";
	public static final String updatePas = "userCenter/updatePas.html";
	public static final String update_c_ncap = "userCenter/update_c_ncap.html";
	public static final String renmai = "userCenter/renmai.html";
	public static final String yzMiBao = "userCenter/yzMiBao.html";
	/**
	 * Shares the file name broadCastCollection.html with collectionBroadCastCollection below,
	 * which lives under collection/ instead of userCenter/.
	 */
	public static final String broadCastCollection = "userCenter/broadCastCollection.html";
	public static final String informationCollection = "userCenter/informationCollection.html";
	public static final String roadShowCollection = "userCenter/roadShowCollection.html";
	public static final String collectionBroadCastCollection = "collection/broadCastCollection.html";
	//合作伙伴添加
	public final static String roadShowAuth="roadShowAuth/addAuthInfo.html";
	    //合作伙伴列表
		public final static String roadShowAuthGet="roadShowAuth/get.html";
		/**
		 * The partner entries under roadShowAuth/ (add, get, delete, top, cancel top) are separate
		 * literals. The deeper indentation in this part of the class has no effect on their
		 * values.
		 */
		public static final String delPartner = "roadShowAuth/delPartner.html";
		public static final String confirmTop = "roadShowAuth/confirmTop.html";
		//取消顶置
		public final static String cancelTop="roadShowAuth/cancelTop.html";
		//余额
	 	public final static String beanConsumption="UserBean/beanConsumption.html";
	 	//钱包余额
	 	public final static String mobileWallet="UserBean/mobileWallet.html";
	 	
	 	/**
	 	 * roadShow/ with a capital S covers the entries down to roadShowRole, and the next four
	 	 * use roadshow/ in lower case. The strings differ in case and are therefore distinct
	 	 * paths, so each spelling must stay as written.
	 	 */
	 	public final static String addRoadShow="roadShow/addRoadShow.html";
	 	public static final String profile = "roadShow/profile.html";
	 	public static final String roadShowListByType = "roadShow/roadShowListByType.html";
	 	public static final String roadShowListByUser = "roadShow/roadShowListByUser.html";
	 	public static final String roadShowParticipantAccredited = "roadShow/roadShowParticipantAccredited.html";
	 	public static final String roadShowRecommend = "roadShow/roadShowRecommend.html";
	 	public static final String roadShowReleaseAccredited = "roadShow/roadShowReleaseAccredited.html";
	 	public static final String roadShowRole = "roadShow/roadShowRole.html";
	 	/**
	 	 * Lower-case roadshow/ begins here, unlike roadShow/ above and searchRaodShow further
	 	 * down. roadshowMusic later in the class uses this same lower-case directory.
	 	 */
	 	public static final String display = "roadshow/display.html";
	 	public static final String find = "roadshow/find.html";
	 	public static final String roadshowComment = "roadshow/comment.html";
	 	public static final String roadshowPostById = "roadshow/postById.html";
	 	/**
	 	 * Lives under yuYueShow/ like baoMin and myHuoDong, although it is declared here among the
	 	 * roadShow entries. The order of declarations does not follow the directories.
	 	 */
	 	public final static String getBaoMingInfoList="yuYueShow/getBaoMingInfoList.html";
	 	public final static String  queryAccountingList="jiGou/queryAccountingList.html";
	 	public final static String  queryLawyerList="jiGou/queryLawyerList.html";
	 	public final static String  queryQuanShang="jiGou/queryQuanShang.html";
	 	public final static String  queryFundList="jiGou/queryFundList.html";
		public final static String  queryRecommendList="jiGou/queryRecommendList.html";
		public final static String  queryMarketList="jiGou/queryMarketList.html";
		public final static String  queryLvSuo="jiGou/queryLvSuo.html";
		public final static String  queryFengXianTS="jiGou/queryFengXianTS.html";
		public final static String  queryInvestmentList="jiGou/queryInvestmentList.html";
		public final static String  queryQuanShangMobile="jiGou/queryQuanShangMobile.html";
		public final static String  queryKuaiJiShiSWS="jiGou/queryKuaiJiShiSWS.html";
		public static final String accountingSearchResult = "jiGou/accountingSearchResult.html";
		public static final String lawyerSearchResult = "jiGou/lawyerSearchResult.html";
		public static final String quanShangSearchResult = "jiGou/quanShangSearchResult.html";
		public final static String  newGgOne="secretaries/newGgOne.html";
		/**
		 * This chairmanSecretaryqt/ path carries ?mobileType=ad, while showcontents in the same
		 * directory does not. Both differ from the ChairmanSecretaryTrainingqt/ directory used
		 * near the top of the class.
		 */
		public final static String  showdmwztitle="chairmanSecretaryqt/showdmwztitle.html?mobileType=ad";
		public static final String showcontents = "chairmanSecretaryqt/showcontents.html";
		
		
	/**
	 * xy and live both end in a query key with =, so the value is appended straight on. live with
	 * id 7 gives "roadShow/live.html?id=7", and xy with type 2 gives "roadShow/xy.html?type=2".
	 */
	public static final String xy = "roadShow/xy.html?type=";
	public static final String live = "roadShow/live.html?id=";
	
	
	public final static String intelligenceGgGz="secretaries/intelligenceGgGz.html";
	public static final String getUserInfo = "userinfo/getUserInfo.html";
	public static final String editUserInfoMobile = "userinfo/editUserInfoMobile.html";
	public static final String investRead = "userinfo/investRead.html";
	public static final String userFans = "userinfo/userFans.html";
	public static final String userFocus = "userinfo/userFocus.html";
	public static final String userForecast = "userinfo/userForecast.html";
	public static final String userOptional = "userinfo/userOptional.html";
	public static final String messagesList = "sysmessages/messagesList.html";
	public static final String myMessagesList = "sysmessages/myMessagesList.html";
	public static final String myMessagesInfo = "sysmessages/myMessagesInfo.html";
	/**
	 * The path is check/moblie.html, spelt as it stands, and checkMoblie further down holds the
	 * identical string. Match on the exact text rather than the field name when tracing uses.
	 */
	public static final String check_mobile = "check/moblie.html";
	public static final String insertAdmin = "secretaries/insertAdmin.html";
	public static final String deleteAdmin = "secretaries/deleteAdmin.html";
	public static final String intelligenceGgTj = "secretaries/intelligenceGgTj.html";
	public static final String myHuoDong = "yuYueShow/myHuoDong.html";
	/**
	 * Has the same file name, yzmobile.html, as yzmobile and check_yzmobile, but sits under
	 * newZnxp/, so it is a different path from both.
	 */
	public static final String newZnxp_yzmobile = "newZnxp/yzmobile.html";
	public static final String newMobileSelectAdminFenPei = "newZnxp/newMobileSelectAdminFenPei.html";
	public static final String mobileAdminAddCode = "newZnxp/mobileAdminAddCode.html";
	public static final String mobileDeleteAdmin = "newZnxp/mobileDeleteAdmin.html";
	public static final String mobileRegister = "newZnxp/mobileRegister.html";
	public static final String mobileSelectAdmin = "newZnxp/mobileSelectAdmin.html";
	public static final String mobileSelectGongGao = "newZnxp/mobileSelectGongGao.html";
	public static final String mobileSelectGongGaoCanShu = "newZnxp/mobileSelectGongGaoCanShu.html";
	public static final String mobileSelectWjgd = "newZnxp/mobileSelectWjgd.html";
	public static final String mobileWjspXiangQing = "newZnxp/mobileWjspXiangQing.html";
	/**
	 * These newZhiNengXinPi/ admin-code entries and the newZnxp/ mobile entries above use
	 * different directories for related operations. Each path is fixed on its own.
	 */
	public static final String quertWeiFenPeiCode="newZhiNengXinPi/quertWeiFenPeiCode.html";
	public static final String queryAdminCodeFenPei="newZhiNengXinPi/queryAdminCodeFenPei.html";
	public static final String updateAdminCode="newZhiNengXinPi/updateAdminCode.html";
	public static final String queryAdminCode="newZhiNengXinPi/queryAdminCode.html";
	public static final String addAdminCode="newZhiNengXinPi/addAdminCode.html";
	public static final String deleteAdminCode="newZhiNengXinPi/deleteAdminCode.html";
	public static final String updateUserSecret = "userinfo/updateUserSecret.html";
	public static final String mobileIntro="mobileStock/mobileIntro.html";
	public static final String monthMobileIndex="Merger/monthMobileIndex.html";//月报点击头部
	/**
	 * Merger/ and dcMergerRestructured/ both have mobileIndex.html and mobileDataStatistics.html.
	 * The fields ending in _new point at Merger/, while the unsuffixed mobileIndex and
	 * mobileDataStatistics point at dcMergerRestructured/.
	 */
	public static final String mobileIndex_new = "Merger/mobileIndex.html";
	public static final String mobileDataStatistics_new = "Merger/mobileDataStatistics.html";
	public static final String mobileIndex = "dcMergerRestructured/mobileIndex.html";
	public static final String mobileIndustry = "dcMergerRestructured/mobileIndustry.html";
	public static final String mobileDetails = "dcMergerRestructured/mobileDetails.html";
	public static final String mobileDataStatistics = "dcMergerRestructured/mobileDataStatistics.html";
	public static final String data_by_date = "dcMergerRestructured/data_by_date.html";
	public static final String mergerBuyerList="infoshow/mergerBuyerList.html";//点击信息首页搜索框搜索出某个人或公司，进入控制器，与收购人列表类型一样。这里其实不需要用到分页
	public static final String mergerBuyerDetailed = "infoshow/mergerBuyerDetailed.html";
	/**
	 * my_file and my_file_new carry the same trailing comment but name distinct pages under
	 * infoshow/: my_file.html and my_file_new.html.
	 */
	public static final String my_file="infoshow/my_file.html";//	点击资料库，判断是否登录里面是否已经提交了资料
	public static final String my_file_new="infoshow/my_file_new.html";//	点击资料库，判断是否登录里面是否已经提交了资料
	public static final String my_announcement = "infoshow/my_announcement.html";
	public static final String my_announcement_new = "infoshow/my_announcement_new.html";
	public static final String announcement_details = "infoshow/announcement_details.html";
	public static final String Legalparticulars = "infoshow/Legalparticulars.html";
	public static final String getBrokerByCode = "infoshow/getBrokerByCode.html";
	public static final String getQuestions="secretaries/getQuestions.html";//	提问
	public static final String getRechargeData="WXPay/getRechargeData.html";//	充值
	public static final String unifiedorder = "WXPay/unifiedorder.html";
	public static final String rechargesHandller = "recharge/rechargesHandller.html";
	public static final String secretariesHome = "secretaries/secretariesHome.html";
	public static final String secretariesInfo = "secretaries/secretariesInfo.html";  
	public static final String getSig = "secretaries/getSig.html";  
	public static final String setUp = "secretaries/setUp.html";
	public static final String updateSecretariesTx = "secretaries/updateSecretariesTx.html";  
	public static final String realNameAuthentication = "secretaries/realNameAuthentication.html";
	public static final String shortMessageAuthentication = "secretaries/shortMessageAuthentication.html";
	public static final String mobileGgdDtails = "secretaries/mobileGgdDtails.html";
	public static final String dmIntercept = "secretaries/dmIntercept.html";
	public static final String insertSurveyEnterprise = "surveyMechanism/insertSurveyEnterprise.html";
	 
	public static  final String updateQuestions = "secretaries/updateQuestions.html";
	public static final String getGgList  = "secretaries/getGgList.html";  
	public static final String insertInvitations  = "secretaries/insertInvitations.html";  
	public static final String deleteSecretariesInfo  = "secretaries/deleteSecretariesInfo.html";  
	public static final String queryIdentityInfo  = "secretaries/queryIdentityInfo.html";  
	public static final String deleteIntelligenceGg  = "secretaries/deleteIntelligenceGg.html"; 
	public static final String getUnreadMsg  = "secretaries/getUnreadMsg.html";
	public static final String queryMyJoinInvestigate = "investigate/queryMyJoinInvestigate.html";//我参与的调研
	public static final String fxInvestigate = "investigate/fxInvestigate.html";//查询调研机构发起的调研
	public static final String queryMyInvestigate = "investigate/queryMyInvestigate.html";//我发起的调研
	/**
	 * Shares the file name showInvestigateDetails.html with newInvestigateShowInvestigateDetails
	 * further down, which lives under newInvestigate/ instead of investigate/.
	 */
	public static final String showInvestigateDetails = "investigate/showInvestigateDetails.html";//查看调研详情
	public static final String joinInvestigate = "investigate/joinInvestigate.html";//参与调研投票
	public static final String yjfxInvestigate = "newInvestigate/yjfxInvestigate.html";//调研机构的发起
	public static final String queryInvestigate = "newInvestigate/queryInvestigate.html";
	public static final String attendInvestigate="investigate/attendInvestigate.html";
	public static final String clickEnterprIsesponsor="investigate/clickEnterprIsesponsor.html";
	public static final String clickMyInvestigate="investigate/clickMyInvestigate.html";
	public static final String EnterprIsesponsor="newInvestigate/EnterprIsesponsor.html";
	public static final String SeekShareholderSeek="SeekShareholder/Seek.html";
	public static final String showDetail = "attachPhoto/showDetail.html";
	/**
	 * Several directories here each have an index.html: attachPhoto/, investigatorInvitation/,
	 * qiZhai/, guJinBaoBar/ and questionnaire/. Each such field name carries its directory so that
	 * it stays unique in this class.
	 */
	public static final String attachPhotoIndex = "attachPhoto/index.html";
	public static final String mobilePhotoShow = "mobilePhoto/mobilePhotoShow.html";
	/**
	 * uploadAction and new_uploadAction are distinct pages under security/. The extra spacing in
	 * these declarations has no effect.
	 */
	public static final String  uploadAction = "security/uploadAction.html";//证券图片上传
	public static final String  personalinfo = "security/personalinfo.html";//个人信息认证提交，登记和标签
	public static final String  new_uploadAction = "security/new_uploadAction.html";
	/**
	 * Has the same value as check_mobile. A change to either literal does not carry over to the
	 * other, so both must be edited to move the page.
	 */
	public static final String  checkMoblie = "check/moblie.html";
	
	public static final String getSurveyList= "secretaries/getSurveyList.html";//查看调研
	public static final String firmDescription= "investigatorInvitation/firmDescription.html";//调研机构说明
	public static final String summaryList= "investigatorInvitation/summaryList.html";//调研统计列表
	public static final String partakeInvestigator= "investigatorInvitation/partakeInvestigator.html";//参与对企业调研的机构列表
	public static final String  firmDescriptionList= "investigatorInvitation/firmDescriptionList.html";//证券从业人员文字说明列表
	public static final String investigatorInvitationIndex = "investigatorInvitation/index.html";
	public static final String  newInvestigateShowInvestigateDetails= "newInvestigate/showInvestigateDetails.html";//详情
	
	public static final String userCard = "userinfo/userCard.html";//开户信息接口
	public static final String listedCompanyApply = "infoshow/listedCompanyApply.html";//企业会员列表查询权限
	public static final String realName = "infoshow/realName.html";//实名认证申请
	public static final String certification = "autonym/certification.html";
	public static final String secretariesApply = "infoshow/secretariesApply.html";//董秘帮申请接口
	public static final String qiZhaiXiangqing = "qiZhai/xiangqing.html";
	public static final String qiZhaiIndex = "qiZhai/index.html";
	/**
	 * Like gjbIndustryAll further down, this infoshow/ path carries ?mobileType=ad in the literal,
	 * so further parameters join with &.
	 */
	public static final String reminding_disclosure = "infoshow/reminding_disclosure.html?mobileType=ad";//新闻提醒披露
	public static final String updateGongSiXinXi = "newZhiNengXinPi/updateGongSiXinXi.html";
	public static final String updateGeRenXinXi = "newZhiNengXinPi/updateGeRenXinXi.html";
	
	public static final String searchRaodShow="roadShow/searchRaodShow.html";
	public static final String hotSearchList="roadShow/hotSearchList.html";
	public static final String getRoadShowListByLiveStatus="roadShow/getRoadShowListByLiveStatus.html";
	
	public static final String inserMerger_buyer_info = "infoshow/inserMerger_buyer_info.html";
	public static final String mobileSecretariesHomePage2 = "infoshow/mobileSecretariesHomePage2.html";//董秘帮首页
	//获取验证码
	public static final String getMiBaos="userCenter/getMiBaos.html";
	
	
	
	
	 
	
	/**
	 * The ranking/ entries and moblieVersion carry the query in the literal. mobileMarket maps to
	 * ranking.html, so the field name does not match the file name.
	 */
	public static final String mobileSerch = "ranking/mobileSerch.html?mobileType=ad";
	public static final String mobileMarket = "ranking/ranking.html?mobileType=ad";
	public static final String moblieVersion = "versions/moblieVersion.html?mobileType=ad";
	/**
	 * The only .jsp path in the class. The suffix is part of the literal, so code that assumes
	 * .html paths must leave it as it is.
	 */
	public static final String mobileHomeK = "other/mobileHomeK.jsp";
	 
	public static final String  researchReport = "mobile/researchReport.html";
	public static final String proQuestIndex = "mobile/proQuestIndex.html"; 
	public static final String getCodeListByindustry = "industry/getCodeListByindustry.html";
	public static final String f10Of = "mobileStock/f10Of.html";         
	public static final String getThreeStage="valuation/getThreeStage.html";
	public static final String getMaker="maker/getMaker.html";  
	public static final String judge2Valuation="enterpriseScore/judge2Valuation.html";//公司年限接口
	public static final String searchReport="enterpriseScore/searchReport.html";//公司基本信息
	public static final String updateReport="enterpriseScore/updateReport.html"; //公司更新
	public static final String deleteReport="enterpriseScore/deleteReport.html";
	public static final String dailyMarketMaking="maker/dailyMarketMaking.html";

		/**
		 * Java ignores the space before each semicolon in this block. The values are plain
		 * relative paths under comment/, post/ and roadshow/.
		 */
		public static final String addComment="comment/addComment.html" ;//新增评论信息
		public static final String addPost="post/addPost.html" ;
		public static final String post_list="post/post_list.html" ;//帖子信息列表
		public static final String showPost="post/showPost.html" ;
		public static final String comment_info="comment/comment_info.html" ;
		public static final String roadshowMusic="roadshow/music.html" ;

		public static final String post_yd="support/post_yd.html";//点赞，踩
		public static final String isSupport="support/isSupport.html" ;
		public static final String simpleGgListPage = "secretaries/simpleGgListPage.html";//董秘管理--关联首页
		//验证是否有绑定的wx
		public static   final String isToAuth = "roadShowAuth/isToAuth.html";
		//检测贴吧
		public static final String checkBarExist = "bar/checkBarExist.html";
		/**
		 * guJinBaoBar/ also has a postById.html, while roadshowPostById above uses
		 * roadshow/postById.html. The field named postById below belongs to the guJinBaoBar/ one.
		 */
		public static final String guJinBaoBarIndex = "guJinBaoBar/index.html";
		//帖子详情
		public static final String postById = "guJinBaoBar/postById.html";
		
		//评论列表
		public static final String postCommentById = "guJinBaoBar/postCommentById.html";
		//发帖
		public static final String writePost = "guJinBaoBar/writePost.html";
		//评论
		public static final String comment = "guJinBaoBar/comment.html";
		/**
		 * Lives under gjq/, not guJinBaoBar/, although it follows the guJinBaoBar/ comment
		 * entries.
		 */
		public static final String sendReplayComment = "gjq/sendReplayComment.html";
		public static final String selectXuQiu = "questionnaire/selectXuQiu.html";//查询需求
		public static final String addXuQiu = "questionnaire/addXuQiu.html";
		public static final String queryAnswer = "questionnaire/queryAnswer.html";
		public static final String questionnaireAction = "questionnaire/questionnaireAction.html";
		public static final String questionnaireIndex = "questionnaire/index.html";
		public static final String updateUser = "userCenter/updateUser.html";
		public static final String querySurveyMechanismList = "surveyMechanism/querySurveyMechanismList.html";
		public static final String querySurveyQuestionsList = "surveyMechanism/querySurveyQuestionsList.html";
		public static final String showbtContents = "chairmanSecretaryqt/showbtContents.html";
		public static final String verifyPayPass = "investment/verifyPayPass.html";
		public static final String userInvestmentList = "userInvestmentManage/userInvestmentList.html";
		public static final String details = "userInvestmentManage/details.html";
		public static final String mobileAccount = "smallTreasuries_new/mobileAccount.html";
		public static final String showMaiFangXinXi="BingGou/showMaiFangXinXi.html";//买方的信息接口
		public static final String insertMaiFangBingGouShuJu="BingGou/insertMaiFangBingGouShuJu.html";
		public static final String showMaiFangXinXiXiangQing="BingGou/showMaiFangXinXiXiangQing.html";//买方的详情信息接口
		public static final String yanZhengDongMiOrShangShiGongSi = "BingGou/yanZhengDongMiOrShangShiGongSi.html";
		public static final String getBytype="information/getBytype.html";
		public static final String showByTypes = "information/showByTypes.html";
		public static final String getFlashPage = "information/getFlashPage.html";
		public static final String gjbIndustryAll= "infoshow/gjbIndustryAll.html?mobileType=ad" ;
		public static final String getMultiStoreyPage = "information/getMultiStoreyPage.html";
		public static final String getFlashDetails= "information/getFlashDetails.html" ;
		public static final String informationComment= "information/comment.html";
		public static final String loadComment = "information/loadComment.html";
		public static final String sanbanReportInfo = "information/sanbanReportInfo.html";
		public static final String followMultiStorey = "information/followMultiStorey.html";
		public static final String AsharesOpenAccountList = "AsharesOpenAccount/list.html";
		public static final String condition="dynamicStrategy/condition.html?mobileType=ad";
		public static final String zixuan="dynamicStrategy/zixuan.html";
		public static final String regionCity="dynamicStrategy/regionCity.html";
		public static final String getCommitBox="infoBox/getCommitBox.html";
		public static final String getKeChuangList = "KeChuang/getKeChuangList.html";
		public static final String getApplyList = "hotCompay/getApplyList.html";
		public static final String broadCastList = "broadCast/broadCastList.html";
		/**
		 * The field detail names broadCast/broadCastDetail.html, while detail_market further down
		 * names broadCast/detail.html. Field names and file names cross here, so check the string
		 * before reusing either.
		 */
		public static final String detail = "broadCast/broadCastDetail.html";
		public static final String uploadImg = "broadCast/uploadImg.html";
		/*行情*/
		public static final String tick="quote/tick";
		public static final String userAddFocus="concern/add.html";
		public static final String userCancelFocus="concern/cancel.html";
		/**
		 * Like tick above, quoteMin is quote/ plus a bare name with no .html suffix, so it is used
		 * exactly as written.
		 */
		public static final String quoteMin="quote/min";
		public static final String stockDateails = "dzhStockDetails/stockDateails.html";
		
		public final static String chuangJianMoBang = "IntelligenceResearchReportData/chuangJianMoBang.html";//创建模板
		public final static String queryDate = "IntelligenceResearchReportData/queryDate.html";//获取最后一份研报
		public final static String cxxxsyhy = "IntelligenceResearchReportData/cxxxsyhy.html";//没研报进模板
		public final static String cxhyxf = "IntelligenceResearchReportData/cxhyxf.html";//二级行业
		public final static String getHyImgByErji = "IntelligenceResearchReportData/getHyImgByErji.html";//关注模板获取二级行业
		public final static String trending = "IntelligenceResearchReportData/trending.html";
		public final static String hangyeFollow = "IntelligenceResearchReportData/hangyeFollow.html";
		public final static String erjisForHotByerji = "IntelligenceResearchReportData/erjisForHotByerji.html";//获取二级模板(显示)
		public final static String queryYanBao = "IntelligenceResearchReportData/queryYanBao.html";//研报
		/**
		 * Names the same file, queryYanBao.html, as queryYanBao above, but under
		 * IntelligenceResearchReportDataTwo/. In code, only the Detail suffix on the field name
		 * tells the two apart.
		 */
		public final static String queryYanBaoDetail = "IntelligenceResearchReportDataTwo/queryYanBao.html";//研报
		/**
		 * stkdata is a bare word like kbspirit, with no directory and no suffix.
		 */
		public final static String  stkdata= "stkdata";
		/**
		 * Absolute https base ending in a slash, on a different host from ipconfig. A relative
		 * path joined after it needs no leading slash, the same rule as for ipconfig.
		 */
		public final static String  dzhPath= "https://gw.yundzh.com/";
		
		public final static String financeShiChangGK ="dongcaiAPI/financeShiChangGK.html";
		public final static String financeIndex ="dongcaiAPI/financeIndex.html";
		public final static String financeHangYeDiYu ="dongcaiAPI/financeHangYeDiYu.html";
		public final static String quanShangSy ="newZhiNengXinPi/quanShangSy.html";
		public final static String duDaoYuanSy ="newZhiNengXinPi/duDaoYuanSy.html";
		public final static String selectNotice ="infoshow/selectNotice.html";//询价公告领用或取消
		public final static String dongcaiAPIshowPDF ="dongcaiAPI/showPDF.html";
		public final static String industry_mark="userinfo/industry_mark.html";
		public final static String industry_update="userinfo/industry_update.html";
		public final static String infoshowLevel="infoshow/level.html";//信息首页最热，值日版块
		public final static String infoshowWhere="infoshow/where.html";
		public final static String infoshowFind="infoshow/find.html";//信息首页财经版块
		public final static String infoshowShow="infoshow/show.html";//信息首页头部
		public final static String financialEarly_warning="broadCast/financialEarly_warning.html";//财务预警
		public final static String detail_market="broadCast/detail.html";
		public final static String moblie="userCenter/moblie.html";//验证邀请码
		public final static String anli = "infoshow/anli.html";//上证案例
		public final static String anlis = "infoshow/anlis.html";//上证案例
		public final static String mobileSecretariesInterceptSecretaries = "secretaries/mobileSecretariesIntercept.html"; 
		public final static String mobileListedCompanyIntercept = "infoshow/mobileListedCompanyIntercept.html";
		public final static String mobileSecretariesIntercept = "infoshow/mobileSecretariesIntercept.html";
		public final static String secretariesJurisdictionIntercept = "secretaries/secretariesJurisdictionIntercept.html";
		
		public final static String mobileSecretariesHomePage = "infoshow/mobileSecretariesHomePage.html";
    	/**
    	 * The sanban/ entries have no .html suffix, unlike most paths, and each is taken exactly
    	 * as written.
    	 */
    	public static final String todaybroker = "sanban/todaybroker";
    	public static final String quickreport = "sanban/quickreport";
    	public static final String brokerdetaileinfo = "sanban/brokerdetaileinfo";
    	public static final String issuestatinfo = "sanban/issuestatinfo";
    	public static final String issuedetaileinfo = "sanban/issuedetaileinfo";
    	public static final String brokerlist = "sanban/brokerlist";
    	
    	public static final String dZCeLueList ="dongcaiAPI/dZCeLueList.html";//智能策略
    	public static final String dZCeLueIndex ="dongcaiAPI/dZCeLueIndex.html";//智能策略右上角
    	public static final String dZCiShu ="dongcaiAPI/dZCiShu.html";//智能词性
    	public static final String dZMuZiZhanBi ="dongcaiAPI/dZMuZiZhanBi.html";//资金占比
    	public static final String dangRiHangQing ="dongcaiAPI/dangRiHangQing.html";//当日行情
    	public static final String yiDongXinXi ="dongcaiAPI/yiDongXinXi.html";//热度数据
    	public static final String queryDingZeng = "jiGou/queryDingZeng.html";
    	public static final String guaPai = "dongcaiAPI/guaPai.html";
    	
    	public static final String quJianHangQing ="dongcaiAPI/quJianHangQing.html";//指数看板上方的指数区间行情
    	public static final String hangYeQuJianHuoYue ="dongcaiAPI/hangYeQuJianHuoYue.html";//板块看板上方的板块区间行情
    	public static final String jiaoYiHuoYue ="dongcaiAPI/jiaoYiHuoYue.html";//板块看板上方的市场活跃度
    	public static final String niGuaPaiList ="dongcaiAPI/niGuaPaiList.html";//拟挂牌下面的列表
    	public static final String niGuaPaiGongGao ="dongcaiAPI/niGuaPaiGongGao.html";
    	public static final String niGuaPaiJinDu ="dongcaiAPI/niGuaPaiJinDu.html";
    	public static final String zouShiOrXieYi ="dongcaiAPI/zouShiOrXieYi.html";
    	/**
    	 * Base address ending in a slash. Each relative path in this class starts without one, so
    	 * base + path has exactly one slash at the join. The full addresses below already start
    	 * with this base and must not be joined after it again, or the host would appear twice.
    	 */
    	public static final String ipconfig = "https://www.stockapp.example/";
    	/**
    	 * Full addresses on the same host as ipconfig. They are complete as they stand and are not
    	 * relative paths.
    	 */
    	public static final String iconUrl="https://www.stockapp.example/static/0627.png";
    	public static final String defaultLogo = "https://www.stockapp.example/other/imgs/uc/logo2.jpg";
    	public static final String defaultShareLogo = "https://www.stockapp.example/other/imgs/uc/logo3.png";
    	/**
    	 * Default share title and body text, kept as plain Strings and used as given; unlike the
    	 * other entries they are not paths.
    	 */
    	public static final String defaultShareTitle = "慧投--新三板的价值发现者！";
    	public static final String defaultShareContent = "慧投新三板APP,新版本上线啦!快来下载注册啦!了解新三板最新动态行情!";
    	public static final String downLoad = "https://www.stockapp.example/iphone/index.html";
    	public static final String PCHomePage = "https://www.stockapp.example/sy/homePage.html";
    	/**
    	 * Full address that also carries ?mobileType=ad, so an extra parameter joins with &, as
    	 * for the relative paths with the same query.
    	 */
    	public static final String showYanBaoMobile = "https://www.stockapp.example/yanBaoMobile/showYanBaoMobile.html?mobileType=ad";
    	
}
