/*
 * Renders a post's comments as a column of TextViews followed by at most one footer: an
 * expand/collapse bar, a loading view or a retry view. showComments reuses, adds or hides comment
 * TextViews and then picks the footer from control, while showLookMoreCommentButton and
 * showLoadingView swap footers. requestMoreComments marks the post as requesting and starts a
 * CommentRequestRunnable thread. handleMessage runs on the Handler this view creates and reacts to
 * a response (what 3), a collapse (4), an expand (5) or any other what as a timeout. It updates
 * the CommentPost in the shared CommentDataModel and tells the CommentLoadFinishedListener. Posts
 * are looked up two ways: by pid with getPost and by index with findPost.
 */
package com.evtanix.android.lgt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.RetryClickListener;
import com.evtanix.optimize.ExpandClickListener;
import com.evtanix.optimize.MoreClickListener;
import com.evtanix.optimize.CommentRequestRunnable;
import com.evtanix.optimize.ExpandCollapseBar;
import com.evtanix.optimize.CommentLoadFinishedListener;
import com.evtanix.optimize.CommentDataModel;
import com.evtanix.optimize.CommentPost;
import com.evtanix.optimize.CommentParser;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.ServerSettings;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.util.List;

/** 
 * @description: 评论区的结构是若干条评论TextView，末尾是ExpandCollapseBar、加载中View或重试View：
 * -------------------------
 * | CommentView
 * |	-------------------------
 * |	| TextView
 * |	| TextView
 * |	| ExpandCollapseBar
 * |	-------------------------
 * -------------------------
 */
public class CommentView extends LinearLayout implements Handler.Callback{

	public static final String TAG = "CommentView";
	/**
	 * Static and overwritten by every init with the app cache directory plus lgt and a trailing
	 * separator, so all instances share the last value set.
	 */
	public static String BASE_FOLDER;
	private ExpandCollapseBar mExpandCollapseBar = null;
	private Handler mHandler = null;
	/** post在mDataModel中的位置，收起时用来通知监听器*/
	private int mPosition;
	private CommentDataModel mDataModel = null;
	/**
	 * Filled from lgt_content_color in init and applied only to the comment TextViews that
	 * showComments creates.
	 */
	private int mTextColor = -1;
	private View mLoadingView = null;
	private TextView mRetryView = null;
	private CommentLoadFinishedListener mCommentLoadFinishedListener = null;
	public static final int COMMENT_REQUEST_COUNT = 20;
	
