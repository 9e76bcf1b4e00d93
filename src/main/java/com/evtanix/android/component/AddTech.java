/*
 * Lets the user move indicators from a list of hidden ones into the ordered list, then saves the
 * new arrangement when the container is removed. Names start from IndicatorCache: default entries
 * fill orderedNames and saved entries fill hiddenNames, and the list view shows a copy of the
 * hidden names. Static accessors pass these live lists to the adapter and to the runnable posted
 * after inflation, so all of them share one state. A click moves a name from hidden to the front
 * of ordered and sets the changed flag. Removal writes back only when that flag is set.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.IndicatorCache;
import com.evtanix.optimize.IndicatorParamEntry;
import com.evtanix.optimize.InitListRunnable;
import com.evtanix.optimize.TechListAdapter;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AddTech extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ComponentContainerListener {
    private LinkedList<String> orderedNames;
    private LinkedList<String> hiddenNames;
    private ArrayList<String> displayedNames;
    private ListView listView;
    private boolean changed = false;
    private TechListAdapter adapter;
    /**
     * Working copies of the cache's lists, so removing entries here does not touch the cache's own
     * lists until saveItems is called.
     */
    private LinkedList<IndicatorParamEntry> defaultItems;
    private LinkedList<IndicatorParamEntry> savedItems;

    private HashMap<String, IndicatorParamEntry> itemMap;

    public AddTech(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLists();
    }

    public AddTech(Context context) {
        super(context);
        initLists();
    }

    /**
     * Static accessors hand out the live collections, not copies. Edits made through them change
     * this view's state directly.
     */
    public static TechListAdapter adapterOf(AddTech tech) {
        return tech.adapter;
    }

    public static boolean setChanged(AddTech tech, boolean changed) {
        tech.changed = changed;
        return changed;
    }

    public static ArrayList<String> displayedNamesOf(AddTech tech) {
        return tech.displayedNames;
    }

    public static HashMap<String, IndicatorParamEntry> itemMapOf(AddTech tech) {
        return tech.itemMap;
    }

    public static LinkedList<String> hiddenNamesOf(AddTech tech) {
        return tech.hiddenNames;
    }

    public static LinkedList<String> orderedNamesOf(AddTech tech) {
        return tech.orderedNames;
    }

    /**
     * orderedNames comes from the default entries and hiddenNames from the saved ones, in the
     * cache's order.
     */
    private void initLists() {
        IndicatorCache cache = IndicatorCache.getInstance();
        defaultItems = new LinkedList<IndicatorParamEntry>();
        defaultItems.addAll(cache.getDefaultItems());

        savedItems = new LinkedList<IndicatorParamEntry>();
        savedItems.addAll(cache.getSavedItems());

        orderedNames = new LinkedList<String>();
        hiddenNames = new LinkedList<String>();

        copyNames(defaultItems, orderedNames);
        copyNames(savedItems, hiddenNames);

        itemMap = cache.getItemMap();
    }

    private void copyNames(LinkedList<IndicatorParamEntry> src, LinkedList<String> dst) {
        // A null or empty source leaves dst unchanged.
        if (src != null && src.size() > 0) {
            for (IndicatorParamEntry entry : src) {
                dst.add(entry.getName());
            }
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));

        // The inflated layout must contain a ListView with id hide_list. Otherwise the next line
        // dereferences null.
        listView = (ListView) findViewById(R.id.hide_list);
        listView.setSelector(ThemeUtil.getDrawable(getContext(), R.drawable.list_item_pressed_bg));
        adapter = new TechListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);

        // displayedNames is a separate snapshot of hiddenNames. The two lists are kept in step by
        // onItemClick.
        displayedNames = new ArrayList<String>();
        for (int i = 0; i < hiddenNames.size(); i++) {
            displayedNames.add(hiddenNames.get(i));
        }

        // Posted so the list setup runs after this call returns, on the view's message queue.
        post(new InitListRunnable(this));

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        changed = true;
        // Position indexes displayedNames, the adapter's data. The name is removed from
        // hiddenNames by value (first match) and put at the head of orderedNames, so the most
        // recently added indicator comes first.
        String name = displayedNames.remove(position);
        hiddenNames.remove(name);
        orderedNames.addFirst(name);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
        // Each ordered name is resolved to an entry, preferring savedItems and falling back to
        // defaultItems. Saved matches are removed so only unused saved entries are left. Example:
        // ordered [B, A], saved [B, C], defaults [A] gives params [B, A] and leaves savedItems
        // [C]. Nothing is written when no click happened.
        LinkedList<IndicatorParamEntry> params = new LinkedList<IndicatorParamEntry>();
        Iterator<String> it = orderedNames.iterator();
        if (changed) {
            ComponentContainer userSettings = AppHolder.getUserSettings();
            if (userSettings != null) {
                userSettings.setIndicatorChanged(true);
            }
            String name = null;
            while (it.hasNext()) {
                name = it.next();
                if (IndicatorCache.contains(savedItems, name)) {
                    params.add(IndicatorCache.findByName(savedItems, name));
                    savedItems.remove(IndicatorCache.findByName(savedItems, name));
                } else {
                    params.add(IndicatorCache.findByName(defaultItems, name));
                }
            }
            IndicatorCache.getInstance().saveItems(params, savedItems);
        }
    }
}
