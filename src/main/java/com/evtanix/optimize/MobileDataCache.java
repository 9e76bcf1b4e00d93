/*
 * Caches market data and cache items in memory groups and in files, in the app's internal cache
 * directory or in external storage. Items are written and read through fetchEntry and fetchData,
 * which pick the group from the top byte of the flags. They run synchronously or through
 * AsyncWriteTask and AsyncReadTask, and always report through a CacheCallback. Curve, list and
 * user files have dedicated save and load methods. Most byte files start with an 8-byte
 * millisecond timestamp, so readers can reject data not written today. initCacheMap must create a
 * group before fetchEntry or fetchData can use it.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.CommunicationService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Mobile 的文件缓冲策略 以及工作流程
 * 
 */
public class MobileDataCache {

	/**
	 * Running counts of cached files per prefix, seeded from disk at construction and adjusted as
	 * files are added or trimmed, so trimCache can decide when to delete.
	 */
	private int klineSize;
	private int tableSize;
	private int fenshiSize;
	/**
	 * Maps a group key (source id in the top byte, low 24 bits zero) to its CacheGroup, which
	 * holds the in-memory items of that group.
	 */
	private HashMap cacheMap = new HashMap(256);

	public MobileDataCache(AppConfig appConfig) {

		// 初始化已存文件个数

		Context context = AppHolder.getContextHolder().getActivity();
		// Intraday files are always counted in the internal cache directory, whether or not
		// external storage is ready.
		fenshiSize = FileCache.countMatchingFiles("FENSHI_", context.getCacheDir());
		// A negative count from countMatchingFiles is clamped to 0 so later increments and the
		// 100-file trim threshold start from a sane value.
		fenshiSize = fenshiSize < 0 ? 0 : fenshiSize;

		// K-line and table counts stay 0 when external storage is not ready at construction.
		if (FileCache.isExternalStorageReady()) {

			// kline是基于扩展存储的缓存
			klineSize = FileCache.countMatchingFiles("KLINE_", new File(FileCache.getKlineDir()));
			klineSize = klineSize < 0 ? 0 : klineSize;
			tableSize = FileCache.countMatchingFiles("TABLE_", context.getCacheDir());
			tableSize = tableSize < 0 ? 0 : tableSize;

			FileCache.ensureCacheDir();
		}

	}

	/**
	 * Places sourceId in the top byte, ORs in datatype and then only the low 4 bits of reqId; e.g.
	 * sourceId 2, datatype 0x100, reqId 0x13 gives 0x02000000 | 0x100 | 0x3 = 0x02000103.
	 */
	public static int buildKey(int sourceId, int datatype, int reqId) {

		return ((sourceId << 24) | datatype) | (reqId & 0xf);
	}

	/*
	 * 尝试从文件中载入行情曲线，如果指定checkDate为true，那么由于支持本地缓存行情今缓存一天，所以 只有今天的数据才有效！
	 * 否则即使数据存在，也会被释放这部分内存。
	 */
	private static ComponentEvent2 loadCurveFromFile(String fileName, boolean checkDate) {
		ComponentEvent2 result = null, event = null;
		InputStream in = FileCache.openCacheInputStream(AppHolder.getContextHolder().getActivity(), fileName);
		if (in != null) {
			byte[] data = null;
			int size = 0, pos = 0;
			DataInputStream din = null;

			try {
				din = new DataInputStream(in);
				// The leading long is the write time stored by writeBytesToCache; with checkDate
				// it must fall on today's calendar day or nothing is decoded.
				long date = din.readLong();
				if (!checkDate || isSameDay(date)) {
					// available() is taken as the size of everything left after the timestamp, and
					// the whole remainder is read as one packet.
					size = din.available();
					if (size > 0) {
						data = new byte[size];
						din.read(data);
						int reqType;
						PacketHeader header = PacketHeader.parse(data, pos, size);
						// 数据包头长 24 字节
						size = data.length - pos - 24;
						reqType = header.getType();
						// Only the low 4 bits of the header type choose the decoder; e.g. type
						// 0x21 becomes 1 and takes the curve branch, while any type not ending in
						// 0, 1, 3 or 9 yields null.
						reqType &= 0x000f;
						switch (reqType) {
						case 0:
						case 1:// fenshi/kline/日线数据
						case 3:

							// The payload starts after the 24-byte header; the decoded curve is
							// marked cached and stamped with the file date so callers can tell it
							// from live data.
							event = PacketDecoder.decode(data, pos + 24, size, header, false);
							if (event != null) {
								event.setCached(true);
								event.setTimestamp(date);
							}
							result = event;

							break;
						case 9:// stock list 数据

							event = PacketDecoder.decode(data, pos + 24, size, header);
							result = event;
							break;
						default:
							break;
						}
					}
				}
			} catch (IOException ex) {
			} finally {
				if (din != null) {
					try {
						din.close();
						din = null;
					} catch (IOException ex) {
					}
				}

			}
		}
		return (result);
	}