	public CommentView(Context context) {
		super(context);
		init();
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * 设置数据模型
	 * @param dataModel
	 */
	public void setDataModel(CommentDataModel dataModel){
		mDataModel = dataModel;
	}
	
	/**
	 * 获取数据模型
	 * @return
	 */
	public CommentDataModel getDataModel(){
		return mDataModel;
	}
	
	/**
	 * 获取CommentPost在CommentDataModel中的位置
	 * @return
	 */
	public int getPosition() {
		return mPosition;
	}

	/**
	 * 设置CommentPost的位置
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	public static int getPosition(CommentView view){
		return view.mPosition;
	}
	
	/**
	 * 设置数据加载完成的回调接口
	 * @param listener
	 */
	public void setCommentLoadFinishedListener(CommentLoadFinishedListener listener){
		mCommentLoadFinishedListener = listener;
	}
	
	public static CommentPost findPost(CommentView view, int position){
		return view.findPost(position);
	}
	/**
	 * Looks a post up by index with getPostAt, unlike getPost, which looks it up by pid. Returns
	 * null when no model is set.
	 */
	private CommentPost findPost(int position){
		CommentPost post = null;
		if(mDataModel != null){
			post = mDataModel.getPostAt(position);
		}
		return post;
		
	}
	
	public static Handler getHandler(CommentView view){
		return view.mHandler;
	}
		
	/**
	 * 
	 * @description:组装接口
	 * @param pid 帖子id
	 * @param From 起始id，从0开始
	 * @param LengthOfRequest 请求的总条数
	 * @return
	 */
	private String buildCommentUrl(int pid, int From, int LengthOfRequest){
		String url = null;
		
		if(pid >= 0 && From >= 0)
		{
			if(LengthOfRequest >= 0)
			{
				StringBuilder sb = new StringBuilder(ServerSettings.httpBase() + "/comments/api.php?method=group.getCommentList&return=json&allowHtml=0");
				sb.append("&pid=").append(pid).append("&cid=").append(From).append("&limit=").append(LengthOfRequest);
				url =  sb.toString();
			}
			
		}
		return url;
	}
	
	/**
	 * Called from both constructors. The three footer views are built once here, so later calls
	 * only attach and detach them. Handler(this) binds to the looper of the constructing thread.
	 */
	private void init(){
		mHandler = new Handler(this);
		mTextColor = getResources().getColor(R.color.lgt_content_color);
		BASE_FOLDER = getContext().getCacheDir().getAbsolutePath() + File.separator + "lgt"
		+ File.separator;
		
		mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_lgt_loading, null);
		mExpandCollapseBar = createExpandBar();
		
		mRetryView = new TextView(getContext());
		mRetryView.setText("加载失败,点击重试");
		mRetryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.lgt_comment_text_size));
		mRetryView.setGravity(Gravity.CENTER);
		mRetryView.setTextColor(0xff2b90ee);
		mRetryView.setOnClickListener(new RetryClickListener(this));
	}
	
	/**
	 * 创建expand/collapse bar
	 * @return
	 */
	private ExpandCollapseBar createExpandBar() {
		ExpandCollapseBar expandBar = new ExpandCollapseBar(getContext());
		TextView collapseBtn = new TextView(getContext());
		TextView expandBtn = new TextView(getContext());
		expandBar.addView(collapseBtn);
		expandBar.addView(expandBtn);
		expandBar.collapseView = collapseBtn;
		expandBar.moreView = expandBtn;
		
		collapseBtn.setText("收起");
		collapseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.lgt_comment_text_size));
		collapseBtn.setTextColor(0xff2b90ee);
		collapseBtn.setOnClickListener(new ExpandClickListener(this));
		
		expandBtn.setText("查看更多");
		expandBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.lgt_comment_text_size));
		expandBtn.setPadding(20, 0, 0, 0);
		expandBtn.setTextColor(0xff2b90ee);
		expandBtn.setOnClickListener(new MoreClickListener(this));
		
		return expandBar;
	}

	/**
	 * 显示评论，复用已有的TextView，不足时新建，多余的隐藏
	 * 
	 * @param control
	 * 		评论区末尾按钮的状态，见showLookMoreCommentButton
	 * @param fillParent
	 * 		为false或comments为null时隐藏整个评论区
	 */
	public void showComments(List<? extends CharSequence> comments, int control, boolean fillParent){
		if(comments != null && fillParent)
		{
			// Children 0 to viewCounts-1 are cast as comment TextViews. That holds because any
			// footer is always re-appended after them.
			int viewCounts = getViewCount();
			int listSize = comments.size();
			if(viewCounts <= listSize)
			{
				int offset = 0;
				for(int i = 0;i < viewCounts; i++){
					TextView commentTV = (TextView) getChildAt(i);
					commentTV.setText(comments.get(i));
					commentTV.setVisibility(View.VISIBLE);
					offset++;
				}
				// New views may land after an attached footer. showLookMoreCommentButton below
				// detaches the footer and appends it again, restoring the order. Only new views
				// get the size, padding, color and LinkMovementMethod; reused views keep theirs.
				for(int j = offset; j < listSize; j ++)
				{
					TextView commentTV = new TextView(getContext());
					commentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.lgt_comment_text_size));
					commentTV.setPadding(0, 1, 0, 1);
					commentTV.setTextColor(mTextColor);
					commentTV.setText(comments.get(j));
					commentTV.setVisibility(View.VISIBLE);
					commentTV.setMovementMethod(LinkMovementMethod.getInstance());
					addView(commentTV);
				}
				
			}else {
				// With 5 comment views and 2 comments, views 0 and 1 are updated and views 2 to 4
				// become GONE. They stay attached for later reuse.
				int offset = 0;
				for(int k = 0;k < listSize;k ++){
					TextView commentTV = (TextView) getChildAt(k);
					commentTV.setText(comments.get(k));
					commentTV.setVisibility(View.VISIBLE);
					offset++;
				}
				
				for(int l = offset;l < viewCounts; l ++){
					TextView commentTV = (TextView) getChildAt(l);
					commentTV.setVisibility(View.GONE);
				}
			}
			showLookMoreCommentButton(control);
			setVisibility(View.VISIBLE);
		}else {
			
			setVisibility(View.GONE);
		}
	}
	
	/** 
	 * @description:根据control在评论末尾显示收起/查看更多按钮、加载中View或重试View
	 * @param control
	 * 			1、2、3为按钮的不同组合，4、5为加载中，6为加载失败
	 */
	public void showLookMoreCommentButton(int control){
		// Detaching all three first leaves at most one footer attached, always last. Case 1 shows
		// both buttons with 20 px left padding on more, case 2 shows only collapse, and case 3
		// shows only more without padding. Cases 4 and 5 attach the loading view, 6 attaches the
		// retry view, and any other value leaves no footer.
		removeView(mExpandCollapseBar);
		removeView(mLoadingView);
		removeView(mRetryView);
		
		switch (control) {
		case 1:
			addView(mExpandCollapseBar);
			mExpandCollapseBar.setButtonVisibility(mExpandCollapseBar.collapseView, View.VISIBLE);
			mExpandCollapseBar.moreView.setPadding(20, 0, 0, 0);
			mExpandCollapseBar.setButtonVisibility(mExpandCollapseBar.moreView, View.VISIBLE);
			break;
			
		case 2:
			
			addView(mExpandCollapseBar);
			mExpandCollapseBar.setButtonVisibility(mExpandCollapseBar.collapseView, View.VISIBLE);
			mExpandCollapseBar.setButtonVisibility(mExpandCollapseBar.moreView, View.GONE);
			break;
			
		case 3:
			
			addView(mExpandCollapseBar);
			mExpandCollapseBar.setButtonVisibility(mExpandCollapseBar.collapseView, View.GONE);
			mExpandCollapseBar.moreView.setPadding(0, 0, 0, 0);
			mExpandCollapseBar.setButtonVisibility(mExpandCollapseBar.moreView, View.VISIBLE);
			break;
			
		case 4:
		case 5:
			addView(mLoadingView);
			break;
			
		case 6:
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			mRetryView.setLayoutParams(layoutParams);
			addView(mRetryView);
			break;

		default:
			break;
		}
	}
	
	/**
	 * @description:评论TextView的个数，不含按钮栏、加载中View和重试View
	 * 
	 * @return
	 */
	private int getViewCount(){
		// Example: 6 children with the expand bar attached give 5 comment views. indexOfChild
		// returns -1 for a view that is not attached.
		int viewCounts = getChildCount();
		if(-1 != indexOfChild(mExpandCollapseBar)){
			viewCounts--;
		}
		if(-1 != indexOfChild(mLoadingView)){
			viewCounts--;
		}
		if(-1 != indexOfChild(mRetryView)){
			viewCounts--;
		}
		return viewCounts;
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg != null){
			switch (msg.what) {
			//评论请求返回
			case 3:
				// removeTimeoutMsg runs before the pid lookup, so the matching what is removed
				// from mHandler even when no post matches.
				removeView(mLoadingView);
				removeTimeoutMsg(msg);
				String jsonString = (String) msg.obj;
				CommentPost post = getPost(msg.arg1);
				if(post != null)
				{
					if(jsonString == null || "".equals(jsonString)){
						post.setStatus(6);
						notifyLoadFinished(-1);
						Logger.error(TAG, "handleMessage():WHAT_NEW_COMMENT_jsonString=" + jsonString);
						return false;
					}
					post.setStatus(7);
					// parseComments updates the model for pid arg1. A result of 0 shows every
					// loaded comment, and 2 sets status 6. A result of -8 keeps status 7 and sets
					// the loaded count back to the last loaded count. Any other value leaves
					// status 7 and skips the listener.
					int errorStatus = CommentParser.parseComments(mDataModel, msg.arg1, jsonString);
					if(errorStatus == 0)
					{
						int copyPosition = post.getLoadedCount();
						post.setShowCount(copyPosition);
						notifyLoadFinished(-1); 
					}else if(errorStatus == 2)
					{
						post.setStatus(6);	
						notifyLoadFinished(-1);
					}else if(errorStatus == -8)
					{					
						post.setStatus(7);
						int copyPosition = post.getLastLoadedCount();
						post.setLoadedCount(copyPosition);
						notifyLoadFinished(-1);
					}
				}else {
					Logger.error(TAG, "handleMessage():WHAT_NEW_COMMENT_post is null!");
					return false;
				}
				break;
				
			//收起
			case 4:
				removeView(mLoadingView);
				// Collapse and expand act on mPosition, the index this view was bound to, not on
				// msg.arg1. Collapsing shows 4 comments, the same number the activity's initial
				// request fetches.
				CommentPost post2 = findPost(mPosition);
				if(post2 != null){
					post2.setExpanded(false);
					post2.setShowCount(4);
					notifyLoadFinished(mPosition);
				}
				break;
			
			//展开
			case 5:
				removeView(mLoadingView);
				CommentPost post3 = findPost(mPosition);
				if(post3 != null){
					post3.setExpanded(true);
					post3.setShowCount(post3.getLoadedCount());
					notifyLoadFinished(-1);
				}
				break;
				

			default:
				//请求超时
				if(mDataModel != null){	
					// Any other what, such as a timeout built from arg2 then arg1, gives the post
					// with pid arg1 status 6, as the failure paths above do.
					CommentPost failedPost = mDataModel.getPost(msg.arg1);
					if(failedPost != null){
						failedPost.setStatus(6);
						notifyLoadFinished(-1);
						Logger.info(TAG, "handleMessage():time out msg");
					}
				}
				break;
			}
		}
		return false;
	}
	
	private void removeTimeoutMsg(Message msg){
		if(msg != null){
			StringBuilder sb = new StringBuilder();
			// This rebuilds the timeout's what from arg2 followed by arg1. With arg2 110 and pid
			// 25, that gives 11025. A negative arg1 makes parseLong throw NumberFormatException;
			// a longer value is narrowed to int, as the timeout's what is.
			sb.append(msg.arg2).append(msg.arg1);
			int what = (int) Long.parseLong(sb.toString());
			if(mHandler != null){
				mHandler.removeMessages(what);
				Logger.info(TAG, "removeTimeOutMsg():remove timeout msg,what=" + what);
			}
		}
	}
	
	private CommentPost getPost(int pid){
		CommentPost post = null;
		if(mDataModel != null){
			post = mDataModel.getPost(pid);
		}
		return post;
	}
	
	/**
	 * The position argument is used as a pid: it selects the post through getPost and is written
	 * into the URL as pid. Without a connection, only a 2000 toast is shown and the post's status
	 * is unchanged.
	 */
	public void requestMoreComments(final int position, final int startIndex, final int length){
		if(isConnected(getContext())){
			final CommentPost post = getPost(position);
			if(post != null){
				showLoadingView();
				//标记这条评论正在请求中
				post.setStatus(4);
				final String url = buildCommentUrl(position, startIndex, length);
				// Each call starts a new thread, which is given this view, the pid and the URL.
				new Thread(new CommentRequestRunnable(this, position, url)).start();
			}else {
				Logger.error(TAG, "requestMoreComments():post is null!");
			}
		}else {
			ToastBuilder.make(getContext(), "网络连接失败,请检查您的网络",
					2000, 1).show();
		}
	}
	
	/**
	 * 判断网络是否连接
	 * @param context
	 * @return
	 */
	public boolean isConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isConnectedOrConnecting();
			}
		}
		return false;
	}
	
	/**
	 * Each check keeps addView from being called with a view that already has this parent, which
	 * Android rejects with IllegalStateException. An already attached loading view stays where it
	 * is.
	 */
	public void showLoadingView(){
		if(-1 != indexOfChild(mExpandCollapseBar)){
			removeView(mExpandCollapseBar);
		}
		if(-1 != indexOfChild(mRetryView)){
			removeView(mRetryView);
		}
		if(-1 == indexOfChild(mLoadingView)){
			addView(mLoadingView);
		}
	}
	
	private void notifyLoadFinished(int position){
		if(mCommentLoadFinishedListener != null){
			mCommentLoadFinishedListener.onLoadFinished(position);
		}
	}

}
