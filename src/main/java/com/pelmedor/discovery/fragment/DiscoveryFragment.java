/*
 * Shows the sub-menu of one menu item either as a vertical list of grouped rows or as a
 * four-column grid, and routes taps on those entries. onCreateView reads the item, restores the
 * saved list or grid choice and posts a message. The handler then runs initView, which builds both
 * views from the item's layout containers and the main menu map, and initHomeClick, which installs
 * the tap handler on the shared MenuBinder. A later OnCreateEvent repeats that rebuild. The tap
 * handler throttles taps, checks permissions through the authority component when one is
 * available, then opens a screen chosen by the item's type and business.
 */
package com.pelmedor.discovery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.collect.manager.DataCollectManager;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplateTwoStage.utils.Util;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.OnCreateEvent;
import com.jh.templateinterface.interfaces.BaseFragment_;
import com.jh.templateinterface.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.pelmedor.commonlib.R;
import com.pelmedor.discovery.View.CustomGridView;
import com.pelmedor.discovery.adapter.GridViewAdapter;
import com.pelmedor.discovery.utils.ImageUtils;
import com.pelmedor.discovery.utils.SharePreferenceUtils;
import com.pelmedor.moremenu.MoreMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoveryFragment extends BaseFragment_ implements View.OnClickListener {

	private View view;
	private LinearLayout listView_layout;
	private CustomGridView gridView;
	private ScrollView scrollView;
	private GridViewAdapter adapter;
	private Button back;
	private MenuBinder menuBinder;

	private SharePreferenceUtils sharePreferenceUtils;
	private JHMenuItem menuItem;
	/**
	 * Menu items matched while building the list; the grid adapter is filled from this same list,
	 * so both views show the same entries.
	 */
	protected List<JHMenuItem> items = new ArrayList<JHMenuItem>();
	private ImageView search, change_button;
	private Bundle bundle;
	private IGetAuthority mIGetAuthority;
	/**
	 * Runs the rebuild as a queued message instead of inline, so it happens after the current call
	 * returns; it rebinds the click handler every time it runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initView(view);
			initHomeClick();
			super.handleMessage(msg);
		}
	};

	/**
	 * Registering here lets onEventMainThread receive OnCreateEvent; onDestroy unregisters so a
	 * destroyed fragment no longer rebuilds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventControler.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventControler.getDefault().unregister(this);
	}

	public void onEventMainThread(OnCreateEvent event) {
		// Skipped until onCreateView has run, because initView works on the views found there.
		if (view != null)
			handler.sendEmptyMessage(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		menuBinder = new MenuBinder(getActivity());

		// The item comes from the activity's intent first, and from the fragment arguments only if
		// the intent has none. With no item, the bare layout is returned and nothing is built.
		view = inflater.inflate(R.layout.fragment_discovery, null);
		menuItem = (JHMenuItem) getActivity().getIntent().getSerializableExtra("JHMenuItem");
		bundle = getArguments();
		if (menuItem == null && bundle != null) {
			menuItem = (JHMenuItem) bundle.getSerializable("JHMenuItem");
		}
		if (menuItem == null)
			return view;
		TextView textView = (TextView) view.findViewById(R.id.defaultpapertitle);
		textView.setText(menuItem.getName());

		if (bundle != null) {
			// The back button is shown only when the arguments ask for the title to be hidden.
			boolean isHideTitle = bundle.getBoolean("isHideTitle");
			if (isHideTitle) {
				view.findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
			}
		}

		back = (Button) view.findViewById(R.id.btnBack);
		back.setOnClickListener(this);
		search = (ImageView) view.findViewById(R.id.search);
		listView_layout = (LinearLayout) view.findViewById(R.id.listView_layout);
		gridView = (CustomGridView) view.findViewById(R.id.gridView_layout);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView_layout);
		change_button = (ImageView) view.findViewById(R.id.change);
		change_button.setOnClickListener(this);
		view.findViewById(R.id.search).setOnClickListener(this);
		sharePreferenceUtils = SharePreferenceUtils.newInstance();
        String state=sharePreferenceUtils.getState();
		// An empty saved state counts as list mode and is stored back as "list", so later reads
		// see an explicit value. A value other than "list", "" or "gird" leaves the layout's
		// default visibility and saves nothing.
		if ("list".equals(state)||"".equals(state)) {
			scrollView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			change_button.setBackgroundResource(R.drawable.qiehuan_well_discovery);
			sharePreferenceUtils.saveState("list");
		} else if ("gird".equals(state)) {
			scrollView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			change_button.setBackgroundResource(R.drawable.qiehuan_list_discovery);
			sharePreferenceUtils.saveState("gird");
		}

		// May be null when no authority component is available; the click handler then skips every
		// permission check.
		mIGetAuthority = (IGetAuthority) ImplerControl.getInstance().getImpl("authority", "IGetAuthority", null);
		handler.sendEmptyMessage(0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		
		// Clears the list container and the items list first, so each rebuild replaces the rows
		// instead of appending duplicates.
		if(menuItem == null){
			return;
		}
		search.setVisibility(View.GONE);
		listView_layout.removeAllViews();
		items.clear();
		String oneColumID = null;
		if (menuItem != null)
			oneColumID = menuItem.getId();
		if (oneColumID == null)
			return;

		ArrayList<Container> cs = null;
		try {
			// Any failure while loading the layout is treated as if there were no layout, and the
			// view stays empty.
			cs = LayoutControllerImpl.getInstance().getLayout(oneColumID);
		} catch (Exception e) {
		}

		if (cs == null) {
			return;
		}

		MenuControllerImpl impl = MenuControllerImpl.getInstance();
		HashMap<String, JHMenuItem> mainMenu = null;
		// Without a menu controller an empty map is used, so every widget falls through as
		// unmatched.
		if (impl == null) {
			mainMenu = new HashMap<String, JHMenuItem>();
		} else {
			mainMenu = impl.getMainMenu();
		}

		if (cs == null)
			return;
		else {
			for (int i = 0; i < cs.size(); i++) {
				Container c = cs.get(i);

				// Each top-level container becomes one vertical group of rows.
				LinearLayout l = new LinearLayout(getActivity());
				l.setOrientation(LinearLayout.VERTICAL);
				ArrayList<Object> elements = c.elements;
				for (int j = 0; j < elements.size(); j++) {
					Object obj = elements.get(j);
					if (obj instanceof Widget) {
						Widget w = (Widget) obj;
						LayoutInflater inf = LayoutInflater.from(getActivity());
						View itemView = inf.inflate(R.layout.discovery_menu_item, null);
						// The divider is hidden on the row for the last element in the container,
						// checked against all elements, not only widgets.
						if (j == elements.size() - 1) {
							itemView.findViewById(R.id.line).setVisibility(View.GONE);
						}
						String name = null;
						JHMenuItem item = null;
						// A widget whose id is not in the main menu still gets a row, but with no
						// title and a null item passed to the icon and click binding; it is not
						// added to the grid's list.
						if (mainMenu.containsKey(w.id)) {
							item = mainMenu.get(w.id);
							name = item.getName();
							items.add(item);
						}
						TextView textView = (TextView) itemView.findViewById(R.id.title);
						if (name != null) {
							textView.setText(name);
						}
						ImageUtils.setImageIcon(item, (ImageView) itemView.findViewById(R.id.icon), 50, 50);
						menuBinder.setClickListener(itemView, item);
						l.addView(itemView);
					}

					if (obj instanceof Container) {
						Container ct = (Container) obj;
						JHMenuItem menuItem = null;
						// A nested container placed at "title_right" puts its first widget's menu
						// item on the title-bar search icon, which stays hidden unless such an
						// item is found.
						if ("title_right".equals(ct.position)) {
							if (ct.elements.size() > 0) {
								Object obj1 = ct.elements.get(0);
								if (obj1 instanceof Widget) {
									Widget w = (Widget) obj1;
									menuItem = mainMenu.get(w.id);
								}
								if (menuItem != null) {
									ImageUtils.setImageIcon(menuItem, search, 50, 50);
									search.setVisibility(View.VISIBLE);
									menuBinder.setClickListener(search, menuItem);
								}
							}

						} else if ("title_left".equals(ct.position)) {

						}
					}

				}
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first group gets 20 px above and below it and later groups get 20 px below
				// only, so groups are separated by exactly 20 px.
				if (i == 0) {
					p.setMargins(0, 20, 0, 20);
				} else {
					p.setMargins(0, 0, 0, 20);
				}
				listView_layout.addView(l, p);
			}

			// The adapter and the four-column setting are created once; on later rebuilds the
			// existing adapter is given the new items.
			if (adapter == null) {
				adapter = new GridViewAdapter(getActivity(), menuBinder);
				gridView.setNumColumns(4);
				gridView.setAdapter(adapter);
				adapter.setGridView(items, 0, 0);
			}else{
				adapter.setGridView(items, 0, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change) {
			String state=sharePreferenceUtils.getState();
			// An empty state switches to grid mode, just as list mode does.
			if ("list".equals(state)||"".equals(state)) {
				// 九宫格模式
				scrollView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				sharePreferenceUtils.saveState("gird");
				change_button.setBackgroundResource(R.drawable.qiehuan_list_discovery);
			} else if ("gird".equals(state)) {
				scrollView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				sharePreferenceUtils.saveState("list");
				change_button.setBackgroundResource(R.drawable.qiehuan_well_discovery);
			}
		}else if(v.getId() == R.id.btnBack){
			getActivity().finish();
		}
	}

	/**
	 * Time of the last accepted tap; it starts at zero, so the first tap always passes.
	 */
	private long lastClickTime;
	private static final int MIN_CLICK_DELAY_TIME = 1000;

	private void initHomeClick() {
		menuBinder.setHandler(new DefaultMenuClickHandler() {

			// Accepts a tap only if more than 1000 ms have passed since the last accepted one; for
			// example, after a tap at 5000 a tap at 5800 (800 ms) is ignored and returns false,
			// while one at 6100 (1100 ms) is accepted.
			public boolean click(Context context, JHMenuItem item) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
				} else {
					return false;
				}
				// Items flagged as parents open the two-stage rectangle screen directly and are
				// recorded through the data collection manager, skipping the permission checks
				// below.
				if (item.getParentflag() == 1) {
					Util.goRectangleTwoStage(getActivity(), item.getId());
					DataCollectManager.collectDataByCurrentServiceType("0x0007", item == null ? null : item.getId());
					return true;
				} else {
					// 域名替换
					IPublicClientCache cache = (IPublicClientCache) ImplerControl.getInstance().getImpl(
							CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
					// Lets the client cache component rewrite the item's domain before it is used,
					// when that component is available.
					if (cache != null) {
						cache.domainReplace(item);
					}
					if (mIGetAuthority != null) {
						// Items flagged as news-cancel are first checked with authority 0. Each
						// denied check returns true, so the tap counts as handled and nothing
						// opens.
						if (item.isNewsCancel()) {
							// 判断是否新闻频道菜单增加了权限
							if (!mIGetAuthority.showToast(context, "PlacerAuthority", 0,
									item.getNavigateNote())) { // 用户没有权限，不可以点击
								return true;
							}
						}
						int authority = mIGetAuthority.getAuthority(item.getAuthority(), "PlacerAuthority",
								null);
						if (!mIGetAuthority.showToast(context, "PlacerAuthority", authority,
								item.getNavigateNote())) {
							return true;
						}
						// For news columns, the extended JSON can carry its own authority group,
						// which is checked as well. If the JSON cannot be parsed, that extra check
						// is skipped.
						if ("NewsColumn".equals(item.getBusiness())) {
							String extended = item.getExtended().trim();
							SideiItemDto sd = null;
							try {
								sd = GsonUtil.parseMessage(extended, SideiItemDto.class);
							} catch (GsonUtil.JSONException e) {
								e.printStackTrace();
							}
							if (sd != null) {
								// 判断是否新闻频道增加了权限
								authority = mIGetAuthority.getAuthority(sd.getAuthorityGroup(),
										"PlacerAuthority", null);
								if (!mIGetAuthority.showToast(context, "PlacerAuthority", authority,
										item.getNavigateNote())) {
									return true;
								}
							}
						}
					}
					// Function items with both extended data and a business name open in
					// RectangleContentActivity through a posted ClickEvent. A function item whose
					// business is the stage-two template opens the two-stage screen instead.
					if (!TextUtils.isEmpty(item.getExtended().trim()) && item.getType().equals("function")
							&& !TextUtils.isEmpty(item.getBusiness().trim())) {
						ClickEvent event = new ClickEvent("", 0);
						event.setContext(getActivity());
						event.setObject(item);
						event.setClas(RectangleContentActivity.class);
						EventControler.getDefault().post(event);
					} else if (item.getType().trim().equals("function")
							&& !TextUtils.isEmpty(item.getBusiness().trim())
							&& item.getBusiness().trim().equals(TemplateConstants.TEMPLATE_STAGETWO_NAME)) {
						Util.goRectangleTwoStage(getActivity(), item.getId());

					} else {
						if (item.getParentflag() == 1) {
							// 第三类按钮，展示为一级列表，直接打开二级界面
							MoreMenuActivity.StartMoreMenuActivity(context, item.getName(), item.getId(),
									RectangleContentActivity.class);
						} else {
							// Anything else falls back to the default menu handling.
							return super.click(context, item);
						}
					}
				}
				return true;

			}

			// Side items always open in RectangleContentActivity through a posted ClickEvent,
			// without the throttle or permission checks.
			public boolean click(Context context, SideiItemDto item) {
				ClickEvent event = new ClickEvent("", 0);
				event.setContext(getActivity());
				event.setObject(item);
				event.setClas(RectangleContentActivity.class);
				EventControler.getDefault().post(event);
				return true;
			}
		});
	}

}
