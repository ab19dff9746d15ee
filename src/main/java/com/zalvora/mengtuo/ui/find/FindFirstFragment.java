/*
 * Builds the tabbed discovery screen. It fetches the article class list, puts a fixed first entry
 * at the front, and creates one FindFragment per class inside a ViewPager. A TabLayout mirrors
 * that pager. Each page gets its class bean through setOrderType before it is added to the
 * adapter, and the tabs are set up only after the adapter is attached.
 */
package com.zalvora.mengtuo.ui.find;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.TabLayoutFragmentPageAdapter;
import com.zalvora.mengtuo.base.BaseFragment;
import com.zalvora.mengtuo.bean.FindClassBean;
import com.zalvora.mengtuo.bean.Navbean;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.ArrayList;

public class FindFirstFragment extends BaseFragment{

	private static final String TAG = "";
	
	private TabLayout tl_home;
	private ViewPager rv_logestic;
	private ArrayList<Navbean> beanList;
	private TabLayoutFragmentPageAdapter<FindFragment> mAdapetr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_first_find_view, container,false);
        MyExceptionHandler.getInstance().setContext(getActivity());
		initViewID(view);
		return view;
	}
	

	public void initViewID(View view) {	
		tl_home = view.findViewById(R.id.tl_home);
        rv_logestic = view.findViewById(R.id.rv_logestic);
        beanList = new ArrayList<Navbean>();
		loadUIData();
    }

	public void loadUIData() {
		RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.7/index.php?act=cms_article&op=class",new RemoteDataHandler.Callback() {
		    @Override
		    public void dataLoaded(ResponseData data) {
		    	// The response can arrive after the fragment has detached. In that case
		    	// getActivity is null and the result is dropped.
		    	if (getActivity() == null) return;
		    	if(data.getCode()== 200){
		    		ArrayList<FindClassBean> findClassBeanList = FindClassBean.newInstanceList(data.getJson());
		    		// A fixed entry with empty first and last fields is inserted at index 0, so
		    		// the first tab always shows it ahead of the server classes.
		    		FindClassBean findClassBean = new FindClassBean("", "推荐", "");
		    		findClassBeanList.add(0, findClassBean);
		    		showHome1(findClassBeanList);
		    	}else {
					Toast.makeText(getActivity(),R.string.load_error, Toast.LENGTH_SHORT).show();
				}
		    }
		});
    }
	
	private void showHome1(ArrayList<FindClassBean> findClassBeansList) {
		// The child fragment manager is used because the pages are nested inside this fragment.
		mAdapetr = new TabLayoutFragmentPageAdapter<FindFragment>(getChildFragmentManager());
		for (int i = 0; i < findClassBeansList.size(); i++) {
			FindFragment findFragment = new FindFragment();
			// The class bean must be set here, before the page's view exists, because the page
			// reads it when it loads.
			findFragment.setOrderType(findClassBeansList.get(i),"",context);
			mAdapetr.addFragment(findClassBeansList.get(i).getClass_name(),findFragment);		
		}		
		rv_logestic.setAdapter(mAdapetr);
		// The tabs are created from the pager's current adapter, so the adapter must be set first.
		tl_home.setupWithViewPager(rv_logestic);
		// Tabs are scrollable because the number of classes comes from the server and can exceed
		// the screen width.
		tl_home.setTabMode(TabLayout.MODE_SCROLLABLE);
	}
	

}
