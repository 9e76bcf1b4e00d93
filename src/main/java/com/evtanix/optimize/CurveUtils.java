/*
 * Static helpers for curve display. They compute a width in points from paired start and stop
 * values, refresh a line set's text items for a chosen point, toggle tab selection in the user
 * settings, shrink a Paint's text size until a string fits, and format one point into a text item.
 * updateItemByPoint does the formatting; it picks a series and value, builds the label and value
 * text, then applies per-point colours. buildItems calls it once per line.
 */
package com.evtanix.optimize;

import android.graphics.Paint;

import java.util.List;

public class CurveUtils
{
    /**
     * Sums the gaps over pairs in the int[] extra of series 32770, then takes at least the
     * configured point count. Example: [0, 120, 130, 240] sums 120 + 110 = 230, so a point count
     * of 242 gives 242. An odd trailing element is ignored. The result is 0 when the config or
     * series is missing.
     */
    public static int computeWidth(CurveConfig curveConfig)
    {
        int width = 0;
        if (curveConfig != null)
        {
            CurveSeries cs = curveConfig.getSeries(32770);
            if (cs != null)
            {
                if (cs.getExtra() instanceof int[])
                {
                    int[] stopTime = (int[]) cs.getExtra();
                    int pairNum = stopTime.length / 2;
                    
                    // 累加每一对起止时间的差值
                    for (int i = 0; i < pairNum; i++)
                    {
                        width += (stopTime[2 * i + 1] - stopTime[2 * i]);
                    }
                }
                width = (width > curveConfig.getPointCount()) ? width : curveConfig.getPointCount();
            }
        }
        return width;
    }
    
    /**
     * Returns the line set's text item list; item i is updated for line i. The list must hold at
     * least getLineCount() items. An index of -1 leaves every item as it was.
     */
    public static List buildItems(CurveLineSet curveLineSet, CurveConfig config, int index)
    {
        List list = null;
        if (curveLineSet != null)
        {
            int count = curveLineSet.getLineCount();// 获得series个数
            list = curveLineSet.getTextItems();
            
            if (list != null)
            {
                for (int i = 0; i < count; i++)
                {
                    CurveLineOptions options = curveLineSet.getLineOptions(i);
                    
                    if (index != -1)
                    {
                        // 获取某个点的信息
                        updateItemByPoint((CurveTextItem) list.get(i), index, options, config);
                    }
                }
            }
        }
        
        return list;
    }
    
    /**
     * 更新已经选中页卡的信息
     * 
     * @param tab
     *            哪个页卡
     * @param isSelect
     *            是否被选择了
     */
    public static void setSelectedTab(int tab, boolean isSelect)
    {
        ComponentContainer container = AppHolder.getUserSettings();
        
        // When no settings container is available, the call does nothing.
        if (container != null)
        {
            if (isSelect)
            {
                container.getTabConfig().select(tab);
            }
            else
            {
                container.getTabConfig().unselect(tab);
            }
        }
    }
    
    /**
     * Each recursive call lowers the size by 0.5 until measureText fits. Example: a size-14 string
     * that only fits at 12 takes four more calls.
     */
    public static void shrinkTextSize(Paint paint, String name, float width)
    {
        if (paint == null || name == null || width <= 0)
        {
            return;
        }
        
        // 递归调用
        float tmpWidth = paint.measureText(name);
        if (tmpWidth > width)
        {
            paint.setTextSize(paint.getTextSize() - 0.5f);
            shrinkTextSize(paint, name, width);
        }
    }
    
