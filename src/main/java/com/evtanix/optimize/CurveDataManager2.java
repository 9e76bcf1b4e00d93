/*
 * Collects chart-curve data for K-line and time-share (fen-shi) requests and reports finished
 * CurveResult objects to a DataListener. query builds a batch of CurveRequest objects and gives
 * each one an IndicatorData, taken from the source list or created from a ConfigGroup. It then
 * replays any cached packet and either fetches network data through MobileDataCache or hands the
 * batch to the two task handlers. Incoming packets enter through handleBackData, dispatchCurve,
 * postResult (posted to a private HandlerThread) or onNetData. They are merged with earlier base
 * data and pass through buildCurveData and convertCurve into CurveResult objects, which
 * dispatchKlineData, dispatchData, dispatchSingle and dispatchMacdCloud emit. requestManager,
 * curveState, stockFilter, modelMap and curveSourceList are shared across these calls, so
 * setListener and query must run before any dispatch, and release ends the instance.
 */
package com.evtanix.optimize;

import android.os.HandlerThread;
import android.os.Message;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

// 曲线数据管理中心类
public class CurveDataManager2
{
    //-------------------------历史数据请求类-----------------------------------
    private int requestType = 1;
    /**
     * Takes the requests whose request info is a major K-line; dispatchTask sends every other
     * request to fenShiTaskHandler.
     */
    KlineTaskHandler klineTaskHandler = new KlineTaskHandler( this );

    //-------------------------实时数据请求类-----------------------------------
    FenShiTaskHandler fenShiTaskHandler = new FenShiTaskHandler( this );
    int dataMode = 1;
    /**
     * No code in this class reassigns this field, so every CurveConfig built in buildCurveData
     * gets doc type 1.
     */
    private int dataType = 1;

	
	/**
	 * The dispatch methods call this listener without checking it, so setListener must run before
	 * any packet or query result arrives.
	 */
	public DataListener dataListener;//结果回调

    /**
     * query overwrites both bounds for each request in a batch, so after the loop they hold the
     * bounds of the last request's ConfigGroup.
     */
    int minIndex;
    int maxIndex;

    /**
     * query replaces this map; updateTechSet expects period -> HashMap, where key 1 holds an
     * ArrayList of Integer indicator ids.
     */
    public HashMap modelMap = new HashMap();
    /**
     * Stays null until query sets it, and findCurve iterates it, so loadCurveConfig can only run
     * after a query has supplied a source list.
     */
    public List curveSourceList = null;

    /**
     * A single instance passed to every CurveConfig that buildCurveData creates; buildCurveData
     * sets its state before merging each K-line packet.
     */
    private CurveState curveState=new CurveState();
    /**
     * Owns the request groups; getRequests(groupKey) returns one group and getAll returns requests
     * across all groups, which the real-time and local-data passes walk.
     */
    public CurveRequestList requestManager = new CurveRequestList( this );
    /**
     * Passed as the completion callback to both proxy fetches (requestBaseData and
     * requestNetData).
     */
    CacheCallback netCallback = new NetCallback( this );

    /**
     * Results posted through postResult are handled on this thread's looper rather than on the
     * caller's thread.
     */
    private HandlerThread handlerThread = new HandlerThread( "handler_thread" );
    MessageHandler messageHandler;

    public CurveDataManager2()
    {
        // The thread must be started before getLooper, because HandlerThread.getLooper returns
        // null for a thread that is not alive.
        handlerThread.start();
        messageHandler = new MessageHandler( this, handlerThread.getLooper() );
    }

    /**
     * Null until query supplies one; while null, applyFilterFlag marks nothing as filtered and
     * updateTechSet treats every id as allowed.
     */
    private StockFilter stockFilter;

    //=================================================const===================================
    private int mapPeriodType( int period )
    {
        // Maps a curve type to a request type, 0 or 1, using the mapping that resolveRequestType
        // exposes: for example 5 -> 0, 8 -> 1, and 11 or any negative value falls to the default
        // and stays -1.
        int periodType = -1;
        switch ( period )
        {
        case 0:
        case 1:
        case 4:
        case 5:
            periodType = 0;
            break;

        case 2:
        case 3:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            periodType = 1;
            break;

        default:
            break;
        }
        return periodType;
    }

    //----------------------得到CurveResult-------------------------------
    private CurveResult buildResult( StuffCurveStruct curveStruct, IndicatorData curveObj, CurveRequest requestInfo )
    {
        // Passes no cloud arrays, no base data and DispPath 1, so the cloud branch of
        // buildCurveData is never taken on this path; stored base data is still looked up there by
        // tech id.
        return buildCurveData( curveStruct, curveObj, null, null, null, requestInfo, 1 );
    }

