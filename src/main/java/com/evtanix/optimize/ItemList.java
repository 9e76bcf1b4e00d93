/*
 * Keeps a lazily created list of IndicatorItem objects. getItemData returns an item's line
 * options, or null when the list is absent or the index is out of range.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
    protected List items;
    
    public void addItem(IndicatorItem item){
        if(items == null){
            items = new ArrayList();
        }
        items.add(item);
    }
    
    public CurveLineOptions getItemData(int index){
        if(items == null || items.size() <= index || index < 0 || index < 0 || index >= items.size()){
            return null;
        }
        return ((IndicatorItem)items.get(index)).getLineOptions();
    }
    
    public List getItems(){
        return items;
    }
    
    public int getItemCount(){
        return items != null ? items.size() : 0;
    }
    
}
