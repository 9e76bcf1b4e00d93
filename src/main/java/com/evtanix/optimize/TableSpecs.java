/*
 * Holds fixed table data: index pairs, three adjustable ratios, and header-label strings for fund,
 * stock, stock-repayment and product tables.
 */
package com.evtanix.optimize;

// Column header specs: columns are separated by ';', a two-line header uses '\n' or '|'
public final class TableSpecs {
    /**
     * Each row pairs two indices. Only the first seven rows carry a second value, 0 to 6; the rest
     * use -1.
     */
    public static final int[][] columnIndexPairs = {
        {0,0},{1,1},{2,2},{3,3},{4,4},{13,5},{15,6}
        ,{10,-1},{9,-1},{8,-1},{7,-1},{6,-1},{5,-1},{14,-1},{11,-1},{12,-1}
        ,{23,-1},{22,-1}
    };
    /**
     * These are non-final and start at 0f, so any code can reassign them at run time.
     */
    public static float ratioOne = 0f;
    public static float ratioTwo = 0f;
    public static float ratioThree = 0f;
    /**
     * Each string is one table's header. For example, the first string splits on ';' into four
     * columns, each with two label lines.
     */
    public static final String[] fundSpecs = {
        "基金名称\n基金代码;当前份额\n可用份额;基金净值\n参考成本;参考市值\n参考盈亏;"
        ,"基金代码;基金名称;当前份额;分红方式;"
        ,"基金名称\n基金代码;成交日期\n成交时间;操作\n手续费;成交金额\n成交份额;"
    };
    /**
     * Entries 0 and 2 are identical, and entries 1 and 3 use '|' rather than '\n' for their
     * two-line columns.
     */
    public static final String[] stockSpecs ={
        "证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;"
        ,"名称|时间;成交价格;成交数量;金额|操作;"
        ,"证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;"
        ,"名称|市值;浮动盈亏;持仓|可用;成本|现价;"
        ,"证券名称;证券代码;尚欠数量;融券盈亏;"
        ,"证券名称\n成交金额;负债利率\n融资负债量;融资息费\n负债金额;开仓日期\n到期日期;"
        ,"证券名称\n负债金额;融券盈亏\n成交数量;负债利率\n负债数量;开仓日期\n到期日期;"
        ,"证券名称;委托日期;委托数量;委托状态;"
        ,"证券名称\n证券代码;融资盈亏;期初负债额;当前负债额;"
        ,"证券名称\n证券代码;融券盈亏;期初负债额;当前负债额"
    };
    /**
     * Its first eight entries match stockSpecs; only the last two headers differ.
     */
    public static final String[] stockRepaySpecs ={
        "证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;"
        ,"名称|时间;成交价格;成交数量;金额|操作;"
        ,"证券名称\n委托时间;委托价格\n成交均价;委托数量\n成交数量;操作类别\n委托状态;"
        ,"名称|市值;浮动盈亏;持仓|可用;成本|现价;"
        ,"证券名称;证券代码;尚欠数量;融券盈亏;"
        ,"证券名称\n成交金额;负债利率\n融资负债量;融资息费\n负债金额;开仓日期\n到期日期;"
        ,"证券名称\n负债金额;融券盈亏\n成交数量;负债利率\n负债数量;开仓日期\n到期日期;"
        ,"证券名称;委托日期;委托数量;委托状态;"
        ,"证券名称\n证券代码;盈亏;T日之前归还数量;T日归还数量;"
        ,"证券名称\n证券代码;盈亏;T日之前归还金额;T日归还金额;"
    };
    /**
     * All seven headers open with the same two-line first column.
     */
    public static final String[] productSpecs = {
        "产品代码\n产品名称;产品期限;到期年收益率;提前终止年收益率;"
        ,"产品代码\n产品名称;成交日期\n成交金额;收益率到期\n  提前终止; 成交金额\n成交编号;"
        ,"产品代码\n产品名称;成交日期\n成交金额;收益率到期\n提前终止;成交金额\n成交编号;"
        ,"产品代码\n产品名称;成交日期\n成交金额;收益率到期\n提前终止;到期日期\n预约日期;"
        ,"产品代码\n产品名称;成交日期\n成交金额;到期收益率;成交编号;"
        ,"产品代码\n产品名称;委托时间;操作;委托金额\n成交金额;"
        ,"产品代码\n产品名称;成交日期\n到期日期;收益率到期\n提前终止;成交金额\n成交编号;"
    };

}