    //----------计算各个指标数据并且返回CurveResult---------------------------------------
    //									StuffCurveStruct curveStruct原始数据
    private CurveResult buildCurveData( StuffCurveStruct curveStruct, IndicatorData curveObj, ArrayList Tech, ArrayList Name, CurveBaseData httpClientData, CurveRequest requestInfo, int DispPath )
    {
        // Returns null when curveObj is null or when curveStruct is null; in the second case any
        // supplied base data has still been stored. Otherwise it builds a new CurveConfig,
        // installs it on curveObj and converts it with convertCurve.
        CurveResult result = null;
        if ( curveObj == null )
        {
            return result;
        }

        if ( httpClientData != null )
        {
            // Stores network base data under the request's tech id; later K-line packets for the
            // same tech id pick it up at the lookup below even when they pass none.
            int techid = this.requestManager.getTechId( requestInfo );
            curveObj.putBaseData( techid, httpClientData );
            Logger.debug( "curvedata", "netTech_httpData:Techid=" + techid + "set" );
        }
        if ( curveObj != null && curveStruct != null )
        {
            List assistFileList = curveObj.getAssistFiles();//副图辅助线文件列表
            StuffCurveStruct oldStuffCurveStruct = curveObj.getStuffCurve();
            CurveConfig oldCurveObj = curveObj.getCurveConfig();
            // Time-share packet: when a config already exists, only fen-shi techs and type 7115
            // are rebuilt, and other types keep their old config. On the first packet, initFenShi
            // creates the config.
            if ( curveStruct.hasData( 33282 ) )//分时数据包
            {
                if ( oldCurveObj != null )
                {
                    if ( AppUtils.isFenShiTech( curveObj.getIndexType() ) || curveObj.getIndexType() == 7115 )
                    {
                        CurveConfig newCurveObj = new CurveConfig( curveObj.getIndexType(), curveState );
                        // Constants are copied first. The old stored packet is merged before the
                        // new one is combined, so the new packet's data is applied over the old.
                        CurveConfig.copyConstants( oldCurveObj, newCurveObj );
                        if ( oldStuffCurveStruct != null )//旧数据包存在时先合并旧数据包
                        {
                            newCurveObj.merge( oldStuffCurveStruct, assistFileList );
                        }
                        newCurveObj.combineFenShi( curveStruct, assistFileList );
                        curveObj.setCurveConfig( newCurveObj );
                    }
                }
                else
                //第一次进来的时候
                {
                    CurveConfig newCurveObj = new CurveConfig( curveObj.getIndexType(), curveState );
                    newCurveObj.initFenShi( curveStruct );
                    curveObj.setCurveConfig( newCurveObj );
                    // The filter flag is set explicitly here only when the first time-share config
                    // is created.
                    applyFilterFlag( newCurveObj, curveObj );
                }
            }
            else
            //非分时数据包
            {
                boolean isSameRequest = false;
                // Set when the previous config held a time-share packet; after the K-line merge,
                // the new config's own stuff curve is combined again as fen-shi data.
                if ( oldCurveObj != null && oldCurveObj.getStuffCurve() != null && oldCurveObj.getStuffCurve().hasData( 33282 ) )
                {
                    isSameRequest = true;
                }

                int techid = this.requestManager.getTechId( requestInfo );
                CurveBaseData headCurveObj = curveObj.getBaseData( techid );

                // Base data cached by an earlier onNetData call replaces the argument, so a plain
                // buildResult call still merges it in mergeData.
                if ( headCurveObj != null )
                {
                    httpClientData = headCurveObj;
                    Logger.debug( "curvedata", "netTech_httpData:Techid=" + techid + "  get" );
                    if ( oldCurveObj != null && oldCurveObj.getBaseFile() != null )
                    {
                        Logger.debug( "curvedata", "oldCurveObj.getBaseFile()!=null" );
                    }

                }
                CurveConfig newCurveObj = new CurveConfig( curveObj.getIndexType(), curveState );
                if ( oldCurveObj != null )
                {
                    CurveConfig.copyConstants( oldCurveObj, newCurveObj );
                }
                // Cloud data is used only for types 7136 to 7139 and only with DispPath 2
                // (dispatchMacdCloud), which sets state 1. Type 7135 sets state 2, and request
                // mode 1 sets state 0. Any other case leaves the shared curveState as the previous
                // call set it.
                if ( ( curveObj.getIndexType() == 7136 || curveObj.getIndexType() == 7137 || curveObj.getIndexType() == 7138 || curveObj.getIndexType() == 7139 ) && DispPath == 2 )
                {
                    curveState.setState( 1 );
                    newCurveObj.setCloudData( Tech, Name );
                    newCurveObj.setCloudEnabled( true );
                }
                else if ( curveObj.getIndexType() == 7135 )
                {
                    curveState.setState( 2 );
                }
                else
                {
                    if ( requestInfo.getRequestMode() == 1 )
                    {
                        curveState.setState( 0 );
                    }
                }

                // The stored stuff curve is attached before the incoming packet is merged, so the
                // merge at 185 combines stored and new data.
                newCurveObj.setStuffCurve( curveObj.getStuffCurve() );
                applyFilterFlag( newCurveObj, curveObj );
                curveObj.setCurveConfig( newCurveObj );

                // Total count and doc type are set before merge, which runs after them.
                newCurveObj.setOriginalTotalCount( requestInfo.getOriginalTotalCount() );
                newCurveObj.setDocType( dataType );
                newCurveObj.merge( curveStruct, assistFileList );

                // Adds assist files for non-major K-line requests and merges base values, then
                // installs the config on curveObj again.
                mergeData( newCurveObj, assistFileList, curveObj, httpClientData, requestInfo );
                // --------------　上次是分时数据时，算完曲线之后再合并一次　--------------
                if ( isSameRequest )
                {
                    StuffCurveStruct curveStruct2 = newCurveObj.getStuffCurve();
                    if ( AppUtils.isFenShiTech( curveObj.getIndexType() ) )
                    {
                        newCurveObj.combineFenShi( curveStruct2, assistFileList );
                    }
                    else if ( curveObj.getIndexType() == 7115 )
                    {
                        newCurveObj.combineFenShi( curveStruct2, assistFileList );
                    }
                }
            }
            // The request mode is used as the request path: modes 3 and 4 suppress error display
            // in convertCurve.
            result = convertCurve( curveObj, requestInfo.getRequestMode() );
        }
        return result;
    }

    private CurveResult convertCurve( IndicatorData curveObj, int requestPath )
    {
        // Copies the display fields of the indicator into a new CurveResult and computes its lines
        // through a CurveItemGroup bound to the current config. It stores the result on the
        // indicator, where dispatchData later reads it to append real-time points.
        CurveResult result = null;
        if ( curveObj == null )
        {
            return result;
        }

        result = new CurveResult();
        result.setCurveConfig( curveObj.getCurveConfig() );
        result.setMySelfConfig( curveObj.getMySelfConfig() );
        result.setTechName( curveObj.getTechName() );
        result.setVolConfig( curveObj.getVolConfig() );
        result.setSubCurvesConfig( curveObj.getSubCurvesConfig() );
        result.setIndexType( curveObj.getIndexType() );
        result.setVolRectColor( curveObj.getVolRectColor() );
        result.setMaxValue( curveObj.getMaxValue() );
        result.setMinValue( curveObj.getMinValue() );
        result.setDecimalCount( curveObj.getDecimalCount() );
        result.setUnitText( curveObj.getUnitText() );
        result.setTitleConfig( curveObj.getTitleConfig() );
        result.setParamValues( curveObj.getParamValues() );
        CurveItemGroup group = new CurveItemGroup();// 指标线条组: 按配置计算各条线
        // Every indicator item is cast to IndicatorItem, so an item of another type throws
        // ClassCastException.
        for ( Object item : curveObj.getIndicatorItems() ) group.addItem( (IndicatorItem)item );
        group.setDataSource( curveObj.getCurveConfig() );
        group.applyAll();
        result.setGroup( group );
        if ( requestPath == 3 || requestPath == 4 )
        {
            result.setShowError( false );// 刷新模式下不显示错误消息
        }
        else
        {
            result.setShowError( true );
        }

        // Without this cached result, dispatchData skips the request when real-time packets
        // arrive.
        curveObj.setResult( result );

        return result;
    }

    //----------------------------------------------------------------------------------------------------------
    private void runAsync( int techType, int expectLen, int totalRecCount, CurveRequest req )
    {
        // A null request is ignored; otherwise the fetch runs as a FetchTask on the shared
        // ThreadPool, so this returns before any data arrives.
        if ( req != null )
        {
            ThreadPool.getInstance().execute( new FetchTask( this, req, techType, expectLen, totalRecCount ) );
        }
    }