	/**
	 * Compares year, month and day in the default time zone, so a file written just before local
	 * midnight counts as a different day.
	 */
	private static boolean isSameDay(long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(java.lang.System.currentTimeMillis());
		int tYear = calendar.get(Calendar.YEAR);
		int tMonth = calendar.get(Calendar.MONTH);
		int tDay = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.setTimeInMillis(date);
		int fYear = calendar.get(Calendar.YEAR);
		int fMonth = calendar.get(Calendar.MONTH);
		int fDay = calendar.get(Calendar.DAY_OF_MONTH);

		return (fYear == tYear && fMonth == tMonth && fDay == tDay);
	}

	/**
	 * Raw bytes win over the serialized object when both are set; an item with neither closes the
	 * new (now empty) file and returns false.
	 */
	private boolean writeCacheFile(File file, CacheItem item) throws IOException {
		FileOutputStream os = new FileOutputStream(file);
		boolean result = false;
		byte[] buff = item.getBytes();
		if (buff != null) {
			// The 8-byte time prefix is written only for timestamped items, and it is what the
			// readers in this class consume as the date.
			result = writeBytesToStream(os, buff, item.isTimestamped());
		} else if (item.getObject() != null) {
			result = writeObjectToStream(os, item.getObject());
		} else {
			if (os != null) {
				os.close();
				os = null;
			}
		}
		return result;
	}

