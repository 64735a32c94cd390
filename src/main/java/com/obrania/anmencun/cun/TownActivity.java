/*
 * Shows the towns belonging to the mId passed in the launch bundle as a single-column list;
 * tapping a row opens CunActivity for that town. onCreate builds the list adapter first, then
 * wires pull-to-refresh and load-more to getData and getXiangList, starts the first request and
 * sets up the title bar. getXiangList's success callback clears and refills categoryCollection in
 * place and refreshes categoryAdapter, which was built around that same list. An event with type
 * code 10009 closes the screen.
 */
package com.obrania.anmencun.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.obrania.anmencun.MActivity;
import com.obrania.anmencun.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.RemenBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.present.MusicPresent;
import com.example.threelibrary.search.SearchParentActivity;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.view.title.TitlePrimary;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * paramBundle, thisActivity, commonTitleBar and hasEvenBus are not declared here; they are
 * inherited from MActivity or its ancestors.
 */
public class TownActivity extends MActivity
{

	private TitlePrimary haveInTitle, hotList;


	public MusicPresent musicPresent;

	private String name;
	private BaseRecyclerAdapter<RemenBean> mAdapter;
	private BaseRecyclerAdapter<SuperBean> categoryAdapter;
	private BaseRecyclerAdapter<SuperBean> joinAdapter;
	private BaseRecyclerAdapter<SquareBean> historySquareAdapter;
	public WrapRecyclerView recyclerView;
	private WrapRecyclerView categoryRecyclerView;
	private WrapRecyclerView joinRecyclerView;
	private WrapRecyclerView historyRecyclerView;
	private LinearLayoutManager linearLayoutManager;
	private boolean loadState = true;
	public TextView title;
	List<RemenBean> collection = new ArrayList<>();
	List<SuperBean> categoryCollection = new ArrayList<>();
	List<SuperBean> joinCollection = new ArrayList<>();
	List<SquareBean> historySquareCollection = new ArrayList<>();
	private int CategoryId;
	SmartRefreshLayout refreshLayout;
	private boolean noMore = false;
	private String albumId = "wuqu";
	private int page = 1;
	long lastId = 999999999L;

	@Override
	public void dobusiness(final Context mContext, int index)
	{
	}

