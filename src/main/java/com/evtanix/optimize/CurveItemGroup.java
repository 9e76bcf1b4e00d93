package com.evtanix.optimize;

/**
 * A group of line options with a shared data source. enabled starts false and visible starts true.
 */
public class CurveItemGroup extends ItemList {
    private boolean enabled = false;
    private boolean visible = true;
    private int type;
    private int count;
    private CurveConfig dataSource;
    
    /**
     * Does nothing without a data source. Each line option is built in list order with the group's
     * type and count, and true is passed for every item.
     */
    public void applyAll(){
        if(dataSource != null){
            int size = getItemCount();
            for (int i = 0; i < size; i++) {
                CurveLineOptions item = getItemData(i);
                // 按每个线条配置生成曲线
                dataSource.buildCurveLine(type, count, item,true);
            }
        }
    }
    
    /**
     * @param type 要设置的 type
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * @param dataSource 要设置的 dataSource
     */
    public void setDataSource(CurveConfig dataSource) {
        this.dataSource = dataSource;
    }
    
    /**
     * @param enabled 要设置的 enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * @return 返回 type。
     */
    public int getType() {
        return type;
    }
    
    /**
     * @param visible 要设置的 visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    /**
     * @param count 要设置的 count
     */
    public void setCount(int count) {
        this.count = count;
    }
    
    /**
     * @return 返回 count。
     */
    public int getCount() {
        return count;
    }
    
    /**
     * @return 返回 dataSource。
     */
    public CurveConfig getDataSource() {
        return dataSource;
    }
    
    /**
     * @return 返回 enabled。
     */
    public boolean isEnabled() {
        return enabled;
    }
}
