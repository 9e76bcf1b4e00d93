/*
 * The two constants are the library's own PullToRefreshBase.Mode values, so == comparisons with
 * them hold.
 */
package com.evtanix.optimize;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull modes of the finance product lists: no pulling, or pull up at the end to load more.
 */
public class PullMode {

	public static final PullToRefreshBase.Mode DISABLED = PullToRefreshBase.Mode.DISABLED;
	public static final PullToRefreshBase.Mode PULL_FROM_END = PullToRefreshBase.Mode.PULL_FROM_END;
}
