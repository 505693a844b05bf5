package lthj.exchangestock.trade.entity;

/**
 * 问卷题目的一个选项：选项号、分值与内容；isChoosen 为用户是否选中。
 */
public class QuestionItemInfo {
    public String ItemSel;
    public String ItemScore;
    public String ItemContent;
    public boolean isChoosen;
}
