package galnolix.apps.periodictable.hd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {
	/**
	 * Rows with isPro set show a badge, unless the IS_EXTRA_BUNDLE preference is true.
	 */
	private class NavigationItem {
		public String title;
		public boolean isPro;

		public NavigationItem(String title, boolean isPro) {
			this.title = title;
			this.isPro = isPro;
		}
	}

	private class NavigationAdapter extends BaseAdapter {
		private class ViewHolder {
			public TextView titleView;
			public CondensedRobotoTextView proBadgeView;
		}

		private Context context = null;
		private LayoutInflater inflater = null;
		/**
		 * Holds its own copy of the list passed in, so later changes to the caller's list do not
		 * show here.
		 */
		private ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();

		public NavigationAdapter(Context context, List<NavigationItem> items) {
			this.context = context;
			// Prefers the PeriodicTable preferences field and falls back to the private PREFS_PT
			// file while that field is null. Either way the result sets the outer isExtraBundle,
			// which getView reads.
			SharedPreferences preferences = ((PeriodicTable) getActivity()).preferences;

			if (preferences == null) {
				preferences = getActivity().getSharedPreferences("PREFS_PT", Context.MODE_PRIVATE);
			}

			isExtraBundle = preferences.getBoolean("IS_EXTRA_BUNDLE", false);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = new ArrayList<NavigationDrawerFragment.NavigationItem>(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they only stay stable while the item list is fixed.
			return position;
		}

		public NavigationItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled row keeps its holder in its tag. Both text and badge visibility are set
			// again below, so a reused row never keeps another item's state.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.row_item_navigation, parent, false);
				holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.proBadgeView = (CondensedRobotoTextView) convertView.findViewById(R.id.tvPro);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			NavigationItem item = items.get(position);
			holder.titleView.setText(item.title);
			holder.proBadgeView.setVisibility(item.isPro && !isExtraBundle ? View.VISIBLE : View.GONE);

			return convertView;
		}
	}

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mActionBarDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	private int mCurrentSelectedPosition = 0;
	private boolean mFromSavedInstanceState;
	private boolean mUserLearnedDrawer;

	/**
	 * Shared with the adapter. It is re-read in onResume(), in the adapter constructor and in
	 * refreshDrawerItems.
	 */
	boolean isExtraBundle = false;

	@Override
	public void onResume() {
		super.onResume();

		isExtraBundle = ((PeriodicTable) getActivity()).preferences.getBoolean("IS_EXTRA_BUNDLE", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the drawer.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// This flag lives in the default shared preferences, not in PREFS_PT.
		mUserLearnedDrawer = sp.getBoolean("navigation_drawer_learned", false);

		// A restored position replaces the default 0. mFromSavedInstanceState also stops setUp
		// from calling openDrawer() on the drawer again.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}

		// Select either the default item (0) or the last selected item.
		selectItem(mCurrentSelectedPosition);

		// Null when no host is attached or after onDetach() has run.
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(mCurrentSelectedPosition);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		// List order defines the positions passed to onNavigationDrawerItemSelected: 0, 1 and 2 in
		// the order added. Reordering changes what each position means to the host.
		List<NavigationItem> items = new ArrayList<NavigationItem>();
		items.add(new NavigationItem(getString(R.string.app_name), false));
		items.add(new NavigationItem(getString(R.string.solubility_chart), true));
		items.add(new NavigationItem(getString(R.string.mass_calculator), true));

		NavigationAdapter adapter = new NavigationAdapter(getActivity(), items);
		mDrawerListView.setAdapter(adapter);

		// Applies the position chosen in onCreate(), which may run before this view exists.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);

		return mDrawerListView;
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Needs the host to have a view with fragmentId. closeDrawer(), openDrawer() and isDrawerOpen() on the layout all act on
		// that view.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// Requires the host to be an AppCompatActivity.
		ActionBar actionBar = getActionBarForActivity();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				/* host Activity */mDrawerLayout, /* DrawerLayout object */
				R.string.navigation_drawer_open, /*
												 * "open drawer" description for
												 * accessibility
												 */
				R.string.navigation_drawer_close /*
												 * "close drawer" description for
												 * accessibility
												 */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				if (!NavigationDrawerFragment.this.isAdded()) {
					return;
				}

				NavigationDrawerFragment.this.getActivity().supportInvalidateOptionsMenu();

				// Unlike onDrawerOpened(), this also re-sends the current position to the callbacks after
				// refreshing the badges.
				refreshDrawerItems();

				if (mCallbacks != null) {
					mCallbacks.onNavigationDrawerItemSelected(mCurrentSelectedPosition);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				if (!NavigationDrawerFragment.this.isAdded()) {
					return;
				}

				if (!mUserLearnedDrawer) {
					// The user manually opened the drawer; store this flag to
					// prevent auto-showing
					// the navigation drawer automatically in the future.
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(NavigationDrawerFragment.this.getActivity());
					// commit() writes synchronously, so the flag is stored before this returns.
					sp.edit().putBoolean("navigation_drawer_learned", true).commit();
				}

				NavigationDrawerFragment.this.getActivity().supportInvalidateOptionsMenu();

				refreshDrawerItems();
			}
		};

		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer.
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mActionBarDrawerToggle.syncState();
			}
		});

		mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
	}

	public void refreshDrawerItems() {
		// Tolerates a null host or null preferences. notifyDataSetInvalidated makes getView run
		// again so badges match the new flag.
		if (getActivity() != null && ((PeriodicTable) getActivity()).preferences != null) {
			isExtraBundle = ((PeriodicTable) getActivity()).preferences.getBoolean("IS_EXTRA_BUNDLE", false);

			if (mDrawerListView.getAdapter() != null) {
				((NavigationAdapter) mDrawerListView.getAdapter()).notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Records the position even before the list or drawer exists, so onCreateView and onSaveInstanceState() still
	 * use it.
	 */
	private void selectItem(int position) {
		mCurrentSelectedPosition = position;

		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}

		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	public void closeDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement NavigationDrawerCallbacks fails here, at attach time,
		// with a clearer message.
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Every use of mCallbacks checks for null, so clearing it here is enough to stop
		// callbacks.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back in onCreate() to restore the selection.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Forward the new configuration the drawer toggle component.
		mActionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// If the drawer is open, show the global app actions in the action bar.
		// See also
		// showGlobalActionBar, which controls the top-left area of the action bar.
		if (mDrawerLayout != null && isDrawerOpen()) {
			inflater.inflate(R.menu.global, menu);
			showGlobalActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the menu item first. Anything it does not consume falls through to
		// the default handling.
		if (mActionBarDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Updates the action bar to show the global app 'context', rather than just
	 * what's in the current screen.
	 */
	private void showGlobalActionBar() {
		ActionBar actionBar = getActionBarForActivity();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	private ActionBar getActionBarForActivity() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
}