    //----------先从curveSourceList中查找，没有找到则按配置新生成一个IndicatorData-------------
    private void loadCurveConfig( int techid, boolean majorKline, int chartType, int requestId, int pdType, CurveRequest request, ConfigGroup configGroup )
    {
        // Lookup order is findCurve first, then config group 0, then group 1. If none has the id,
        // the method returns before setIndicatorData, so the request keeps whatever indicator data
        // it already had.
        IndicatorData indicatorData = findCurve( techid );
        if ( indicatorData == null )
        {
            if ( configGroup.getConfigs( 0 ).get( techid ) != null )
            {
                indicatorData = new IndicatorData( techid, (ConfigItem)configGroup.getConfigs( 0 ).get( techid ), true );
            }
            else if ( configGroup.getConfigs( 1 ).get( techid ) != null )
            {
                indicatorData = new IndicatorData( techid, (ConfigItem)configGroup.getConfigs( 1 ).get( techid ), true );
            }

            if ( indicatorData == null )
            {
                return;
            }
            // The chart type is set only on newly created indicators; reused ones keep their own.
            indicatorData.setChartType( chartType );

        }
        else
        {
            indicatorData.reset();
        }

        indicatorData.setTabId( requestId );
        indicatorData.setPeriod( pdType );

        // A linked request merges the linked indicator's K-line set into this one. When the linked
        // indicator cannot be found, the link is switched off on the request.
        if ( request.hasLinkedRequest() )
        {
            IndicatorData linkedData = findCurve( request.getLinkedRequestInfo().getTechId() );
            if ( linkedData != null )
            {
                indicatorData = CurveIndicatorUtil.mergeKlineSet( indicatorData, linkedData );
            }
            else
            {
                request.setLinkedEnabled( false );
            }
        }
        request.setIndicatorData( indicatorData );
    }

    //---------------------------------------------------------------------------------
    private void updateIndicatorSet( StuffCurveStruct stuffCurveStruct, CurveRequestInfo requestInfo, String szStockCode, int pdType, Set indicatorSet )
    {
        // Major K-line requests leave the set untouched, so in dispatchKlineData their set stays
        // empty and they are never skipped by it.
        if ( requestInfo.isMajorKline() )
        {
            return;
        }
        updateFlagSet( szStockCode, stuffCurveStruct, pdType, indicatorSet );
        updateTechSet( szStockCode, requestInfo, indicatorSet );
    }

    //------------------------------------------------------------------------------------------------
    private void requestBaseData( StuffCurveStruct stuffCurveStruct, String szStockCode, String pdType, int dataPath, CurveRequest requestInfo )
    {	
        // Nothing is requested when the proxy is absent. Data path 0 gives the K-line file path,
        // buffer type 352 and mood 4; path 1 gives the fen-shi key, 416 and 8; any other path
        // keeps a null URL, 288 and 4. The request itself is the callback object.
        MobileDataCache proxy = AppHolder.getProxyHelper();
        if ( proxy != null )
        {
        	Object callBackObject = requestInfo;
            String Url = null;
            int bufType=288;
            int mood=4;
            if (dataPath == 0)
            {
            	Url=CurveIndicatorUtil.buildKlineFilePath( szStockCode, pdType );
            	bufType=352;
            	mood=4;
            }
            else if (dataPath == 1)
            {
            	Url=CurveIndicatorUtil.buildFenshiKey(szStockCode);
            	bufType=416;
            	mood=8;
            }
            CacheItem cacheItem = new CacheItem();
            cacheItem.setUrl(Url);
            // The packet travels in the CacheItem together with its URL, so netCallback receives
            // both with the response.
            cacheItem.setData(stuffCurveStruct);
            proxy.fetchEntry(Url, MobileDataCache.buildKey(requestType, bufType, mood), netCallback, cacheItem, callBackObject);
        }
    }

    //----------------------------------------------------------------------------------------------------------
    void requestData( StuffCurveStruct stuffCurveStruct, CopyOnWriteArrayList requestInfoList )
    {
    	// Every request in the batch gets the same thread id. A supplied packet is dispatched
    	// before the requests are queued: once for time-share, and for K-line once plus again for
    	// each major K-line request. Cacheable K-line requests get their counts from the last
    	// cached date.
    	Logger.debug( "curvedata", "requestData:reqInfoList.size=" + requestInfoList.size() + ",stuffCurveStruct=" + stuffCurveStruct );
        AppHolder.shutdown();
        // klineCount starts as the largest count the batch needs; the cache check below compares
        // it with the packet size before replacing it.
        int klineCount = this.requestManager.getMaxKlineCount( requestInfoList );
        int threadId = CurveDataCenter.nextId();
        boolean dataProcess = false;
        boolean klinePointChanged = false;
        for ( Iterator iterator = requestInfoList.iterator(); iterator.hasNext(); )
        {
            CurveRequest request = (CurveRequest)iterator.next();
            request.setThreadId( threadId );
            if ( request.getDataPath() == 0 )//Kline
            {
                if ( stuffCurveStruct != null && requestManager.getMode() != 3 )
                {
                    if ( request.getRequestInfo().isMajorKline() || dataProcess == false )
                    {
                        dispatchKlineFromBase( (ComponentEvent2)stuffCurveStruct, requestInfoList, true );
                        dataProcess = true;
                    }
                    if ( requestManager.isCacheable( request ) && request.getIndicatorData() != null && klineCount <= stuffCurveStruct.getDataCount() )
                    {
                        //判断本地缓存读出的数据和现在的数据有无Index断裂
                        double days[] = stuffCurveStruct.getCurveData( 1 );
                        // An empty or missing date column, or a date not found by indexOf
                        // (negative index), falls through to the plain dispatch below with the
                        // counts left as they were.
                        if ( days != null && days.length > 0 )
                        {
                            int lastCacheIndex = AppUtils.indexOf( (long)days[days.length - 1] );
                            if ( lastCacheIndex >= 0 )
                            {
                                // Example: the last cached date at index 20 with 100 cached points
                                // gives needCount 25 and totalCount 120. totalCount is raised to
                                // klineCount only if it is smaller.
                                klineCount = lastCacheIndex + 5;
                                int totalCount = days.length + lastCacheIndex;
                                if ( klineCount <= 0 )
                                {
                                    klineCount = CurveDataCenter.getColumnWidth();
                                }
                                if ( klineCount > totalCount )
                                {
                                    totalCount = klineCount;
                                }
                                IndicatorData indicatorData = request.getIndicatorData();
                                if ( indicatorData != null )
                                {
                                    indicatorData.setStuffCurve( stuffCurveStruct );//由缓存文件生成结点
                                }
                                request.setNeedCount( klineCount );
                                request.setTotalCount( totalCount );
                                Logger.info( "curvedata", "requestData:needCount=" + klineCount + ",totalCount=" + totalCount );
                                if ( dispatchTask( request ) )
                                {
                                    klinePointChanged = true;
                                }
                                // Skips the generic dispatch below, so a request that passed the
                                // cache check is submitted only once.
                                continue;
                            }
                        }
                    }
                }
                if ( dispatchTask( request ) )
                {
                    klinePointChanged = true;
                }
            }
            if ( request.getDataPath() == 1 )
            {
                if ( stuffCurveStruct != null && dataProcess == false )
                {
                    dispatchData( (ComponentEvent2)stuffCurveStruct, requestInfoList, true );
                    dataProcess = true;
                }
                if ( dispatchTask( request ) )
                {
                    klinePointChanged = true;
                }
            }
            Logger.info( "curvedata", "requestData:klineCount3=" + klineCount + ",needCount=" + request.getNeedCount() );
        }
        if ( klinePointChanged )
        {
            // Runs only if at least one task handler accepted a request, and passes the shared
            // thread id of this batch.
            AppHolder.setEnabledWithMode( false, threadId );
        }
    }