	/**
	 * Writes obj with Java serialization and closes both streams in the finally block; an
	 * IOException is printed and yields false.
	 */
	private boolean writeObjectToStream(OutputStream os, Object obj) {

		if (os != null) {
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(os);
				oos.writeObject(obj);

				return true;
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					if (oos != null) {
						oos.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return false;

	}

	/**
	 * Returns true only if the optional time prefix, the data and the flush all succeed; both
	 * streams are closed either way.
	 */
	private boolean writeBytesToStream(OutputStream os, byte[] data, boolean hasTimestamp) {
		boolean result = false;
		if (os != null) {
			DataOutputStream dos = new DataOutputStream(os);
			try {
				if (hasTimestamp) {
					dos.writeLong(java.lang.System.currentTimeMillis());
				}
				dos.write(data);
				dos.flush();
				result = true;
			} catch (IOException ex) {

			} finally {
				try {
					dos.close();
					os.close();
					dos = null;
					os = null;
				} catch (IOException ex) {
				}
			}
		}
		return (result);
	}

	/**
	 * Called on the caller's thread for synchronous reads or from AsyncReadTask; it returns true
	 * whenever a handler is present, even when nothing was found.
	 */
	boolean fetchCacheEntry(String key, int flags, CacheCallback handler, Object userData, CacheGroup groupModel) {
		// 0x100：仅通过回调处理
		if ((flags & 0x100) == 0x100) {
			if (handler != null) {
				// With 0x100 the callback builds the item itself, and it is stored in the group
				// before onResult sees it.
				CacheItem entry = (CacheItem) handler.createItem(key, flags, userData);
				groupModel.putItem(key, entry);
				handler.onResult(flags, entry, userData);
				return (true);
			}
		} else {
			byte[] data = null;
			// 0x80：应用内部缓存目录
			if ((flags & 0x80) == 0x80) {
				// A persistent group passes checkDate as true, so its files are accepted only if
				// written today; a non-persistent group accepts any date.
				data = readFromAppCache(key, groupModel.persist);
			}
			// 0x40：扩展存储目录
			if ((flags & 0x40) == 0x40) {
				// External storage is only a fallback: it is read only when the internal cache
				// yielded nothing.
				if (data == null) {
					data = readFromFileDir(key, groupModel.persist);
				}
			}
			if (handler != null) {
				CacheItem entry = null;
				// Found bytes are wrapped in a new CacheItem and put into the group's memory, so
				// the next fetchData for this key is served from memory.
				if (data != null) {
					entry = new CacheItem();
					entry.bytes = data;
					entry.key = key;
					entry.persistent = groupModel.persist;
					groupModel.putItem(key, entry);
				}

				// onResult is also called with a null entry when no file was usable, so callers
				// always get exactly one callback here.
				handler.onResult(flags, entry, userData);
				return true;
			}
		}
		return (false);
	}

	/*
	 * 缓存struct到file
	 */
	private boolean saveToFileDir(String key, CacheItem entry) throws IOException {

		boolean result = false;

		// Null or empty keys and unavailable external storage return false without touching the
		// disk.
		if (entry != null && key != null && !"".equals(key) && FileCache.isExternalStorageReady()) {
			String filePath = AppUtils.getStorageDir().getAbsolutePath() + File.separator + key;
			File file = new File(filePath);

			if (file.getParentFile() != null && !file.getParentFile().exists())
				file.getParentFile().mkdirs();

			// The old file is deleted first and missing parent directories are created, so the key
			// may contain sub-paths under the storage directory.
			if (file.exists()) {
				file.delete();
			}

			result = writeCacheFile(file, entry);

		}
		return result;
	}

	/*
	 * 写入内部存储缓存
	 */
	private boolean saveToAppCache(String key, CacheItem entry) throws IOException {

		boolean result = false;
		if (entry != null && key != null && !"".equals(key)) {

			ComponentHost2 holder = AppHolder.getContextHolder();
			if (holder == null) {
				return false;
			}
			Context activity = holder.getActivity();
			// The key becomes a path under the app's internal cache directory, so it may contain
			// sub-directories that are created on demand.
			String path = activity != null ? activity.getCacheDir() + File.separator + key : null;

			File file = new File(path);
			if (file.getParentFile() != null && !file.getParentFile().exists())
				file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			result = writeCacheFile(file, entry);
		}
		return result;
	}

	/*
	 * 写入内部存储缓存
	 */
	private static boolean writeBytesToCache(String key, byte[] data ) {

		boolean result = false;
		ComponentHost2 holder = AppHolder.getContextHolder();
		if (holder == null) {
			return false;
		}
		OutputStream os = FileCache.createCacheOutputStream(holder.getActivity(), key);

		if (os != null) {
			DataOutputStream dos = new DataOutputStream(os);
			try {
				// Every file written here starts with the current time in milliseconds, which
				// loadCurveFromFile and readFromAppCache use for their same-day check.
				dos.writeLong(java.lang.System.currentTimeMillis());
				dos.write(data);
				dos.flush();
				result = true;
			} catch (IOException ex) {

			} finally {
				try {
					dos.close();
					dos = null;
				} catch (IOException ex) {
				}
			}
		}
		return (result);
	}

	/*
	 * 读取
	 */
	private byte[] readFromFileDir(String key, boolean checkDate) {

		byte[] data = null;
		InputStream fis = null;
		if (AppUtils.getStorageDir() != null && key != null) {


			String filePath = AppUtils.getStorageDir().getAbsolutePath() + File.separator + key;
			File file = new File(filePath);
			if (file.exists()) {

				DataInputStream dis = null;
				try {
					fis = new FileInputStream(file);
					dis = new DataInputStream(fis);
					// The first long is the write time; with checkDate only data written today is
					// returned, otherwise null.
					long date = dis.readLong();
					if (!checkDate || isSameDay(date)) {
						// The remaining bytes after the timestamp are read as one block; an empty
						// remainder leaves the result null.
						int size = dis.available();
						if (size > 0) {
							data = new byte[size];
							dis.read(data);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fis != null) {
							dis.close();
							dis = null;
							fis.close();
							fis = null;
						}
					} catch (Exception ex) {
					}
				}

			}
		}
		return (data);
	}

	/*
	 * 从应用内部缓存读取
	 */
	private byte[] readFromAppCache(String key, boolean checkDate) {

		byte[] data = null;

		if (key != null) {
			Activity activity = AppHolder.getContextHolder().getActivity();
			InputStream in = null;
			try {
				in = FileCache.openCacheInputStream(activity, key);
				if (in != null) {
					DataInputStream dataInputStream = new DataInputStream(in);
					// Same layout as readFromFileDir: a leading timestamp, then the payload,
					// returned only if the date check passes.
					long date = dataInputStream.readLong();
					if (!checkDate || isSameDay(date)) {
						int size = dataInputStream.available();
						if (size > 0) {
							data = new byte[size];
							dataInputStream.read(data);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
						in = null;
					} catch (IOException ex) {
					}
				}
			}
		}

		return data;
	}

	/**
	 * Nothing is deleted until a prefix has at least 100 files; then trimFiles is asked to remove
	 * 10 from the matching directory, and callers subtract 10 from their count when it returns
	 * true.
	 */
	private static boolean trimCache(String type, int fileCount) {

		if (fileCount < 100) { // File Not Enough,Don't delete;
			return false;
		}
		Context context = AppHolder.getContextHolder().getActivity();
		// KLine in the external dir, the others in the internal cache dir

		File dir = !"KLINE_".equals(type) ? context.getCacheDir() : new File(FileCache.getKlineDir());
		// K-line files live in the external K-line directory and every other prefix in the
		// internal cache directory.
		return (FileCache.trimFiles(dir, type, 10));
	}

	/**
	 * Checks only whether a file exists, without reading it or checking its date, so fetchData can
	 * answer a miss without queuing a read.
	 */
	private boolean hasCacheEntry(String key, int flags) {

		// Flags of zero or below return false, which includes any flags whose top byte is 0x80 or
		// more and so makes the int negative.
		if (AppUtils.getStorageDir() == null || key == null || "".equals(key) || flags <= 0) {
			return (false);
		}
		boolean hasItem = false;

		if ((flags & 0x80) == 0x80) {
			ComponentHost2 holder = AppHolder.getContextHolder();
			if (holder == null) {
				return false;
			}
			Context activity = holder.getActivity();
			String path = activity != null ? activity.getCacheDir() + File.separator + key : null;
			hasItem = new File(path).exists();

		}
		// Either location is enough: an internal hit stays true even when external storage is
		// missing.
		if ((flags & 0x40) == 0x40) {
			if (!FileCache.isExternalStorageReady()) {
				hasItem = hasItem || false;
			} else {
				String path = AppUtils.getStorageDir().getAbsolutePath() + File.separator + key;
				hasItem = hasItem || (new File(path).exists());
			}
		}

		return (hasItem);
	}

	/**
	 * getFenshiCache（分时缓存）
	 * 
	 * @param key
	 * @return
	 */
	public StuffCurveStruct getFenshiCurve(String key) {
		StuffCurveStruct result = null;
		if (key == null) {
			return (result);
		}

		// Uses the same FENSHI_ prefix as saveFenshiData and requests the same-day check, so
		// yesterday's intraday data comes back as null.
		ComponentEvent2 event = loadCurveFromFile("FENSHI_" + key, true);

		if (event instanceof StuffCurveStruct) {
			result = (StuffCurveStruct) event;
		}

		return (result);
	}

	/**
	 * getKlineCache(k线缓存)
	 * 
	 * @param key
	 * @param period
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public StuffCurveStruct getKlineCurve(String key, int period) throws IOException, ClassNotFoundException {

		StuffCurveStruct result = null;
		if ((key != null) && FileCache.isExternalStorageReady()) {

			Object curveObj = null;
			InputStream in = null;
			ObjectInputStream objectInputStream = null;
			// The name combines key and period, e.g. key 600000 and period 5 give
			// KLINE_600000_5.dat, matching saveKlineCurve.
			String fileName = "KLINE_" + key + "_" + period + ".dat";
			Logger.debug("AM_CURVE", "MobileDataCache_getKlineCache:fileName = " + fileName);
			in = FileCache.openKlineFile(fileName);
			if (in != null) {
				// K-line files are plain serialized objects with no timestamp, so no date check
				// applies; read failures propagate to the caller.
				objectInputStream = new ObjectInputStream(in);
				curveObj = objectInputStream.readObject();
			}
			try {
				if (in != null) {
					in.close();
					in = null;
				}
				if (objectInputStream != null) {
					objectInputStream.close();
					objectInputStream = null;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (curveObj instanceof StuffCurveStruct) {
				result = (StuffCurveStruct) curveObj;
			}
		}
		return result;
	}

	/** The cached k-line of this code and period; a failed read is reported as CurveLoadException. */
	public StuffCurveStruct loadCurve(String key, int period) throws CurveLoadException {
		try {
			// Converts both checked failures of getKlineCurve into CurveLoadException carrying the
			// original exception text.
			return getKlineCurve(key, period);
		} catch (IOException e) {
			throw new CurveLoadException(e.toString());
		} catch (ClassNotFoundException e) {
			throw new CurveLoadException(e.toString());
		}
	}

	/**
	 * 获得自选股列表
	 * 
	 * @return
	 */
	public ConnectionEvent getSelfStockList() {

		// The self-selected stock list is loaded with the same-day check, so a list saved on an
		// earlier day yields null.
		ComponentEvent2 event = loadCurveFromFile("SELFSTOCKNEW.dat", true);

		if (event instanceof ConnectionEvent) {
			return (ConnectionEvent) event;
		}
		return null;
	}

	/**
	 * 最近一次保存的自选股列表数据包（同 getSelfStockList）
	 */
	public ConnectionEvent getLastPacket() {
		return getSelfStockList();
	}

	/**
	 * 不再接收该请求的应答
	 */
	public void removeRequest(int requestId) {
		// Only forwards the cancellation when the communication service exists; otherwise nothing
		// happens.
		CommunicationService service = CommunicationService.getInstance();
		if (service != null) {
			service.cancelRequest(requestId);
		}
	}

	/**
	 * 添加k线缓存
	 * 
	 * @param context
	 * @param key
	 *            key
	 * @param cycle
	 *            临近时段
	 * @param stuffTableStruct
	 *            k线数据
	 */
	public void saveKlineCurve(Context context, String key, int cycle, StuffCurveStruct stuffTableStruct) {
		if (!FileCache.isExternalStorageReady()) {
			return;
		}
		if (key != null && stuffTableStruct != null) {
			// Count bookkeeping example: with klineSize 100 a trim drops it to 90, replacing an
			// existing file makes it 89, and the new write brings it back to 90.
			if (trimCache("KLINE_", klineSize)) {
				klineSize -= 10;
			}

			String fileName = "KLINE_" + key + "_" + cycle + ".dat";
			// An existing file for the same key and cycle is deleted first so the count is not
			// incremented twice for one name.
			if(FileCache.fileExists(fileName)){
				FileCache.deleteFile(fileName);
				klineSize--;
			}

			OutputStream os = null;
			ObjectOutputStream oos = null;
			try {
				os = FileCache.createOutputStream(fileName);
				if (os != null) {
					oos = new ObjectOutputStream(os);
					oos.writeObject(stuffTableStruct);
					klineSize++;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (os != null) {
						os.close();
						os = null;
					}
					if (oos != null) {
						oos.close();
						oos = null;
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * addFenshi（添加分时缓存）
	 * 
	 */
	public void saveFenshiData(String filename, byte[] bytes) {

		if (filename != null && bytes != null) {
			// When the internal cache holds 100 or more intraday files, 10 are trimmed before the
			// new one is written.
			if (trimCache("FENSHI_", fenshiSize)) {
				fenshiSize -= 10;
			}

			// The file is named FENSHI_ plus filename and gets a time prefix, so getFenshiCurve
			// accepts it only on the day it was written.
			if (writeBytesToCache("FENSHI_" + filename, bytes )) {
				fenshiSize += 1;
			}
		}
	}

	/**
	 * 保存自选股列表
	 * 
	 * @param bytes
	 */
	public void saveSelfStockList(byte[] bytes ) {
		if (bytes != null) {
			// Stored with a time prefix under the fixed name that getSelfStockList reads back.
			writeBytesToCache("SELFSTOCKNEW.dat", bytes );
		}
	}

	/**
	 * Creates or updates the group for one source; source must be 1 to 256 and cellSize 1 to 1000,
	 * otherwise a checked Exception is thrown without being declared.
	 */
	public boolean initCacheMap(int source, String name, int cellSize, boolean persistent) {

		int keyMask = 0xff << 24;
		// The source is moved into the top byte, e.g. source 3 gives key 0x03000000, the same
		// value fetchEntry and fetchData get by masking the flags.
		int key = (source << 24) & keyMask;
		if (source <= 0 || source > 256 || cellSize <= 0 || cellSize > 1000) {
			throw sneakyThrow(new Exception("initCacheMap:param error"));
		}
		// An existing group is updated in place, so its cached items survive a second call; only a
		// missing childMap is recreated.
		if (cacheMap.containsKey(key) && cacheMap.get(key) != null) {
			CacheGroup groupModel = (CacheGroup) cacheMap.get(key);
			if (groupModel.capacity != cellSize) {
				groupModel.capacity = cellSize;
			}
			if (groupModel.name != name) {
				groupModel.name = name;
			}
			if (groupModel.childMap == null) {
				groupModel.childMap = new Hashtable(cellSize);
			}
			if (groupModel.persist != persistent) {
				groupModel.persist = persistent;
			}

		} else {
			// A new group starts with count 0 and an empty table sized to cellSize.
			CacheGroup groupModel = new CacheGroup(this);
			groupModel.count = 0;
			groupModel.capacity = cellSize;
			groupModel.name = name;
			groupModel.groupKey = key;
			groupModel.childMap = new Hashtable(cellSize);
			groupModel.persist = persistent;
			cacheMap.put(key, groupModel);
		}
		return true;
	}

	/**
	 * 缓存数据
	 * 
	 * @param key
	 *            缓存key
	 * @param flags
	 *            控制位
	 * @param handler
	 *            异步缓存时的回调函数
	 * @param entry
	 *            要缓存的对象
	 * @return
	 */
	public boolean fetchEntry(String key, int flags, CacheCallback handler, CacheItem entry,
			Object userData) {
		// 按位取
		int groupKey = (flags & ~0xffffff);
		// The group key is the top byte of flags with the low 24 bits cleared; zero or a negative
		// int means no group and the call returns false.
		if (groupKey <= 0) {
			return (false);
		}
		CacheGroup groupModel = null;
		// The item is put into the group's memory and takes the group's persistent setting before
		// any disk write happens.
		if (cacheMap.containsKey(groupKey)) {
			groupModel = (CacheGroup) cacheMap.get(groupKey);
			if (groupModel != null) {
				entry.setPersistent(groupModel.persist);
				groupModel.putItem(key, entry);
			}
		}
		if (groupModel == null) {
			return (false);
		}
		boolean result = false;
		// 0x10：同步，0x20：异步
		if ((flags & 0x10) == 0x10) {
			// 0x10 writes on the caller's thread and returns the real write result; 0x20 queues an
			// AsyncWriteTask and returns true at once; with neither bit the item stays only in
			// memory and false is returned.
			result = storeEntry(key, flags, handler, entry, userData);
		} else if ((flags & 0x20) == 0x20) {
			ThreadPool.getExecutor().execute(
					new AsyncWriteTask(this, key, flags, handler, entry, userData));
			result = true;
		}
		return result;
	}

	/**
	 * 模块或者core模块，在程序运行的工程中，采用 fetchData 接口方式进行获取某些互斥缓存节点，获取成功与失败 都会掉用handler中的onResult方法
	 * 
	 * @param key
	 *            互斥key
	 * @param flags
	 *            操作控制，读取行为以及打开缓存
	 * @param handler
	 *            回调方法
	 * @param userData
	 *            用于回调方法的参数
	 * @return if true,数据取用成功
	 */
	public boolean fetchData(String key, int flags, CacheCallback handler, Object userData) {
		// 按位取
		int groupKey = (flags & ~0xffffff);
		// Without a group key or a handler nothing can be reported, so false is returned and no
		// callback is made.
		if (groupKey <= 0) {
			return (false);
		}

		if (handler == null) {
			return false;
		}
		boolean result = false;
		CacheGroup groupModel = null;
		if (cacheMap.containsKey(groupKey)) {
			groupModel = (CacheGroup) cacheMap.get(groupKey);
			if (groupModel != null) {
				// A memory hit is answered at once on the caller's thread, even when 0x20 asked
				// for asynchronous handling.
				CacheItem entry = groupModel.getItem(key);
				if (entry != null) {
					handler.onResult(flags, entry, userData);
					return (true);
				}
			}
		}

		// Only a warning is logged here; the code goes on with a null group.
		if (groupModel == null || groupModel.childMap == null) {
			Logger.warn("MobileDataCache", "groupModel or childMap is null:key=" + key + ",groupKey=" + groupKey
					+ ":如果出现这种情况则说明initCacheMap 没有调用或者是调用时出现错误!!");
		}

		// A key with no file in any location selected by the flags gets onResult with null and
		// returns false.
		if (!hasCacheEntry(key, flags)) {
			if (handler != null) {
				handler.onResult(flags, null, userData);
			}
		} else {
			// 0x10 reads synchronously; 0x20 queues an AsyncReadTask and returns true before any
			// data exists; with neither bit set the handler is never called.
			if ((flags & 0x10) == 0x10) {
				result = fetchCacheEntry(key, flags, handler, userData, groupModel);
			} else if ((flags & 0x20) == 0x20) {
				ThreadPool.getExecutor().execute(
						new AsyncReadTask(this, key, flags, handler, userData, groupModel));
				result = true;
			}
		}

		return (result);
	}

	/**
	 * 删除k线
	 */
	public void removeKlineCurve(String key, int cycle) {

		// Builds the same file name as saveKlineCurve and deletes the file only if it exists.
		String fileName = "KLINE_" + key + "_" + cycle + ".dat";
		if(FileCache.fileExists(fileName)){
			FileCache.deleteFile(fileName);
		}

	}

	/**
	 * 存储用户资料到缓存（这里仅仅只是会保存用户信息的XML文件）
	 * 
	 * @param bytes
	 *            传送的协议包
	 */
	public void saveUserInfo(byte[] bytes ) {
		if (bytes != null) {

			// The user-info file is written without a time prefix, unlike writeBytesToCache, so
			// loadUserInfo returns it byte for byte with no date check.
			OutputStream os = FileCache.createCacheOutputStream(
					AppHolder.getContextHolder().getActivity(), "user_info_cache.xml");

			if (os != null) {
				DataOutputStream dos = new DataOutputStream(os);
				try {

					dos.write(bytes);
					dos.flush();

				} catch (IOException ex) {

				} finally {
					try {
						dos.close();
						dos = null;
					} catch (IOException ex) {
					}
				}
			}

		}
	}

	/**
	 * 取出用户资料
	 * 
	 * @return 协议数据包
	 */
	public byte[] loadUserInfo() {
        InputStream in = FileCache.openCacheInputStream(
                AppHolder.getContextHolder().getActivity(), "user_info_cache.xml");
        if (in != null) {
            // Reads the whole file in 1 KB chunks until end of stream; an IOException returns
            // null, as does a missing file.
            byte[] buff = new byte[1024];
            ByteArrayOutputStream outs = new ByteArrayOutputStream();
            int readSize = 0;
            try {
                while (true) {

                    readSize = in.read(buff);
                    if (readSize == -1) {
                        break;
                    }

                    outs.write(buff, 0, readSize);
                }

                outs.close();
                in.close();
                return outs.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		return (null);
	}

	/**
	 * Removes the key from its group's memory only; any file written for it stays on disk.
	 */
	public void removeEntry(String key, int flags) {
		// 按位取
		int groupKey = (flags & ~0xffffff);
		if (groupKey <= 0) {
			return;
		}

		if (cacheMap.containsKey(groupKey)) {
			CacheGroup groupModel = (CacheGroup) cacheMap.get(groupKey);
			if (groupModel != null) {
				// Unknown group keys and groups that are not present are ignored silently.
				groupModel.removeItem(key);
			}
		}
	}
	/**
	 * With 0x100 the callback stores the item and the result is true whenever a handler exists;
	 * otherwise the data goes to disk.
	 */
	final boolean storeEntry(String key, int flags, CacheCallback handler, CacheItem item,
			Object userData) {
		boolean result = false;
		if ((flags & 0x100) == 0x100) {
			if (handler != null) {
				handler.onStore(key, flags, item, userData);
				result = true;
			}
		} else {
			// 0x80 takes precedence: when both 0x80 and 0x40 are set only the internal cache is
			// written, never external storage.
			if ((flags & 0x80) == 0x80) {
				if (!result) {
					try {
						result = saveToAppCache(key, item);
					} catch (IOException ex) {
					}
				}
			} else if ((flags & 0x40) == 0x40) {
				// An IOException while writing is swallowed and reported only as false.
				try {
					result = saveToFileDir(key, item);
				} catch (IOException ex) {
				}
			}
		}

		return (result);
	}

	// 不声明受检异常而抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased at runtime, so the checked exception is rethrown
		// unchanged without being declared; the RuntimeException return type lets callers write
		// throw sneakyThrow(...).
		throw (T) thrown;
	}
}
