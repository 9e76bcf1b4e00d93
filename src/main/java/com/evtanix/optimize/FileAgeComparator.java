/*
 * Orders files by last-modified time, oldest first, so that sorting puts the oldest files at the
 * front.
 */
package com.evtanix.optimize;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator
{
  @Override
  public int compare(Object o1, Object o2)
  {
    return compareModified((File)o1, (File)o2);
  }

  public int compareModified(File first, File second)
  {
    long l1 = first.lastModified();
    long l2 = second.lastModified();
    long l3 = l1 - l2;
    int i;
    // Testing the sign of the long difference avoids casting it to int, which could overflow for
    // large time gaps.
    if (l3 > 0L)
      i = 1;
    else if (l3 == 0L)
      i = 0;
    else
      i = -1;
    return i;
  }
}
