package lthj.exchangestock.trade.entity;

import java.util.List;
import java.util.Map;

/**
 * 可撤单查询的应答：KeyDef 为列定义（KAlias 列名、KName 字段、KSort 顺序），EntRS 为委托记录。
 */
public class CanRevokeTab {
    public List<Map<String, String>> KeyDef;
    public List<Map<String, String>> EntRS;
}