    //------------------------------------------------------------------------------------------------------
    void dispatchCurve( StuffCurveStruct stuffCurveStruct, boolean majorKline, CurveRequest request )
    {
        // Drops null packets, null requests and packets that requestManager does not match to the
        // request. A ready curve, or one needing a fuquan reload, also triggers a base-data
        // request before the whole group is dispatched.
        if ( stuffCurveStruct == null )
        {
            return;
        }

        if ( request == null )
        {
            return;
        }

        if ( !requestManager.matchesRequest( stuffCurveStruct, request ) )
        {
            return;
        }

        if ( CurveIndicatorUtil.isCurveReady( stuffCurveStruct ) || CurveIndicatorUtil.shouldReloadFuquan( stuffCurveStruct ) )
        {
            requestBaseData( stuffCurveStruct, request.getStockCode(), "" + request.getPeriod(), request.getDataPath(), request );
        }

        dispatchData( (ComponentEvent2)stuffCurveStruct, requestManager.getRequests( request.getGroupKey() ), majorKline );
    }

    //------------------------------------------------------------------------------------------------------------
    void dispatchRequest( CurveRequest req, int loadCount )
    {
        // Only K-line requests start a fetch; time-share requests are ignored. A needCount of 0 or
        // less falls back to the column width, so with width 80 both the expected and total counts
        // are 80. loadCount is passed on as the tech type.
        if ( req.getDataPath() == 0 )
        {
            int klines = req.getNeedCount();

            int totalCount = CurveDataCenter.getColumnWidth();
            runAsync( loadCount, klines <= 0 ? CurveDataCenter.getColumnWidth() : klines, totalCount, req );
        }
    }

    //-----------------根据过滤器设置指标的过滤标志------------------------------------------------------------
    private void applyFilterFlag( CurveConfig curveObj, IndicatorData curveData )
    {
        // An indicator counts as filtered when the filter reports it hidden or locked; with no
        // filter it is never filtered.
        int key = curveData.getIndexType();
        curveObj.setFiltered( stockFilter != null ? stockFilter.isHidden( key ) || stockFilter.isLocked( key ) : false );
    }

    //---------------------------------------------------------------------------------------------------------------
    private void mergeData( CurveConfig newCurveObj, List assistFileList, IndicatorData curveObj, CurveBaseData httpClientData, CurveRequest requestInfo )
    {
        // Assist files are attached only for non-major K-line requests, and base values are merged
        // only when base data exists.
        if ( requestInfo.getDataPath() == 0 && !requestInfo.getRequestInfo().isMajorKline() )
        {
            newCurveObj.setAssistFiles( assistFileList );
        }
        if ( httpClientData != null )
        {
            newCurveObj.mergeBaseData( assistFileList, httpClientData.getValues() );
        }
        curveObj.setCurveConfig( newCurveObj );//更新后的CurveConfig重新set
    }

    //-------------------------------------------------------------------------------------------
    void postResult( ComponentEvent2 curveStruct, CurveRequest requestInfo )
    {
        // release sets messageHandler to null, so this must run before release. The packet must be
        // a StuffCurveStruct because of the cast below.
        if ( requestInfo == null )
        {
            Logger.error( "curvedata", "revceiveData::requestInfo == null" );
            return;
        }

        Message msg = messageHandler.obtainMessage();
        ResultMessage params = new ResultMessage( this );

        params.request = requestInfo;
        // Message type 0 marks a packet result for MessageHandler, which then reads the request
        // and curveStruct fields.
        params.messageType = 0;
        params.curveStruct = (StuffCurveStruct)curveStruct;
        msg.obj = params;

        msg.sendToTarget();
    }

    //------------------------------------------------------------------------------------------
    private void updateFlagSet( String szStockCode, StuffCurveStruct stuffCurveStruct, int pdType, Set indicatorSet )
    {
        // Null and real-time packets leave the set unchanged.
        if ( stuffCurveStruct == null || stuffCurveStruct.isRealTime() )
        {
            return;
        }

        // The flag id comes from resolveTechId with the data path as pdType. When the packet
        // carries data 33541 the flag is added, and for flag 7003 id 7005 is added and
        // FlagState.enabled is set. Otherwise both are removed and the flag cleared.
        int flag = CurveIndicatorUtil.resolveTechId( 33541, pdType );
        boolean cqid = stuffCurveStruct.hasData( 33541 );
        if ( cqid )
        {
            if ( flag == 7003 )
            {
                indicatorSet.add( 7005 );
                FlagState.enabled = true;
            }
            indicatorSet.add( flag );
        }
        else
        {
            if ( flag == 7003 )
            {
                FlagState.enabled = false;
                indicatorSet.remove( 7005 );
            }
            indicatorSet.remove( flag );
        }

        // For data path 1, id 7033 is removed for main-board codes and added for all others; for
        // example a six-character code starting with "60" removes it.
        if ( pdType == 1 )
        {
            if ( isMainBoardStock( szStockCode ) )
            {
                indicatorSet.remove( 7033 );
            }
            else
            {
                indicatorSet.add( 7033 );
            }
        }
    }

    //-----------------------------------------------------------------------------------
    private void updateTechSet( String szStockCode, CurveRequestInfo requestInfo, Set indicatorSet )
    {
        // A null code, or a setting that does not parse as an int, leaves the set unchanged. A
        // null filteredIds array means every id is allowed.
        if ( szStockCode == null )
        {
            return;
        }

        String szTechsSetting = AppHolder.getSettingOrDefault( szStockCode );
        int techSet = 0;
        try
        {
            techSet = Integer.parseInt( szTechsSetting );
        }
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
            return;
        }

        int[] filteredIds = stockFilter != null ? stockFilter.getFilteredIds( szStockCode, techSet ) : null;
        final boolean isAllAllowed = filteredIds == null;