    /**
     * Writes one point of one line into item. The series is chosen by the last series index of the
     * line, and the value comes from the single extra value or values[point]. An invalid value
     * gives "--". Otherwise the text is formatted as time, percent, signed or clock value, then
     * the value and label colours are set from per-point colours. Returns early, leaving the
     * colours unchanged, when the series or the point's colour is missing.
     */
    public static void updateItemByPoint(CurveTextItem item, int point, CurveLineOptions lineOption,
            CurveConfig config)
    {
        StringBuffer buffer = null;
        String value = null;
        double doubleValue = 0;
        int lastColorIndex = 0;
        
        buffer = new StringBuffer();
        buffer.setLength(0);
        
        int scale = lineOption.isUseConfigScale() ? config.getDefaultScale() : lineOption.getScale();
        
        int[] dataIndex = lineOption.getSeriesIndexes();
        // getSeriesIndexes must not be empty; only its last entry picks the series.
        lastColorIndex = dataIndex[dataIndex.length - 1];// 获得line的series偏移量
        CurveSeries series = config.getSeries(lastColorIndex);
        // A missing series clears both label and value.
        if (series == null)
        {
            item.setLabelAndValue(null, null);
            return;
        }
        if (lineOption.isSingleValue())
        {
            Object tmp = series.getExtra();
            if (tmp instanceof Double)
            {
                doubleValue = ((Double) tmp).doubleValue();
            }
        }
        else
        {
            double[] datas = series.getValues();
            if (point >= 0 && point < datas.length)
            {
                doubleValue = datas[point];
            }
            else
            {
                // A point outside the values array gets this fixed value, which then goes through
                // isInvalid like any other.
                doubleValue = -2.147483648E09;
            }
        }
        
        // On an invalid value, the label is kept, the value becomes "--" and the colours are left
        // unchanged.
        if (CurveConfig.isInvalid(doubleValue))
        {
            item.setLabelAndValue(lineOption.getLabel(), "--");
            
            return;
        }
        
        if (!lineOption.isHideLabel())
        {
            String label = lineOption.getLabel();
            
            if (label != null)
            {
                // At the last point, a non-empty lastLabel replaces the normal label.
                if (config.getPointCount() - 1 == point)// 需对label进行进一步确认
                {
                    String labelExt = lineOption.getLastLabel();
                    
                    if (labelExt != null && !"".equals(labelExt))
                    {
                        label = labelExt;
                    }
                }
                
                item.setLabel(label);// 第一个取名字
            }
        }
        else
        {
            item.setLabel(null);
        }
        
        String extText = null;
        // Example: divisor 10000 turns 25000 into 2.5. A divisor of exactly 1 skips the division.
        if (lineOption.getDivisor() != 1.0f)
        {
            doubleValue = doubleValue / (lineOption.getDivisor());
        }
        
        // The unit is only appended in the time-format branch below; the numeric branch never uses
        // extText.
        if (!lineOption.isTimeValue())
        {
            extText = lineOption.getUnit();
        }
        
        if (series.isTimeFormat())
        {
            // 需要转成时间
            value = CurveConfig.formatTime(doubleValue, buffer);
        }
        if (value != null)
        {
            buffer.append(value);
            if (extText != null)
            {
                buffer.append(extText);
            }
        }
        else
        {
            // Formatted with the chosen scale. The prefixes and suffixes below are then added to
            // the same buffer.
            NumberFormatter.format(doubleValue, scale, true, buffer);
            // Percent lines always get '%'. The '+' sign is added only when the value is
            // non-negative and the line is a change value.
            if (lineOption.isPercent())
            {// 百分比
                if (doubleValue >= 0)
                {
                    if (lineOption.isChangeValue())
                    {
                        buffer.insert(0, '+');
                    }
                }
                buffer.append('%');// 增加百分号
            }
            else if (lineOption.isSigned() && doubleValue >= 0)// 符号
            {
                buffer.insert(0, '+');
            }
            else if (lineOption.isTimeValue())// 时间需要特殊处理
            {
                if (buffer.length() < 4)
                {
                    buffer.insert(0, '0');
                }
                if (buffer.length() == 4)
                {
                    buffer.insert(2, ':');
                }
            }
        }
        
        item.setValue(buffer.toString());
        
        // Change-value lines colour only the value, from the series' per-point colours. A missing
        // colour logs and returns before the final "--" check.
        if (lineOption.isChangeValue())
        {
            String[] price = series.getPointColors();
            String colortmp = null;
            
            if (price == null || point >= price.length)
            {
                Logger.d("AM_CURVE", "CurveButtomFloater_updateColorTextItemByDataPoint1:point= " + point);
                return;
            }
            
            colortmp = price[point];// 为了容错
            if (colortmp != null && !"".equals(colortmp))
            {
                item.setValueColor(ThemeUtil.parseColor(colortmp));
            }
        }
        else if (lineOption.getLineColors() != null && lineOption.getLineColors().length > 1
                && !lineOption.isFixedColor())
        {
            // 获取系列颜色
            String[] price = series.getPointColors();
            String colortmp = null;
            
            if (price == null || point >= price.length)
            {
                Logger.d("AM_CURVE", "CurveButtomFloater_updateColorTextItemByDataPoint2:point= " + point);
                
                // 如果缺少这个点的颜色，保持原来的颜色
                return;
            }
            
            // 请求数据点的颜色值
            colortmp = price[point];
            if (colortmp != null && !"".equals(colortmp))
            {
                int colorVal = ThemeUtil.parseColor(colortmp);
                
                item.setValueColor(colorVal);
                
                if (!lineOption.isFixedLabelColor())
                {
                    item.setLabelColor(colorVal);
                }
            }
        }
        
        // Last fallback, so an empty formatted value still shows "--".
        value = item.getValue();
        if (value == null || "".equals(value))
        {
            item.setValue("--");
        }
    }
    
}
