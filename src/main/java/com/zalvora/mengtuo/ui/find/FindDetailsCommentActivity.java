/*
 * Shows an article's comments with their replies, and lets the user post, reply to or delete a
 * comment. onCreate reads article_id and the comment count from the Intent and loads the first
 * page. loadCommentData then fills findListBeansList from "list" and hangs replies from "sublist"
 * on each comment. The first load builds the adapter, and later loads replace its data and scroll.
 * The adapter reports taps and deletes through commentHandler. A tap sets the reply target that
 * sendSave uses. Each successful send or delete reloads the list.
 */
package com.zalvora.mengtuo.ui.find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.adapter.FindCommentRecyclerAdapter;
import com.zalvora.mengtuo.bean.FindDetailsCommentBean;
import com.zalvora.mengtuo.bean.FindDetailsSubCommentBean;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.dialog.MyDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindDetailsCommentActivity extends BaseActivity implements View.OnClickListener{
	
	private RecyclerView rv_comment_recylerview;
	private TextView tv_comment_more_button;
	private MyDialog dialog;
	private String article_id;
	private String article_comment_count;
	private ArrayList<FindDetailsCommentBean> findListBeansList = new ArrayList<FindDetailsCommentBean>();
	/**
	 * Sent as the "page" query value. It starts at 10 and grows by 10 after each response that
	 * reports more data.
	 */
	private int page=10;
	/**
	 * Stays true until the first response that reports more data. While true, results rebuild the
	 * adapter; after that they go through replaceAll.
	 */
	private boolean isHasMore = true;
	private FindCommentRecyclerAdapter adapterComment;
	private EditText tvSearchD;
	private TextView tv_send;
	
	private FindDetailsCommentBean findDetailsCommentBean;
	private FindDetailsSubCommentBean findDetailsSubCommentBean;
	
	
	/**
	 * true means the next send is a top-level comment. false means it is a reply to the tapped
	 * comment.
	 */
	private boolean iftype=true;
	private boolean isSub=false;
	
	/**
	 * Holds the old list size before a further page replaces the list, so the view can scroll back
	 * to where the new items start.
	 */
	private int scrollPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_finddetail_commnet);
		MyExceptionHandler.getInstance().setContext(FindDetailsCommentActivity.this);
        article_id = getIntent().getStringExtra("article_id");
        article_comment_count = getIntent().getStringExtra("article_comment_count");
		// The header shows the count string from the Intent followed by the word for comments.
		setCommonHeader(article_comment_count+"条评论");
        initViewID();
        loadCommentData(article_id);
	}
	
	
	private void loadCommentData(String article_id) {	
		dialog = MyDialog.showDialog(this, 2);
		dialog.show();
		// The article id, login key and current page are joined straight into the query string.
		RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.7/index.php?act=cms_comment&op=comment_list&comment_object_id="+article_id+"&key="+MyShopApplication.getInstance().getLoginKey()+"&type=article"+"&page="+page,new RemoteDataHandler.Callback() {
		    @Override
		    public void dataLoaded(ResponseData data) {
				if(data.getCode()== 200){
					dialog.dismiss();
					try {
                        String json = data.getJson();
                        JSONObject jsonObject = new JSONObject(json);
                        String commentString = jsonObject.getString("list");
                        // showComment must run before showSubComment, because replies are matched
                        // against the freshly parsed top-level comments.
                        showComment(commentString);
                        String subCommentString = jsonObject.getString("sublist");
                        showSubComment(subCommentString);
                        // Example: the first load sends page=10 and the response has more. page
                        // becomes 20 and isHasMore becomes false, so the next tap requests page=20
                        // through the replaceAll path.
                        if(data.isHasMore()){
                        	 tv_comment_more_button.setText("查看全部"+article_comment_count+"条评论>");
                        	 page=page+10;
                        	 isHasMore=false;
                        }else{
                        	 // With no more data the button is disabled, so no further page can be
                        	 // requested from it.
                        	 tv_comment_more_button.setText("我是有底线的");
                        	 tv_comment_more_button.setEnabled(false);
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					dialog.dismiss();
					Toast.makeText(FindDetailsCommentActivity.this,R.string.load_error,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	private void showSubComment(String subCommentString) throws JSONException {
		// An empty reply set arrives as the literal "[]". Any other value is parsed as a JSON
		// object keyed by comment_id.
		if(!subCommentString.equals("[]")){//判断非空
		
			JSONObject obj=new JSONObject(subCommentString);
			for (int i = 0; i < findListBeansList.size(); i++) {				
				// isNull is true both for a missing key and for a JSON null, so comments without
				// replies keep whatever reply list they had.
				if(!obj.isNull(findListBeansList.get(i).getComment_id())){
					ArrayList<FindDetailsSubCommentBean> findDetailsSubCommentBeans = FindDetailsSubCommentBean.newInstanceList(obj.getString(findListBeansList.get(i).getComment_id()));
					findListBeansList.get(i).setFindDetailsSubCommentBeans(findDetailsSubCommentBeans);
				}
			}
		}
		
		if(isHasMore){
			LinearLayoutManager mLayoutManager =new LinearLayoutManager(context);
			mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			rv_comment_recylerview.setLayoutManager(mLayoutManager);
			adapterComment = new FindCommentRecyclerAdapter(context,commentHandler, findListBeansList);
			rv_comment_recylerview.setAdapter(adapterComment);
		}else{
			// This branch relies on adapterComment having been built by an earlier load while
			// isHasMore was still true.
			adapterComment.replaceAll(findListBeansList);
			rv_comment_recylerview.scrollToPosition(scrollPosition);
		}
	
	}


	private void showComment(String commentString) {
		if(isHasMore){
			// On the first load the parsed page simply becomes the list.
			findListBeansList = FindDetailsCommentBean.newInstanceList(commentString);
		}else{
			// Example: 10 comments are shown and the next page is loaded. scrollPosition becomes
			// 10, and the new result replaces the list, so the view later scrolls to index 10.
			scrollPosition=findListBeansList.size();
			findListBeansList=FindDetailsCommentBean.newInstanceList(commentString);
		}
	}



	@Override
	public void onClick(View v) {

	}
	
	public void initViewID(){
		rv_comment_recylerview = findViewById(R.id.rv_comment_recylerview);
		tv_comment_more_button = findViewById(R.id.tv_comment_more_button);
		tv_comment_more_button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				loadCommentData(article_id);				
			}
		});
		tvSearchD = findViewById(R.id.tvSearchD);
		tv_send = findViewById(R.id.tv_send);
		tv_send.setOnClickListener( new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The text must pass both the exact-empty check and ShopHelper.isEmpty before
				// anything is sent.
				if(tvSearchD.getText().toString().equals("")||ShopHelper.isEmpty(tvSearchD.getText().toString())){
					Toast.makeText(context,"评论不能为空",Toast.LENGTH_SHORT).show();
				}else{
					sendSave();
				}	
			}
		});
	}
	
	
	private void sendSave() {
		HashMap<String, String> map = new HashMap<String, String>();	
		map.put("comment_object_id",article_id);
		map.put("comment_type","article");
		map.put("comment_message", tvSearchD.getText().toString());
		// iftype turns false after a comment or sub-comment is tapped (handler cases 1 and 3).
		// isSub then decides which bean supplies comment_id. A successful send sets both back, so
		// the next comment is a plain one.
		if(!iftype){//回复某条评论
			if(isSub){
				map.put("comment_id", findDetailsSubCommentBean.getComment_id());
			}else{
				map.put("comment_id", findDetailsCommentBean.getComment_id());
			}
		}
		map.put("key", MyShopApplication.getInstance().getLoginKey());
		RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=cms_comment&op=comment_save", map,new RemoteDataHandler.Callback() {
		    @Override
		    public void dataLoaded(ResponseData data) {
		    	String json = data.getJson();
		    	if(data.getCode()==200){
		    		// The list is cleared and the reply state reset before reloading, so the next
		    		// send is a plain comment unless another one is tapped.
		    		findListBeansList.clear();
		    		tvSearchD.setText("");
		    		tvSearchD.setHint(R.string.comment_hint);
		    		iftype=true;
		    		isSub=false;
		    		loadCommentData(article_id);
		    	}else{
		    		// On failure the raw response JSON is shown as the toast text.
		    		Toast.makeText(context,json,Toast.LENGTH_SHORT).show();
		    	}
		    }		  
		});	
	}
	
	
	
	/**
	 * 评论的handler通信
	 */
	Handler commentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The adapter gets this handler at construction, and each message carries the tapped
			// bean in msg.obj. Codes 1 and 3 pick a reply target, and codes 2 and 4 delete by
			// comment_id.
			switch (msg.what) {
			case 1://评论点击
				findDetailsCommentBean = (FindDetailsCommentBean) msg.obj;
				tvSearchD.setHint("回复 ："+" @"+findDetailsCommentBean.getMember_name());				
				iftype=false;	
				isSub=false;
				break;
			case 2://评论删除
				FindDetailsCommentBean findCommentBean = (FindDetailsCommentBean) msg.obj;
				deletComment(findCommentBean.getComment_id());
				break;
			case 3://子评论点击
				findDetailsSubCommentBean = (FindDetailsSubCommentBean) msg.obj;
				tvSearchD.setHint("回复 ："+" @"+findDetailsSubCommentBean.getMember_name());				
				iftype=false;
				isSub=true;
				break;
			case 4://子评论删除
				FindDetailsSubCommentBean finSubCommentBean = (FindDetailsSubCommentBean) msg.obj;
				deletComment(finSubCommentBean.getComment_id());
				break;
			}
		}
	};


	/**
	 * Top-level comments and replies are deleted the same way, by comment_id with type "article".
	 */
	private void deletComment(String comment_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("comment_type","article");
		map.put("comment_id", comment_id);
		map.put("key", MyShopApplication.getInstance().getLoginKey());
		RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=cms_comment&op=comment_drop", map,new RemoteDataHandler.Callback() {
		    @Override
		    public void dataLoaded(ResponseData data) {
		    	String json = data.getJson();
		    	if(data.getCode()==200){
		    		// A successful delete reloads with the current page value, then toasts the raw
		    		// response JSON.
		    		loadCommentData(article_id);
		    		Toast.makeText(context,json,Toast.LENGTH_SHORT).show();
		    	}else{
		    		Toast.makeText(context,json,Toast.LENGTH_SHORT).show();
		    	}		    
		    }		   
		});
		
	}
	

}