        if ( requestInfo.isMajorKline() )
        {
            ArrayList subTechsTab = (ArrayList)((HashMap)modelMap.get( requestInfo.getPeriod() )).get( 0 );
        }
        else
        {
            // modelMap must hold a HashMap for this period with an ArrayList of Integer at key 1.
            // Only fen-shi ids from it are considered: filtered ones are removed and the rest are
            // added.
            ArrayList mySelfTechsTab = (ArrayList)((HashMap)modelMap.get( requestInfo.getPeriod() )).get( 1 );
            for ( int i = 0; i < mySelfTechsTab.size(); i++ )
            {
                int cid = ((Integer)mySelfTechsTab.get( i )).intValue();
                if ( AppUtils.isFenShiTech( cid ) )
                {
                    if ( !isAllAllowed )
                    {
                        if ( stockFilter.contains( filteredIds, cid ) )
                        {
                            indicatorSet.remove( cid );
                            continue;
                        }
                    }
                    indicatorSet.add( cid );
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    private void requestNetData( CopyOnWriteArrayList requestInfoList, String szStockCode, int pdType, int dataPath )
    {
        // Uses the same path mapping as requestBaseData, except that an unknown path keeps buffer
        // type 0 with a null URL. The whole request list is the callback object, so the callback
        // sees the batch, and no CacheItem is sent.
        MobileDataCache proxy = AppHolder.getProxyHelper();
        String url=null;
        if ( proxy != null )
        {
            Object callBackObject = requestInfoList;
            int bufType=0;
            int mood=4;
                if (dataPath == 0)
                {
                	bufType=352;
                	url=CurveIndicatorUtil.buildKlineFilePath( szStockCode, "" + pdType );
                }
                else if (dataPath == 1)
                {
                	url=CurveIndicatorUtil.buildFenshiKey(szStockCode);
                	bufType=416;
                	mood=8;
                }
                proxy.fetchData(url, MobileDataCache.buildKey(requestType, bufType, mood), netCallback, callBackObject);
        }
    }

    private boolean containsTech( Set indicatorSet, CurveRequest request )
    {
        // True when the set holds the request's tech id; dispatchKlineData then produces no result
        // for that request.
        return indicatorSet.contains( requestManager.getTechId( request ) );
    }

    private IndicatorData findCurve( int indicatorId )
    {
        // Descriptors are scanned in list order. The first one that contains the id and lists a
        // user id matching the current session user wins, and its indicator is reset before
        // return. Descriptors that contain the id without a user match are skipped.
        IndicatorData indicatorData = null;
        for ( Iterator iterator = curveSourceList.iterator(); iterator.hasNext(); )
        {
            IndicatorDescriptor descriptor = (IndicatorDescriptor)iterator.next();
            if ( (indicatorData = (IndicatorData)descriptor.getIndicators().get( indicatorId )) != null )
            {
                boolean found = false;
                int[] ids = descriptor.getUserIds();
                String userId = AppHolder.getUserSid();
                for ( int i = 0, size = ids.length; i < size; i++ )
                {
                    if ( AppUtils.matchesUser( userId, ids[i] ) )
                    {
                        found = true;
                        break;
                    }
                }
                if ( found )
                {
                    indicatorData.reset();
                    return indicatorData;
                }
            }
        }
        return null;
    }

    /**
     * Drops null or unmatched packets. A non-major packet with an empty label is merged onto the
     * stored base file, or else onto the stored stuff curve. The count received before the merge
     * becomes the request's received K-line count, and then the whole group is dispatched.
     */
    void handleBackData( StuffCurveStruct stuffCurveStruct, boolean majorKline, CurveRequest requestInfo )
    {
        if ( stuffCurveStruct == null )
        {
            return;
        }

        if ( requestInfo == null )
        {
            return;
        }

        if ( !requestManager.matchesRequest( stuffCurveStruct, requestInfo ) )
        {
            return;
        }

        int revDataCount = 0;
        int mergedDataCount = 0;
        int baseDataCount = 0;
        StuffCurveStruct headCurveObj = null;

        revDataCount = stuffCurveStruct.getDataCount();
        int period = CurveIndicatorUtil.getCurveCycle( stuffCurveStruct );
        String techName = CurveIndicatorUtil.getCurveLabel( stuffCurveStruct );
        Logger.debug( "curvedata", "------------revDataCount =" + revDataCount + ",period=" + period + ",techname=" + techName );
        if ( !majorKline && techName.length() <= 0 )
        {
            if ( requestInfo != null && requestInfo.getIndicatorData() != null && requestInfo.getIndicatorData().getCurveConfig() != null )
            {
                headCurveObj = requestInfo.getIndicatorData().getCurveConfig().getBaseFile();
            }
            if ( headCurveObj == null && requestInfo.getIndicatorData() != null )
            {
                // Falls back to the stored stuff curve when the request holds indicator data.
                headCurveObj = requestInfo.getIndicatorData().getStuffCurve();
            }

            // For non-minute periods, the stored file's data offset is rewound to its base offset
            // before merging, and the merged file's base offset is recomputed after it.
            if ( !AppUtils.isMinutePeriod( period ) && headCurveObj != null )
            {
                headCurveObj.dataOffset = headCurveObj.baseOffset;
            }

            if ( headCurveObj != null )
            {
                baseDataCount = headCurveObj.getDataCount();
            }

            StuffCurveStruct mergeStuffCurveStruct = CurveIndicatorUtil.mergeCurveFile( stuffCurveStruct, headCurveObj );

            if ( !AppUtils.isMinutePeriod( period ) && mergeStuffCurveStruct != null )
            {
                mergeStuffCurveStruct.baseOffset = CurveIndicatorUtil.calcBaseOffset( mergeStuffCurveStruct, false );
            }

            // A failed merge stops here, so no group dispatch happens for this packet.
            if ( mergeStuffCurveStruct == null )
            {
                return;
            }
            // A period-5 merge that is not yet complete also asks for base data, while the partial
            // data is still dispatched below.
            if ( period == 5 && !mergeStuffCurveStruct.isComplete() )
            {
                requestBaseData( mergeStuffCurveStruct, requestInfo.getStockCode(), "" + requestInfo.getPeriod(), requestInfo.getDataPath(), requestInfo );
            }

            stuffCurveStruct = mergeStuffCurveStruct;
            mergedDataCount = stuffCurveStruct.getDataCount();
        }
        Logger.debug( "curvedata", "bakCount =" + baseDataCount + ",revDataCount =" + revDataCount + ",mergedDataCount=" + mergedDataCount + ",period=" + period + ",techname=" + techName );
        stuffCurveStruct.setMajorKline( majorKline );
        if ( !majorKline )
        {
            // Only non-major packets set this count. dispatchKlineData compares it with
            // needPlusKlineCount to decide whether the result has more data.
            requestInfo.setReceivedKlineCount( revDataCount );
        }

        dispatchKlineData( stuffCurveStruct, requestManager.getRequests( requestInfo.getGroupKey() ), majorKline );
    }

    //-------------------------------------------------------------------------------------------------
    private boolean dispatchTask( CurveRequest req )
    {
        // Returns whether the chosen handler accepted the request; requestData uses this to decide
        // whether to call setEnabledWithMode.
        boolean ifProcess = false;
        if ( req.getRequestInfo().isMajorKline() )
        {
            ifProcess = klineTaskHandler.submit( req );
        }
        else
        {
            ifProcess = fenShiTaskHandler.submit( req );
        }
        return ifProcess;
    }

    //====================================================================================================================================
    public void release()
    {
        // Clears every request and stops the looper thread. handlerThread is never recreated and a
        // Java thread cannot be started twice, so a released instance cannot run again.
        Logger.info( "curvedata", "curvedata_removeData" );
        requestManager.clear();
        if ( handlerThread != null )
        {
            handlerThread.quit();
        }
        messageHandler = null;
    }

    /**
     * First pass: a local-data packet becomes the stuff curve of every K-line request in every
     * group. Second pass: over the given list, each request may be reported as a changed indicator
     * set or turned into a result, and all results go out in a single onResults call.
     */
    public void dispatchKlineData( StuffCurveStruct stuffCurveStruct, CopyOnWriteArrayList requestInfoList, boolean majorKline )
    {
        Iterator infoItera = requestManager.getAll().iterator();
        while ( infoItera.hasNext() )
        {
            CurveRequest request = (CurveRequest)infoItera.next();
            IndicatorData indicatorData = request.getIndicatorData();
            if ( indicatorData != null && request.getDataPath() == 0 )
            {
                if ( stuffCurveStruct.isLocalData() )
                {
                    indicatorData.setStuffCurve( stuffCurveStruct );//由缓存文件生成结点
                }
            }
        }

        ArrayList techArr = new ArrayList();
        ArrayList indicatorDataArray = new ArrayList();
        for ( Iterator iterator = requestInfoList.iterator(); iterator.hasNext(); )
        {
            CurveRequest requestInfo = (CurveRequest)iterator.next();
            Set indicatorSet = new HashSet( 5 );
            // pdType takes the data path (0 K-line, 1 fen-shi): resolveTechId maps 33541 by it and
            // the pdType == 1 rule for 7033 is the fen-shi one.
            updateIndicatorSet( stuffCurveStruct, requestInfo.getRequestInfo(), requestInfo.getStockCode(), requestInfo.getDataPath(), indicatorSet );
            int techid = requestInfo.getRequestInfo().getTabId();
            // A non-empty set is reported unless the request is filter-exempt; if the request's
            // own tech id is in the set, no result is built for it.
            if ( indicatorSet.size() > 0 && !requestManager.isFilterExempt( requestInfo ) )
            {
                dataListener.onIndicatorSetChanged( techid, indicatorSet );
                if ( containsTech( indicatorSet, requestInfo ) )
                {
                    continue;
                }
            }

            IndicatorData indicatorData = requestInfo.getIndicatorData();
            if ( indicatorData != null )
            {
                // Test mode skips the packet-to-indicator match.
                if ( AppHolder.isTestMode() || requestManager.matchesIndicator( stuffCurveStruct, indicatorData ) )
                {
                    CurveResult curveResult = buildResult( stuffCurveStruct, indicatorData, requestInfo );
                    if ( curveResult != null )
                    {
                        // Example: needPlusKlineCount 300 against 120 received marks a non-major
                        // K-line result as having more data.
                        if ( requestInfo.getDataPath() == 0 && requestInfo.getNeedPlusKlineCount() > requestInfo.getReceivedKlineCount() && majorKline == false )
                        {
                            curveResult.setHasMore( true );
                        }
                        Logger.debug( "kilne_data", "requestInfo.getneedPlusKlineCount() = " + requestInfo.getNeedPlusKlineCount() + "requestInfo.getReceivedKlineCount() = " + requestInfo.getReceivedKlineCount() );
                        techArr.add( Integer.valueOf( techid ) );
                        indicatorDataArray.add( curveResult );
                    }
                }
            }
        }
        // Called even when both lists are empty, for example when every request was skipped.
        dataListener.onResults( techArr, indicatorDataArray );
    }

    //============================================================================================
    public void setListener( DataListener listener )
    {
        // Must be called before query or any packet dispatch, because those paths call the
        // listener directly.
        this.dataListener = listener;
    }

    public void dispatchSingle( CurveResult curveResult, CurveRequest requestInfo )
    {
        // Emits the given result for the first request in its group with the same tab id. If no
        // request matches, or the result is null, the listener still receives empty lists.
        CopyOnWriteArrayList requestInfoList = requestManager.getRequests( requestInfo.getGroupKey() );
        Iterator infoItera = requestInfoList.iterator();
        ArrayList techArr = new ArrayList();
        ArrayList indicatorDataArray = new ArrayList();

        while ( infoItera.hasNext() )
        {
            CurveRequest request = (CurveRequest)infoItera.next();
            int techId = request.getRequestInfo().getTabId();
            if ( techId != requestInfo.getRequestInfo().getTabId() )
            {
                continue;
            }
            techId = requestInfo.getRequestInfo().getTabId();

            if ( curveResult != null )
            {
                techArr.add( Integer.valueOf( techId ) );
                indicatorDataArray.add( curveResult );
                break;
            }
        }
        dataListener.onResults( techArr, indicatorDataArray );

    }

    // 用传入的云数据重新计算MACD指标并回调
    public void dispatchMacdCloud( CurveRequest requestInfoParam, ArrayList mtechArr, ArrayList MarketNames )
    {
        // For the first request in the group with the parameter's tab id, it rebuilds the
        // parameter's own indicator with DispPath 2 and the supplied cloud arrays. A null result
        // lets the loop rebuild again for any further request with the same tab id.
        CopyOnWriteArrayList requestInfoList = requestManager.getRequests( requestInfoParam.getGroupKey() );
        Iterator infoItera = requestInfoList.iterator();
        ArrayList techArr = new ArrayList();
        ArrayList indicatorDataArray = new ArrayList();

        while ( infoItera.hasNext() )
        {
            CurveRequest requestInfo = (CurveRequest)infoItera.next();

            int techId = requestInfo.getRequestInfo().getTabId();
            if ( techId != requestInfoParam.getRequestInfo().getTabId() )
            {
                continue;
            }

            Logger.debug( "curvedata", "requestMacdCloudAndWorkTask=" + requestInfoParam.getRequestInfo().getTechId() );

            techId = requestInfoParam.getRequestInfo().getTabId();
            // Cloud arrays reach the config only for types 7136 to 7139; other types follow the
            // normal K-line path in buildCurveData.
            CurveResult curveResult = buildCurveData( requestInfoParam.getIndicatorData().getStuffCurve(), requestInfoParam.getIndicatorData(), mtechArr, MarketNames, null, requestInfoParam, 2 );

            if ( curveResult != null )
            {
                techArr.add( Integer.valueOf( techId ) );
                indicatorDataArray.add( curveResult );
                break;
            }
        }
        dataListener.onResults( techArr, indicatorDataArray );
    }

    public void onNetData( KlineData mCurveNetModel, CurveRequest requestInfo, int techType )
    {
        // A zero received count puts error code 2 on a non-major index-act request or disables a
        // linked index-code request; a positive count clears that error or re-enables the link.
        if ( mCurveNetModel.getBaseData() == null )
        {
            Logger.error( "curvedata", "mCurveNetModel.DataValues()== nulls" );
        }
        else
        {
            if ( mCurveNetModel.getReceivedTotalCount() == 0 )
            {
                if ( CurveIndicatorUtil.isIndexAct( requestInfo ) && !requestInfo.getRequestInfo().isMajorKline() )
                {
                    requestInfo.getIndicatorData().setError( new ErrorInfo( 2, "指标数据请求失败!" ) );
                }
                else if ( requestInfo.getLinkedRequestInfo() != null && CurveIndicatorUtil.isIndexCode( requestInfo.getLinkedRequestInfo() ) )
                {
                    requestInfo.setLinkedEnabled( false );
                }
            }
            else
            {
                if ( CurveIndicatorUtil.isIndexAct( requestInfo ) && !requestInfo.getRequestInfo().isMajorKline() )
                {
                    requestInfo.getIndicatorData().setError( (ErrorInfo)null );
                }
                else if ( requestInfo.getLinkedRequestInfo() != null && CurveIndicatorUtil.isIndexCode( requestInfo.getLinkedRequestInfo() ) )
                {
                    requestInfo.setLinkedEnabled( true );
                }
            }
            Logger.debug( "curvedata", "_____requestNetData:out_techType = " + techType + "receivedTotalKlineCount=" + mCurveNetModel.getReceivedTotalCount() );
        }

        // Head data is stored on the request whenever the model carries it, whatever the received
        // count.
        if ( mCurveNetModel != null && mCurveNetModel.getHeadData() != null )
        {
            requestInfo.setHeadData( mCurveNetModel.getHeadData() );
        }

        CurveRequestInfo requestInfoID = requestInfo.getLinkedRequestInfo();
        // Only index-act requests, or requests linked to an index code, rebuild here; the base
        // data passed in is stored under the tech id by buildCurveData.
        if ( CurveIndicatorUtil.isIndexAct( requestInfo ) || CurveIndicatorUtil.isIndexCode( requestInfoID ) )
        {
            Logger.debug( "curvedata", "requestNetData_techId=" + requestInfo.getRequestInfo().getTechId() );
            CurveResult curveResult = buildCurveData( requestInfo.getIndicatorData().getStuffCurve(), requestInfo.getIndicatorData(), null, null, mCurveNetModel != null ? mCurveNetModel.getBaseData() : null, requestInfo, 1 );

            dispatchSingle( curveResult, requestInfo );
        }
    }

    public void dispatchData( ComponentEvent2 stuffCurveStruct, CopyOnWriteArrayList requestInfoList, boolean majorKline )
    {
        // The packet must be a StuffCurveStruct. Real-time packets go to fen-shi requests across
        // all groups rather than to the given list; other packets go to dispatchKlineData with the
        // given list.
        StuffCurveStruct curveStruct = (StuffCurveStruct)stuffCurveStruct;
        if ( curveStruct.isRealTime() )
        {// 分时数据包处理
            ArrayList techids = new ArrayList();
            ArrayList indicatorDataArray = new ArrayList();
            CopyOnWriteArrayList mcopy = requestManager.getAll();
            Logger.debug( "curvedata", "curvedata_dispatchFenShiRealData_reqlist:Size = " + mcopy.size() );
            Iterator infoItera = mcopy.iterator();
            while ( infoItera.hasNext() )
            {
                CurveRequest requestInfo = (CurveRequest)infoItera.next();
                if ( requestInfo.getDataPath() != 1 )
                {
                    continue;
                }
                IndicatorData curvedata = requestInfo.getIndicatorData();
                if ( curvedata == null )
                {
                    continue;
                }
                // Display mode 5 receives no real-time points.
                if ( curvedata.getDisplayMode() == 5 )
                {
                    continue;
                }
                // 失败的时候curveResult是空的
                CurveResult curveResult = requestInfo.getIndicatorData().getResult();
                if ( curveResult == null )
                {
                    continue;
                }

                CurveConfig curveObj = curveResult.getCurveConfig();
                if ( curvedata != null && curveObj != null )
                {
                    if ( AppHolder.isTestMode() || requestManager.matchesIndicator( curveStruct, curvedata ) )
                    {
                        // The points are appended to the config inside the cached result, so the
                        // same CurveResult object is sent to the listener again.
                        curveObj.appendRealData( curveStruct, curvedata.getAssistFiles() );
                        Logger.debug( "curvedata", "curvedata_dispatchFenShiRealData_appendRealData:Count = " + curveStruct.getDataCount() );
                        techids.add( Integer.valueOf( curvedata.getTabId() ) );
                        indicatorDataArray.add( curveResult );
                    }
                    else
                    {
                        Logger.warn( "curvedata", "实时数据包异常" );
                    }
                }
            }
            // Unlike dispatchKlineData, the listener is not called when nothing was appended.
            if ( (techids.size() > 0) && indicatorDataArray.size() > 0 )
            {
                dataListener.onResults( techids, indicatorDataArray );
            }
        }
        else//K线数据包
        {
            dispatchKlineData( curveStruct, requestInfoList, majorKline );
        }
    }

    public void query( ArrayList tabidArray, HashMap techConfigModel, HashMap techDataModel, List sourceList, int loadCount, StockFilter filter )
    {
        // A null batch from buildRequests leaves the filter, model map and source list unchanged.
        // The period token starts as "-1" and keeps the last period value found; the stock code
        // likewise carries over from earlier requests.
        String token = "-1";
        int dataPath = -1;
        CopyOnWriteArrayList params = requestManager.buildRequests( tabidArray, loadCount );
        if ( params != null )
        {
        	Logger.debug("curvedata","curvedataCurveDataManager_query:req.size =="+params.size()+"CurveDataManager_query:reqtotal.size =="+requestManager.getAll().size());
            stockFilter = filter;
            modelMap = techDataModel;
            curveSourceList = sourceList;
            String szStockCode = null;
            int state = -1;
            for ( Iterator iterator = params.iterator(); iterator.hasNext(); )
            {
                CurveRequest requestInfo = (CurveRequest)iterator.next();
                CurveRequestInfo crInfo = requestInfo.getRequestInfo();
                int pType = crInfo.getPeriod();
                // The tab id is passed to loadCurveConfig as the request id, which becomes the
                // indicator's tab id.
                int loadcount = crInfo.getTabId();
                boolean isMajorKline = crInfo.isMajorKline();
                int techId = crInfo.getTechId();
                HashMap requestInfoParams = crInfo.getParams();
                if ( requestInfoParams.containsKey( "stockcode" ) )
                {
                    szStockCode = (String)requestInfoParams.get( "stockcode" );
                }
                if ( requestInfoParams.containsKey( "period" ) )
                {
                    token = (String)requestInfoParams.get( "period" );
                }

                // techConfigModel must hold a ConfigGroup for every period in the batch.
                ConfigGroup configGroup = (ConfigGroup)techConfigModel.get( pType );
                minIndex = configGroup.getMinIndex();
                maxIndex = configGroup.getMaxIndex();
                // The chart type comes from group 0, then group 1, or is -1 when neither group has
                // the tech id.
                int charType = configGroup.getConfigs( 0 ).get( techId ) != null ? ((ConfigItem)configGroup.getConfigs( 0 ).get( techId )).getChartType() : configGroup.getConfigs( 1 ).get(
                        techId ) != null ? ((ConfigItem)configGroup.getConfigs( 1 ).get( techId )).getChartType() : -1;

                loadCurveConfig( techId, isMajorKline, charType, loadcount, pType, requestInfo, configGroup );
                if ( requestInfo.getCachedData() != null )
                {
                    // Cached data is replayed at once: mode 0 dispatches as K-line, and mode 1
                    // goes through dispatchData, which also splits real-time from K-line.
                    if ( requestInfo.getRequestMode() == 0 )
                    {
                        dispatchKlineFromBase( (StuffCurveStruct)requestInfo.getCachedData(), params, true );
                    }
                    else if ( requestInfo.getRequestMode() == 1 )
                    {
                        dispatchData( (ComponentEvent2)(StuffCurveStruct)requestInfo.getCachedData(), params, true );
                    }
                }
                // A request with loadedCount 3 gets the group's cached K-line for the current code
                // and period token, if one exists.
                if(requestInfo.loadedCount==3)
                {
                	StuffCurveStruct stuffCurveStruct = requestManager.getCachedKline( szStockCode, token );//得到该个股的K线包
                	if(stuffCurveStruct!=null)
                	requestInfo.getIndicatorData().setStuffCurve(stuffCurveStruct);
                }
                state = requestInfo.quanType;
                dataPath = requestInfo.getDataPath();
            }

            // Only the last request's quanType and data path decide the follow-up: 1 fetches from
            // the network, which requires the period token to parse as an int; 3 queues the batch
            // through requestData with no packet; any other value starts nothing.
            if ( state == 1 )
            {
                requestNetData( params, szStockCode, Integer.parseInt( token ), dataPath );
            }
            else if ( state == 3 )
            {
                requestData( null, params );
            }
        }
    }

    //判断是否是可以处理的请求
    public boolean isSupportedRequest( CurveRequest requestInfo )
    {
        // Major K-line requests are supported for periods 5 and 6, non-major ones only for period
        // 5, and both require a main-board code; a non-major period-6 request returns false.
        return requestInfo.getRequestInfo().isMajorKline() && ((requestInfo.getPeriod() == 5 || requestInfo.getPeriod() == 6) && isMainBoardStock( requestInfo.getStockCode() ))
                || (!requestInfo.getRequestInfo().isMajorKline() && requestInfo.getPeriod() == 5 && isMainBoardStock( requestInfo.getStockCode() ));
    }

    //判断是否是主板个股
    public boolean isMainBoardStock( String szStockCode )
    {
        // True only for exactly six characters starting with "00", "60" or "30". Null, "0001" or a
        // seven-character code give false; only the prefix and length are checked.
        return !(szStockCode == null || szStockCode.length() != 6) && (szStockCode.startsWith( "00" ) || szStockCode.startsWith( "60" ) || szStockCode.startsWith( "30" ));
    }

    public KlineTaskHandler getKlineTaskHandler()
    {
        return klineTaskHandler;
    }

    //不支持的请求，设置错误信息后回调
    public void rejectUnsupported( CurveRequest requestInfo )
    {
        // Both branches disable the indicator. A non-main-board code gets the main-board message;
        // a main-board code gets the period message. Index-act requests get code 2 and linked
        // index codes get code 0. The request must already have indicator data.
        if ( !isMainBoardStock( requestInfo.getStockCode() ) )
        {
            Logger.debug( "curvedata", "mCurveNetModel =该指标只支持主板股票！" );
            CurveRequestInfo requestInfoID = requestInfo.getLinkedRequestInfo();
            requestInfo.getIndicatorData().setEnabled( false );
            if ( CurveIndicatorUtil.isIndexAct( requestInfo ) )
            {
                requestInfo.getIndicatorData().setError( new ErrorInfo( 2, "该指标只支持主板股票！" ) );
            }
            else if ( CurveIndicatorUtil.isIndexCode( requestInfoID ) )
            {
                requestInfo.getIndicatorData().setError( new ErrorInfo( 0, "该指标只支持主板股票！" ) );
            }
        }
        else
        {
            Logger.debug( "curvedata", "mCurveNetModel =该指标只支持日线和周线！" );
            CurveRequestInfo requestInfoID = requestInfo.getLinkedRequestInfo();
            requestInfo.getIndicatorData().setEnabled( false );
            if ( CurveIndicatorUtil.isIndexAct( requestInfo ) && !requestInfo.getRequestInfo().isMajorKline() )
            {
                requestInfo.getIndicatorData().setError( new ErrorInfo( 2, "该指标只支持日线！" ) );
            }
            else if ( CurveIndicatorUtil.isIndexCode( requestInfoID ) )
            {
                requestInfo.getIndicatorData().setError( new ErrorInfo( 0, "该指标只支持日线和周线！" ) );
            }
        }

        // The error is set before the rebuild, so the single result sent to the listener carries
        // it.
        CurveResult curveResult = buildCurveData( requestInfo.getIndicatorData().getStuffCurve(), requestInfo.getIndicatorData(), null, null, null, requestInfo, 1 );
        dispatchSingle( curveResult, requestInfo );
    }

    public void dispatchKlineFromBase( ComponentEvent2 stuffCurveStruct, CopyOnWriteArrayList requestInfoList, boolean majorKline )
    {
        // The packet must be a StuffCurveStruct; the list and the majorKline flag pass through
        // unchanged.
        dispatchKlineData( (StuffCurveStruct)stuffCurveStruct, requestInfoList, majorKline );
    }

    public FenShiTaskHandler getFenShiTaskHandler()
    {
        return fenShiTaskHandler;
    }

    // Request type of a curve type (view request id): 0 K-line, 1 time-share.
    static int resolveRequestType( CurveDataManager2 manager, int index )
    {
        // Gives static callers access to the private mapper, for example
        // resolveRequestType(manager, 9) returns 1.
        return manager.mapPeriodType( index );
    }

}
