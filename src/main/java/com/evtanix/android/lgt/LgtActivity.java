/*
 * Shows comment posts in a ListActivity backed by a CommentDataModel and a CommentAdapter.
 * onCreate adds a loading header, installs an empty adapter, sets up the action bar and starts a
 * HandlerThread whose handler uses WorkerCallback. It then loads data: a JSON string passed in the
 * Intent is parsed at once, otherwise InitCommentRunnable runs on its own thread. handleMessage
 * applies results on the main thread: what 0 installs a model, 6 applies a post's first comments,
 * and 1 and 2 only refresh. Any other what counts as a request timeout and gives the post status
 * 6.
 */
package com.evtanix.android.lgt;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evtanix.optimize.WorkerCallback;
import com.evtanix.optimize.InitCommentRunnable;
import com.evtanix.optimize.CommentAdapter;
import com.evtanix.optimize.CommentParser;
import com.evtanix.optimize.CommentDataModel;
import com.evtanix.optimize.CommentPost;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.AdStatistics;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.ServerSettings;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class LgtActivity extends ListActivity implements Handler.Callback {

	private Handler handler = null;
	public static Handler getHandler(LgtActivity activity){
		return activity.handler;
	}

	/** 运行在子线程中的Handler */
	private HandlerThread workerThread = null;
	private Handler workerHandler= null;
	public static Handler getWorkerHandler(LgtActivity activity){
		return activity.workerHandler;
	}

	/** 盛放所有的数据的Model */
	private CommentDataModel dataModel = null;
	public static CommentDataModel getDataModel(LgtActivity activity){
		return activity.dataModel;
	}

	/** 列表的Adapter */
	private CommentAdapter adapter = null;
	private View headerView = null;
	private TextView progressText = null;
	/** onResume时获取焦点的View */
	private View focusView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lgt);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		focusView = findViewById(R.id.focusview);
		focusView.setFocusable(true);

		handler = new Handler(this);

		//创建开始的加载页面
		headerView = createLoadingHeader();
		// The header is added before setListAdapter because ListView on older Android releases
		// rejects addHeaderView once an adapter is set.
		getListView().addHeaderView(headerView);

		//初始化Adapter并setListAdapter
		adapter = new CommentAdapter(this, null);
		setListAdapter(adapter);

		setupActionBar();
		
		// The worker handler is created before loadDataFromIntent, so it already exists when
		// loading starts. releaseResources quits this thread.
		workerThread = new HandlerThread("Comment Requst Thread");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper(), new WorkerCallback(this));

		loadDataFromIntent();
	}
	
	public void loadDataFromIntent(){
        boolean reuqestData = true;
		Intent intent = getIntent();
		if(intent != null){
			String jsonString = intent.getStringExtra("data");
			if(jsonString != null && !"".equals(jsonString)){
				//传递了数据
                reuqestData = false;
                // The position extra is read as a long and cast to int; a missing extra gives 0.
                // The JSON is parsed on the UI thread here, unlike the threaded path below.
                int position = (int) intent.getLongExtra("position", 0);
                dataModel = CommentParser.parseDataModel(0, jsonString);
                getListView().setSelection(position);
                //移除headerview, 显示数据
                getListView().removeHeaderView(headerView);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
		}

        // Runs when there is no Intent or its data extra is missing or empty. The header stays
        // until handleMessage case 0 removes it.
        if(reuqestData){
            new Thread(new InitCommentRunnable(this), "Lgt onCreate Thread").start();
        }
	}
	
	private void setProgressText(String error){
	    if(progressText != null && error != null){
	    	progressText.setText(error);
	    }
	}

	/**
	 * 请求帖子的初始评论，同时发送一条延时的超时消息
	 * 
	 * @param position
	 * 			帖子的pid
	 */
	public void requestInitComment2(int position, Handler handler) {
		if(handler != null){
			String url = buildCommentUrl(position, 0, 4);

			if(url != null && !"".equals(url))
			{
				Log.i("LgtActivity", "requestInitComment():url=" + url);
				
				// The timeout's what is "110" followed by the pid; pid 25 gives 11025. Longer
				// values are parsed as long and narrowed to int. The arg2 of 110
				// lets removeTimeoutMsg rebuild the same number.
				Message msgTimeout = Message.obtain();
				msgTimeout.what = (int) Long.parseLong("110" + position);
				msgTimeout.arg1 = position;
				msgTimeout.arg2 = 110;
				handler.sendMessageDelayed(msgTimeout, 10 * 1000);
				
				
				String jsonString = AppUtils.requestUrl(url);
				Message msg = Message.obtain();
				msg.what = 6;
				msg.obj = jsonString;
				msg.arg1 = position;
				msg.arg2 = 110;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 组装接口
	 * 
	 * @param d
	 * 			帖子的pid
	 * @param From
	 * 			起始id，从0开始
	 * @param LengthOfRequest
	 * 			请求的总条数
	 * @return
	 */
	private String buildCommentUrl(int d, int From, int LengthOfRequest){
		String url = null;
		
		if(LengthOfRequest >= 0 && d >= 0 && From >= 0)
		{
			StringBuilder sb = new StringBuilder(ServerSettings.httpBase() + "/comments/api.php?method=group.getCommentList&return=json&allowHtml=0");
			sb.append("&pid=").append(d).append("&cid=").append(From).append("&limit=").append(LengthOfRequest);
			url =  sb.toString();
		}
		return url;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		AdStatistics.onEvent("52a68878_863");
	}

	@Override
	protected void onResume() {
		super.onResume();

		focusContent();
		AdStatistics.onEvent("52a688bc_917");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}
	
	/**
	 * removeCallbacksAndMessages drops queued timeouts and replies before handler is nulled, so
	 * none of them run after destroy. Quitting the worker thread stops its looper.
	 */
	public void releaseResources(){
		adapter = null;
		getListView().removeAllViewsInLayout();
		getListView().setAdapter(null);
		handler.removeCallbacksAndMessages(null);
		handler = null;
		if(workerThread != null){
			workerThread.quit();
		}
		if(dataModel != null){
			dataModel.release();
		}
		BitmapLoader.getInstance().releaseBitmaps(2);
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		// Always returns true, so Handler's own handleMessage never runs for these messages.
		if(msg == null){
			return false;
		}
		switch (msg.what) {
		case 0:
			// msg.obj may be null. In that case the header stays and shows an error text; the list
			// is refreshed either way.
			dataModel = (CommentDataModel) msg.obj;
			if(headerView != null){
				//显示加载失败
				if(dataModel == null){
					setProgressText("数据请求失败,请稍后再试...");
				}else{
					//移除headerloadingview
					getListView().removeHeaderView(headerView);
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			break;
			
		case 6:
			String jsonString = (String) msg.obj;
			int position = msg.arg1;//pid
			// If the model is missing or has no post for this pid, nothing happens and the timeout
			// stays queued for the default branch.
			if(dataModel != null){
				CommentPost post = dataModel.getPost(position);
				if(post != null){
					removeTimeoutMsg(msg);
					// finishRequest is called before the body is checked, so it also runs for
					// empty replies.
					post.finishRequest();
					if(jsonString == null || "".equals(jsonString)){
						Log.e("LgtActivity", "handleMessage():WHAT_INIT_COMMENT_jsonString=" + jsonString);
						post.setStatus(6);
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
						break;
					}
					post.setStatus(7);
					//第一次请求
					int errorStatus = CommentParser.parseComments(dataModel, position, jsonString);
					if(errorStatus == 0)
					{
						int copyPosition = post.getLoadedCount();
						post.setShowCount(copyPosition);
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}else if(errorStatus == 2){
						post.setStatus(6);
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
			
			
		case 1:
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			break;
			
		case 2:
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			break;
				
		default:
			// Example: pid 25 times out with what 11025 and arg1 25, so post 25 gets status 6 and
			// the list is refreshed.
			if(dataModel != null){		
				Log.i("LgtActivity", "handleMessage():comment_timeount_pid=" + msg.arg1 + ", what=" + msg.what);
				CommentPost failedPost = dataModel.getPost(msg.arg1);
				if(failedPost != null){
					failedPost.setStatus(6);
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
		return true;
	}
	
	/**
	 * Cancels only while handler is set; after releaseResources it is null and this does nothing.
	 */
	private void removeTimeoutMsg(Message msg){
		if(msg != null){
			StringBuilder sb = new StringBuilder();
			sb.append(msg.arg2).append(msg.arg1);
			int what = (int) Long.parseLong(sb.toString());
			if(handler != null){
				handler.removeMessages(what);
				Log.i("LgtActivity", "handleMessage():WHAT_INIT_COMMENT()_remove timeout msg,what=" + what);
			}
		}
	}
	
	/**
	 * Runs only on Honeycomb and later, where getActionBar exists. A VIP user type gets the vip_bg
	 * background; any other user, or no account, gets action_bar.
	 */
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar bar = getActionBar();
			if (bar == null) {
				return;
			}
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			bar.setDisplayShowHomeEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setTitle(R.string.hot_post);
			//ActionBar背景颜色设定
			UserAccount account = AppHolder.getUserAccount();
			if(account != null && AppUtils.isVip(account.getUserType())){
				Drawable drawable = this.getResources().getDrawable(R.drawable.vip_bg);
				bar.setBackgroundDrawable(drawable);
			}else {
				Drawable drawable = this.getResources().getDrawable(R.drawable.action_bar);
				bar.setBackgroundDrawable(drawable);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item; only the home button finishes the activity.
		int id = item.getItemId();
		if(id == android.R.id.home){
			finish();
		}
		return true;
		
	}

	private void focusContent(){
		if(focusView != null){
			focusView.requestFocus();
		}
	}
	
	private View createLoadingHeader(){
	    View headerView = LayoutInflater.from(this).inflate(R.layout.view_lgt_loading, null);
	    progressText = (TextView) headerView.findViewById(R.id.progress_text);
	    return headerView;
	}

}
