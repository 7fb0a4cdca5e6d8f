/*
 * Hosts the floating-ball menu as three tabs. Each tab has its own stack of fragments, so it keeps
 * its drill-down history while the user switches away. onCreate builds the resource arrays and
 * empty stacks, inflates the TabHost, adds the tabs, and selects the one named by the intent's
 * "index" extra. Every tab change goes through the listener, which either adds the tab's first
 * fragment or shows the top of its stack again, and then repaints the tab icons. Back presses and
 * activity results go to the top fragment of the current tab, and the floating toolbar is paused
 * from resume until destroy.
 */
package com.selvotix.sdk.floats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.selvotix.sdk.fragment.BackHandledFragment;
import com.selvotix.sdk.fragment.BaseFragment;
import com.selvotix.sdk.fragment.FloatCustomerServiceFragment;
import com.selvotix.sdk.fragment.FloatGameCenterFragment;
import com.selvotix.sdk.fragment.FloatUserCenterFragment;
import com.selvotix.sdk.interfa.BackHandledInterface;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.util.Constants;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ScreenUtils;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.ViewSize;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * 悬浮球菜单主窗口
 * 
 */
public class FloatMenuMainActivity extends FragmentActivity implements
		BackHandledInterface {
	private TabHost _mTabHost;
	/**
	 * Keyed by tab tag. The last element of each stack is the fragment shown for that tab, and
	 * every fragment in a stack stays added to the container.
	 */
	private HashMap<String, Stack<Fragment>> _mStacks;
	private BackHandledFragment mBackHandedFragment;
	private static final String _TAB_A = "tab_a_identifier";
	private static final String _TAB_B = "tab_b_identifier";
	private static final String _TAB_D = "tab_d_identifier";
	public static final String TAB_INDEX = "index";
	Context mContext = this;
	int [] mDrawableIds;
	int [] mBackground;
	String [] mTags;
	String [] mTabNames;//标签显示文字。
	/**
	 * Set only by the tab-change listener; back handling, popFragments and onActivityResult read
	 * the stack under this tag.
	 */
	String mCurrentTab;
	/**
	 * Filled by createTabView in tab order, so positions 0, 1 and 2 match mTags; updateTab and
	 * resetTab index into these lists and the parallel arrays above.
	 */
	List<ImageView> mWidgetImageList = new ArrayList<ImageView>();
	List<TextView> mWidgetTextList = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initializeTabs reads the arrays built by initData and the TabHost wired
		// up in setupView.
		initData();
		setupView();
		initializeTabs();
	}
	/**
	 * 设置view
	 */
	private void setupView() {
		setContentView(RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_float_menu"));
		_mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		_mTabHost.setup();
		_mTabHost.setOnTabChangedListener(listener);
	}
	/**
	 * 初始化一些数据
	 */
	private void initData(){
		mDrawableIds = new int[]{RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_button_game_center"),
				RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_button_strategy"),
				RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_button_user_center")};
		mBackground = new int[]{RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_button_game_center_bg"),
				RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_button_customer_service_bg"),
				RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_button_account_bg")};
		mTags = new String[]{_TAB_A,_TAB_B,_TAB_D};
		mTabNames = new String[]{
				mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_tab_game_center")),
				mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_tab_strategy")),
				mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_tab_user_center"))
		};
		_mStacks = new HashMap<>();
		int len = mTags.length;
		for (int i = 0; i < len; i++) {
			_mStacks.put(mTags[i], new Stack<Fragment>());
		}
	}

	/**
	 * 初始化fragment
	 */
	private void initializeTabs() {
		try {
			// TabHost.addTab selects tab 0 by itself while its current index is -1. Forcing 0 here
			// stops that automatic selection from firing the listener and adding the game-center
			// fragment before the requested tab.
			Field idcurrent = _mTabHost.getClass().getDeclaredField("mCurrentTab");
			idcurrent.setAccessible(true);
			idcurrent.setInt(_mTabHost, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TabHost.TabSpec spec = null;
		int len = mDrawableIds.length;
		for (int i = 0; i < len; i++) {
			spec = _mTabHost.newTabSpec(mTags[i]);
			// Every tab returns the same container view; the fragments added into it, not the
			// TabHost, supply what each tab shows.
			spec.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					return findViewById(RHelper.getIdResIDByName(mContext, "realtabcontent"));
				}
			});
			spec.setIndicator(createTabView(i));
			_mTabHost.addTab(spec);
		}
		try {
			Field idcurrent = _mTabHost.getClass().getDeclaredField("mCurrentTab");
			idcurrent.setAccessible(true);
			// Resetting to -1 makes the requested index differ from the current one, so
			// setCurrentTab runs and fires the listener even for index 0.
			idcurrent.set(_mTabHost, -1);
			// An index outside 0 to 2 makes mTags[index] throw, which lands in the catch below: a
			// hint toast, then the activity closes.
			int index = getIntent().getIntExtra(TAB_INDEX, 0);
			_mTabHost.setCurrentTab(index);
			updateTab(mTags[index]);
		} catch (Exception e) {
			e.printStackTrace();
			Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "p7725_sdk_exception_hint"));
			finish();
		}
	}
	/**
	 * 获取tabhost的view
	 * @return tabhost的view
	 */
	private View createTabView(int i) {
		View view = LayoutInflater.from(this).inflate(RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_flout_menu_tabs"), null);
		LinearLayout tabsLayout = (LinearLayout) view.findViewById(RHelper.getIdResIDByName(mContext, "tabsLayout"));
		tabsLayout.setBackgroundResource(mBackground[i]);
		ImageView imageView = (ImageView) view.findViewById(RHelper.getIdResIDByName(mContext, "tab_icon"));

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){//运行在竖屏模式
			// The reference width and height are swapped so that W matches the current
			// orientation; for example, a pair held as 1280 by 720 becomes 720 by 1280 in
			// portrait.
			if(ViewSize.W != 720.0f){//初始化屏幕比例分辨率
				float temp = ViewSize.W;
				ViewSize.W = ViewSize.H;
				ViewSize.H = temp;
			}
		}else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏模式
			if(ViewSize.W != 1280.0f){//初始化屏幕比例分辨率切换
				float temp = ViewSize.W;
				ViewSize.W = ViewSize.H;
				ViewSize.H = temp;
			}
		}
		// The icon keeps a 48.5 by 48 size in reference units, scaled to real pixels. A 1080 by
		// 1920 portrait screen with reference 720 by 1280 gives width (int)(1080*48.5/720)=72 and
		// height (int)(1920*48/1280)=72.
		float w_scale = 48.5f /ViewSize.W;
		float h_scale = 48.0f /ViewSize.H;
		int win_h = (int) (dm.heightPixels * h_scale);
		int win_w = (int) (dm.widthPixels * w_scale);
		imageView.getLayoutParams().height = win_h;
		imageView.getLayoutParams().width = win_w;
		mWidgetImageList.add(imageView);
		imageView.setBackgroundResource(mDrawableIds[i]);
		imageView.setTag(mTags[i]);

		TextView tab_text = (TextView) view.findViewById(RHelper.getIdResIDByName(mContext, "tab_text"));
		ScreenUtils screenUtils = new ScreenUtils();
		screenUtils.resetTextSize(mContext, dm, tab_text, 24.0f);
		tab_text.setText(mTabNames[i]);
		mWidgetTextList.add(tab_text);
		return view;
	}

	/**
	 * 按下菜单item后切换到此Tab
	 */
	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			mCurrentTab = tabId;
			updateTab(tabId);
			// An empty stack means the tab has never been opened, so its root fragment is created
			// and added; otherwise the existing top is shown again.
			if(_mStacks.get(tabId).size() == 0){/*
				 * 第一次：
				 */
				if (tabId.equals(_TAB_A)) {
					pushFragments(tabId, new FloatGameCenterFragment(),
							false,true);
				}else if (tabId.equals(_TAB_B)) {
					pushFragments(tabId, new FloatCustomerServiceFragment(),
							false,true);
				}else if (tabId.equals(_TAB_D)) {
					pushFragments(tabId, new FloatUserCenterFragment(),
							false,true);
				}
			}else {
				pushFragments(tabId, _mStacks.get(tabId).lastElement(),
						false, false);
			}
		}
	};

	/**
	 * 切换菜单图标
	 * @param tabId
	 * 		 当前的标签Tag
	 */
	private void updateTab(String tabId) {
		resetTab();
		if (tabId.equals(_TAB_A)) {
			mWidgetImageList.get(0).setBackgroundResource(RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_icon_game_center_on"));
			mWidgetTextList.get(0).setTextColor(getResources().getColor(RHelper.getColorResIDByName(mContext, "p2y9y_sdk_tab_text_color_selected")));
		}else if (tabId.equals(_TAB_B)) {
			mWidgetImageList.get(1).setBackgroundResource(RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_icon_raiders_on"));
			mWidgetTextList.get(1).setTextColor(getResources().getColor(RHelper.getColorResIDByName(mContext, "p2y9y_sdk_tab_text_color_selected")));
		}else if (tabId.equals(_TAB_D)) {
			mWidgetImageList.get(2).setBackgroundResource(RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_icon_account_on"));
			mWidgetTextList.get(2).setTextColor(getResources().getColor(RHelper.getColorResIDByName(mContext, "p2y9y_sdk_tab_text_color_selected")));
		}
	}



	/**
	 * 重置Tab上各个图标
	 */
	private void resetTab() {
		// The size checks skip repainting while createTabView has not yet filled all entries.
		int len = mTags.length;
		if(mWidgetImageList.size() == len){
			for (int i = 0; i < len; i++) {
				mWidgetImageList.get(i).setBackgroundResource(mDrawableIds[i]);
			}           
		}
		if(mWidgetTextList.size() == len){
			for (int i = 0; i < len; i++) {
				mWidgetTextList.get(i).setTextColor(getResources().getColor(RHelper.getColorResIDByName(mContext, "p2y9y_sdk_tab_text_color")));
			}           
		}
	}


	/**
	 * 处理Fragment的委托方法
	 */
	public void pushFragments(String tag, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Hides the top of every stack, the target's included, then shows the target; within one
		// transaction the later show wins. The add path hides the same tops, then pushes and adds.
		for (int i = 0; i < mTags.length; i++) {
			Stack<Fragment> stack = _mStacks.get(mTags[i]);
			if (stack.size() > 0) {
				Fragment stackTop = stack.lastElement();
				ft.hide(stackTop);
			}
		}
		// The show path expects a fragment that is already added. The add path pushes first, so
		// the stack and the fragment manager agree on the new top.
		if (!shouldAdd) {
			ft.show(fragment);
		}else {
			_mStacks.get(tag).push(fragment);
			ft.add(RHelper.getIdResIDByName(mContext, "realtabcontent"), fragment);
		}
		ft.commit();
	}
	/**
	 * 退出此Fragment
	 */
	@SuppressWarnings("unchecked")
	public void popFragments() {
		// Reads the fragment below the top before popping, so the current stack must hold at least
		// two entries; onBackPressed calls this only when the size is not 1.
		Fragment fragment = _mStacks.get(mCurrentTab).elementAt(
				_mStacks.get(mCurrentTab).size() - 2);
		Fragment top = _mStacks.get(mCurrentTab).pop();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.remove(top).show(fragment);
		ft.commit();
	}
	/**
	 * 返回键点击处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onBackPressed() {
		// A fragment registered through setSelectedFragment gets the first chance; the current
		// tab's top fragment decides only when that one returns false. A true answer from the top
		// pops one level, or leaves the activity if it is the tab's root; a false answer leaves
		// the activity directly.
		if (mBackHandedFragment == null
				|| !mBackHandedFragment.onBackPressed(true)) {
			if (((BaseFragment) _mStacks.get(mCurrentTab).lastElement())
					.onBackPressed(true)) {
				if (_mStacks.get(mCurrentTab).size() == 1) {
					super.onBackPressed();
				} else {
					popFragments();
				}
			} else {
				super.onBackPressed();
			}
		} else {
			Print.out("mBackHandedFragment");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// DETAIL_RESULT_CODE closes the menu, and BINDING_RESULT_CODE refreshes the top of the
		// user-center tab. After that, the result is forwarded to the current tab's top fragment,
		// if there is one.
		if(resultCode == Constants.DETAIL_RESULT_CODE)
			((Activity)mContext).finish();
		if(resultCode == Constants.BINDING_RESULT_CODE)
			((FloatUserCenterFragment)_mStacks.get(_TAB_D).lastElement()).initView();
		if (_mStacks.get(mCurrentTab).size() == 0) {
			return;
		}
		_mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatManager.onPause();// 暂停显示工具栏
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatManager.onResume();
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}
}