	@Override
	public void doEvent(EventUtil event){
		// Type code 10009 finishes this screen; super.doEvent still runs afterwards, so the base
		// class keeps its own handling for every event.
		if(event.getTypeCode()==10009){
			finish();
		}
		super.doEvent(event);
	}
	private String xima_name;
	public boolean status;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Android accepts requestWindowFeature only before content is added, so this must stay
		// ahead of setContentView or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_province);
		hasEvenBus = true;
		Minit(this, false);
		// The bundle is read only when present; the title it holds is kept in xima_name.
		if (paramBundle != null)
		{
			xima_name = paramBundle.getString("title");
		}
		// The adapter is built before getData runs, so the success callback in getXiangList
		// finds categoryAdapter already set.
		initCategoryRecyclerView();
		// The layout is shared with another screen, so its prompt text is replaced and its
		// recent-items block is hidden.
		findTextView(R.id.choose_text).setText("请选择要加入的乡镇");
		findViewById(R.id.recentLayout).setVisibility(View.GONE);
		refreshLayout = findViewById(R.id.refreshLayout);
		TrStatic.noRefresh(refreshLayout);
		// getXiangList sends no page value, so both refresh and load-more replace the whole
		// list with the server's response.
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){

			@Override
			public void onLoadMore(RefreshLayout refreshLayout){
				// noMore is set only by adapterList, which none of the shown load paths call, so
				// this branch depends on that method having run.
				if(noMore) {
					refreshLayout.finishLoadMoreWithNoMoreData();
				}
				page++;

				getXiangList();
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout){
				// Refresh resets page to 1 before reloading, so a later adapterList call would
				// treat its data as a first page.
				page = 1;
				getData();
			}
		});
		getData();
		initSearch();
	}


	/**
	 * The search field is made non-focusable, so typing is impossible here; a tap on it opens
	 * SearchParentActivity instead (see the click listener below).
	 */
	public void initSearch(){
		commonTitleBar = findViewById(R.id.commonTitleBar);
		if (commonTitleBar.etSearchHint != null)
		{
			commonTitleBar.etSearchHint.setHint("搜索");
			commonTitleBar.etSearchHint.setCursorVisible(false);
			commonTitleBar.etSearchHint.clearFocus();
			commonTitleBar.etSearchHint.setFocusable(false);
		}

		//先设置监听
		//监听所有 action 点击
		commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener()
		{
			@Override
			public void onClicked(View v, int action, String extra)
			{
				// Title bar actions 1 and 2 both close the screen; any other action code is
				// ignored.
				if (action == 1)
					finish();
				if (action == 2)
					finish();

			}
		});


		//输入框文字变化监听
		commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTitleBarTextChangeListener()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Text changes are only logged; no filtering of the list happens here.
				Logger.d("输入了");
				Logger.d(s);
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});


		commonTitleBar.setFocusListener(new CommonTitleBar.OnTitleBarFocusListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{

			}
		});
		commonTitleBar.etSearchHint.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(thisActivity, SearchParentActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * The only data source for this screen; both the first load and refresh go through here to
	 * getXiangList.
	 */
	public void getData(){
		getXiangList();
	}
	public void initCategoryRecyclerView(){
		categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
		categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// A staggered grid with a span count of 1 lays items out as a plain vertical list.
		categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		// The adapter is kept in categoryAdapter for later refresh calls and wraps
		// categoryCollection, which is why getXiangList refills that list instead of replacing it.
		categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(categoryCollection){
			@Override
			protected int getMyItemViewType(SuperBean model){
				return R.layout.item_category;
			}

			@Override
			protected void onBindViewHolder(SmartViewHolder holder, SuperBean model, int position, int viewPosition){
				holder.setNormalImg(R.id.title_img, model.getCoverImg(), thisActivity);
				holder.text(R.id.item_title, model.getName());
				// The intro line shows the name as well; the model supplies no separate
				// description here.
				holder.text(R.id.intro, model.getName());
				SuperTextView guanzhu = (SuperTextView) holder.viewGroup(R.id.guanzhu);
				// The follow button from the shared item layout is hidden for towns.
				guanzhu.setVisibility(View.GONE);
				holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Concatenating with "" turns values into strings; a null id or name
						// becomes the text "null" rather than a missing extra.
						bundle.putString("mId", model.getmId() + "");
						bundle.putString("titleBar", model.getName() + "");
						intent.putExtras(bundle);
						intent.setClass(thisActivity, CunActivity.class);
						startActivity(intent);
					}
				});
			}
		});
	}
	/**
	 * Parses a RemenBean page: an empty page sets noMore; page 1 replaces collection and refreshes
	 * mAdapter, and later pages append and pass only the new items to loadMore.
	 */
	public void adapterList(String json){

		ResultBean<RemenBean> result = ResultUtil.getDataList(json, RemenBean.class);
		Collection dataList = result.getDataList();
		if(dataList.size() == 0) {
			noMore = true;
		}
		if(page == 1) {
			collection.clear();
			collection.addAll(dataList);
			mAdapter.refresh(collection);
		} else {
			collection.addAll(dataList);
			mAdapter.loadMore(dataList);
		}
	}
	public void getXiangList(){
		// The endpoint is TrStatic.API plus the path, filtered by the mId string taken from the
		// launch bundle.
		RequestParams params = TrStatic.getParams(TrStatic.API + "/getXiangList");
		params.addQueryStringParameter("mId", paramBundle.getString("mId"));
		TrStatic.getWebData(params, new TrStatic.XCallBack(){
			@Override
			public void onSuccess(String json, int type){
				// On success the whole town list is replaced by the response, whatever page is.
				ResultBean<SuperBean> result = ResultUtil.getDataList(json, SuperBean.class);
				List<SuperBean> dataList = result.getDataList();
				categoryCollection.clear();
				categoryCollection.addAll(dataList);
				categoryAdapter.refresh(categoryCollection);
			}

			// Cancel, error and finish do nothing, so a failed request leaves the current list on
			// screen unchanged.
			@Override
			public void onCancelled(Callback.CancelledException cex){

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback){

			}

			@Override
			public void onFinished(){

			}
		});
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onDestroy(){
		Logger.d("子类销毁");
		super.onDestroy();
	}
}
