/*
 * Loads the group-buy list for one category and shows it in a vertical RecyclerView. The host must
 * call setOrderType first, because onCreateView reaches loadUIspecialData through initViewID, and
 * that reads gc_id from the stored category bean. The request posts gc_id with a progress dialog
 * showing. On HTTP 200 the "data" field is parsed into a PintuanList, and showFindList attaches a
 * new adapter.
 */
package com.zalvora.mengtuo.ui.fightgroups;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.adapter.PintuanListRecyclerAdapter;
import com.zalvora.mengtuo.base.BaseFragment;
import com.zalvora.mengtuo.bean.FightChannelBeanList;
import com.zalvora.mengtuo.bean.FindListBean;
import com.zalvora.mengtuo.bean.PintuanList;
import com.zalvora.mengtuo.common.JsonUtil;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.custom.dialog.MyDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class fightGroupsChannelFragment extends BaseFragment{
	
	private static final String TAG = "";
	
	private static final int REFRESH = 100;
	private static final int LOAD_MORE = 101;
    private int  mode = REFRESH;

	
	private RecyclerView recylerview;
	
	private MyDialog dialog;

	private int isposoin;
	
	private FightChannelBeanList findClassBean;
	
	private ArrayList<FindListBean> findListBeansLists = new ArrayList<FindListBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fight_frament, container,false);
        MyExceptionHandler.getInstance().setContext(getActivity());
        initViewID(view);
        return view;
    }



	public void initViewID(View view){
		recylerview = view.findViewById(R.id.recylerview);	
		loadUIspecialData();
	}
	
	
	private void loadUIspecialData() {
		// The dialog stays up until the callback dismisses it, which happens on both success and
		// failure.
		dialog = MyDialog.showDialog(getActivity(), 2);
		dialog.show();
    	HashMap<String, String> map = new HashMap<String, String>();
		// findClassBean is only assigned by setOrderType, so that call must come before the view
		// is created.
		map.put("gc_id",findClassBean.getGc_id());
		RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.7/index.php?act=pintuan&op=list", map, MyShopApplication.getInstance(),new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				if(data.getCode()==200){
					dialog.dismiss();
					try {
						String json = data.getJson();
						JSONObject jsonObject = new JSONObject(json);
						// The "data" member is read as a string and handed to JsonUtil, which maps
						// it onto PintuanList.
						String dataString = jsonObject.getString("data");
						PintuanList pintuanList = JsonUtil.getBean(dataString, PintuanList.class);
						// A null list leaves the RecyclerView without an adapter, and the screen
						// stays empty with no message.
						if(pintuanList.getList()!=null){
							showFindList(pintuanList);			
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// Any code other than 200 only shows the generic load-error toast. Nothing is
					// retried.
					Toast.makeText(getActivity(),R.string.load_error,Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 选择二级类型
	 */
	public void setOrderType(FightChannelBeanList findClassBean, String key, Context context) {
		// Only the category bean is kept, and it supplies gc_id for the request. The key and
		// context arguments are not stored.
		this.findClassBean = findClassBean;
	}
	
	private void showFindList(PintuanList pintuanList){
		// The layout manager and a fresh adapter are set on each call, so a second result replaces
		// the first list instead of adding to it.
		recylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		PintuanListRecyclerAdapter adapter = new PintuanListRecyclerAdapter(context, pintuanList.getList());
		recylerview.setAdapter(adapter);
	}
	
	
	
}
