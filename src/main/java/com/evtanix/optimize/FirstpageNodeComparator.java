/*
 * Sorts ComponentData by ascending height for FirstpageNodeCreator, returning -1, 0 or 1.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.FirstpageNodeCreator;

import java.util.Comparator;

public class FirstpageNodeComparator implements Comparator
{

    public FirstpageNodeComparator(FirstpageNodeCreator firstpagenodecreator1)
    {
        super();
        creator = firstpagenodecreator1;
    }

    final FirstpageNodeCreator creator;

    public int compareByHeight(ComponentData componentdata, ComponentData componentdata1)
    {
        int result = 0;
        // A lower height gives -1, a greater one 1, and equal heights fall through to 0; heights 3
        // and 5 give -1, and 5 and 3 give 1.
        if (componentdata.height < componentdata1.height)
            result = -1;
        else
        if (componentdata.height != componentdata1.height && componentdata.height > componentdata1.height)
            result = 1;
        return result;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByHeight((ComponentData)obj, (ComponentData)obj1);
    }
}
