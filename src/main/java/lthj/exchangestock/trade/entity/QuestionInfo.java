package lthj.exchangestock.trade.entity;

import java.util.List;

/**
 * 风险测评问卷的一道题（应答 PosRS 的一项）。Kind："0" 单选，"1" 多选。
 */
public class QuestionInfo {
    public String No;
    public String ItemNo;
    public String ItemText;
    public String Kind;
    public List<QuestionItemInfo> ItemRS;
}
