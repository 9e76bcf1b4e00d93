/*
 * Two maps are kept in step so lookups work both ways, all under one class-wide lock; ids come
 * from a rotating cursor, so a freed id is handed out again only after the cursor wraps round to
 * it.
 */
package com.evtanix.optimize;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Registry of instance ids. A ComponentHost takes an id before it sends a request; the id is the
 * third field of every request, and the answer that carries it is routed back to that host's
 * receive(). A host keeps its id until release.
 */
public final class FrameManager {

	/** Ids are issued from this range and wrap around, skipping ids still in use. */
	static final int FIRST_ID = 1;
	static final int LAST_ID = 0x7fff;

	private static final HashMap hostsById = new HashMap();
	/**
	 * Keyed by reference identity, so two hosts that are equal() still get separate ids.
	 */
	private static final IdentityHashMap idsByHost = new IdentityHashMap();
	private static int nextId = FIRST_ID;

	private FrameManager() {
	}

	/**
	 * A host that already holds an id gets the same one back, so repeated calls never use up ids.
	 */
	public static synchronized int getInstanceId(ComponentHost host) throws InstanceIdException {
		if (host == null) {
			throw new InstanceIdException("no component");
		}
		Integer id = (Integer) idsByHost.get(host);
		if (id != null) {
			return id.intValue();
		}
		// The range holds 32767 ids (1 to 0x7fff); once that many are taken the loop below could
		// never find a free one, so the call fails first.
		if (hostsById.size() > LAST_ID - FIRST_ID) {
			throw new InstanceIdException("all instance ids in use");
		}
		while (hostsById.containsKey(Integer.valueOf(nextId))) {
			// For example, with the cursor at 0x7fff and id 1 taken, the cursor wraps to 1 and
			// then moves on to 2 if 2 is free.
			nextId = nextId >= LAST_ID ? FIRST_ID : nextId + 1;
		}
		id = Integer.valueOf(nextId);
		// The cursor moves past the issued id, so the next caller starts at the following id
		// instead of checking this one again.
		nextId = nextId >= LAST_ID ? FIRST_ID : nextId + 1;
		hostsById.put(id, host);
		idsByHost.put(host, id);
		return id.intValue();
	}

	/** Gives the host's id back; answers still on their way to it are dropped. Safe to repeat. */
	public static synchronized void release(ComponentHost host) {
		Integer id = (Integer) idsByHost.remove(host);
		if (id != null) {
			hostsById.remove(id);
		}
	}

	public static synchronized ComponentHost getHost(int instanceId) {
		return (ComponentHost) hostsById.get(Integer.valueOf(instanceId));
	}

	/**
	 * Hands an answer to the host registered under its instance id, on the calling thread.
	 * Returns false when no host holds that id (released, or never issued).
	 */
	public static boolean dispatch(ComponentEvent2 event) {
		if (event == null) {
			return false;
		}
		ComponentHost host = getHost(event.getInstanceId());
		if (host == null) {
			return false;
		}
		// receive runs after getHost has returned, so the registry lock is not held during the
		// callback.
		host.receive(event);
		return true;
	}
}
