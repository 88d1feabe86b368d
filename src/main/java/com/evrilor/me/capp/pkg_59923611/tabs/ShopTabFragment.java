/*
 * Shows the shop tab: it fetches a products JSON over HTTP, parses it into ShopItem objects held
 * in productList, and renders them through ShopListAdapter in a ListView. A synchronized status
 * field tracks the fetch, and the adapter reads it to choose between a loading row, an empty-list
 * row and real product rows. Tapping a row checks the network and the user's verification status,
 * then builds the item's ActionHandler by reflection and runs it. The hosting activity must
 * implement ChangeTabListener, which switchToTab forwards to, and orderGift posts a gift order
 * using a stored token and owner id.
 */
package com.evrilor.me.capp.pkg_59923611.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.billing.util.IabHelper;
import com.evrilor.me.capp.pkg_59923611.ActivitySwitcher;
import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.VerifyUser;
import com.evrilor.me.capp.pkg_59923611.constants.MyTabNames;
import com.evrilor.me.capp.pkg_59923611.db.DatabaseHandler;
import com.evrilor.me.capp.pkg_59923611.exception.CAppException;
import com.evrilor.me.capp.pkg_59923611.tabs.about.AnimateFirstDisplayListener;
import com.evrilor.me.capp.pkg_59923611.tabs.shop.ActionHandler;
import com.evrilor.me.capp.pkg_59923611.tabs.shop.ShopItem;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopTabFragment extends Fragment implements ActivitySwitcher,
		MyTabNames, TabSwitcher {

	/**
	 * Used both as the log tag and as the prefix of every breadcrumb left by this fragment.
	 */
	private static final String TAG = ShopTabFragment.class.getCanonicalName();

	/**
	 * Set in onCreateView from the activity's base context; the click listener and orderGift use
	 * it, so they rely on onCreateView having run first.
	 */
	Context context;

	ListView listView;

	/**
	 * Captured in onAttach; switchToTab calls it directly, so it must not be used before the
	 * fragment is attached.
	 */
	ChangeTabListener mChangeTabListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement ChangeTabListener fails here at attach time, with a
			// message naming the activity, rather than later on the first tab switch.
			mChangeTabListener = (ChangeTabListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ChangeTabListener");
		}

	}

	IabHelper mHelper;

	public enum ButtonType {
		ORDER, BUY, LIKE, CALLME
	};

	/**
	 * Progress of the product fetch: PRIMITIVE before any request, LOAD_LIST_REQUESTED and then
	 * LOADING around the request call, LOADED after a successful parse, and FAILED after an HTTP
	 * or parse failure.
	 */
	public enum ShopListStatus {
		PRIMITIVE, LOAD_LIST_REQUESTED, LOADING, LOADED, FAILED
	}

	DisplayImageOptions topFansDisplayOptions;

	private ShopListStatus listLoadingStatus = ShopListStatus.PRIMITIVE;

	/**
	 * The status is synchronized so that reads in onCreateView and getView and writes from
	 * getShopItemsList and its response callbacks all see the latest value.
	 */
	private synchronized ShopListStatus getListLoadingStatus() {
		return listLoadingStatus;
	}

	private synchronized void setListLoadingStatus(ShopListStatus status) {
		this.listLoadingStatus = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Crittercism.leaveBreadcrumb(TAG + "/onCreateView");

		// The adapter is rebuilt on every onCreateView but reads the fragment's productList, so a
		// recreated view shows items that were already loaded without fetching them again.
		productsListItemAdapter = new ShopListAdapter();
		context = getActivity().getBaseContext();
		// With a null container no layout is inflated, none of the setup below runs, and null is
		// returned as the view.
		LinearLayout mview = container == null ? null : (LinearLayout) inflater
				.inflate(R.layout.shop_tab_layout, container, false);
		if (mview != null) {

			// Image options for product rows: a stub while loading, placeholders for an empty URI
			// and for a failed load, memory and disk caching, and corners rounded with radius 20.
			topFansDisplayOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.box_cartone)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(20)).build();

			// Load the list if it was never loaded or the last attempt failed
			if (getListLoadingStatus() == ShopListStatus.PRIMITIVE
					|| getListLoadingStatus() == ShopListStatus.FAILED) {
				getShopItemsList();
			}

			listView = (ListView) mview.findViewById(android.R.id.list);
			listView.setAdapter(productsListItemAdapter);
			listView.setOnItemClickListener(new MyListItemClickListener());

		}
		return mview;
	}

	ArrayList<ShopItem> productList = new ArrayList<ShopItem>();

	ShopListAdapter productsListItemAdapter;

	/**
	 * Clears productList first, so a retry after a failed parse does not duplicate items. A
	 * missing "products" key or malformed JSON aborts the whole parse, while an invalid single
	 * product is logged and skipped. For example, five entries with one bad entry yield four
	 * items.
	 */
	private void parseShopItemsJson(String jsonString) throws CAppException {
		JSONObject jobj;
		JSONArray jarray;
		JSONObject jproductItemObject;
		try {
			productList.clear();
			jobj = new JSONObject(jsonString);
			if (jobj != null && jobj.has("products")) {
				jarray = jobj.getJSONArray("products");
			} else {
				throw new CAppException(CAppException.Type.BAD_JSON,
						"Received empty JSON ");
			}

			for (int i = 0; i < jarray.length(); i++) {
				jproductItemObject = jarray.getJSONObject(i);
				try {
					ShopItem product = new ShopItem(jproductItemObject);

					productList.add(product);
				} catch (IllegalArgumentException e1) {
					Log.i(TAG, "Skipping Product due to IllegalArgumentException");
				} catch (CAppException ce) {
					Log.i(TAG, ce.toString());
					Log.i(TAG, "=============Skipping ===============");
					Log.i(TAG, "Skipping Product due to CAppException");
				}
			}

		} catch (JSONException e) {
			throw new CAppException(CAppException.Type.BAD_JSON, "" + e.getMessage());
		} catch (Exception e1) {
			// Any other failure is reported as STRANGE; the "" + prefix turns a null message into
			// the text "null" instead of passing null.
			throw new CAppException(CAppException.Type.STRANGE, "" + e1.getMessage());
		}

	}

	private void getShopItemsList() {
		// The status moves from LOAD_LIST_REQUESTED to LOADING once getProductsList has returned;
		// the callbacks below then set LOADED or FAILED.
		setListLoadingStatus(ShopListStatus.LOAD_LIST_REQUESTED);
		AsyncHttpClient client = new AsyncHttpClient(getActivity());
		client.getProductsList("OWNER-NAME", new ResponseHandler() {

			@Override
			public void onSuccess(String sResponse) {

				super.onSuccess(sResponse);

				try {
					// LOADED is set only after parsing succeeds, because getView shows product
					// rows only in that state; notifyDataSetChanged then redraws the rows from
					// productList.
					parseShopItemsJson(sResponse);
					setListLoadingStatus(ShopListStatus.LOADED);

					productsListItemAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Any parse error marks the fetch FAILED, so the next onCreateView issues the
					// request again.
					setListLoadingStatus(ShopListStatus.FAILED);
					Toast.makeText(getActivity(),
							"Could not load the Products List!",
							Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(String response) {
				super.onFailure(response);
				// An HTTP failure also leaves FAILED, which allows a retry the next time the view
				// is created.
				setListLoadingStatus(ShopListStatus.FAILED);
				Toast.makeText(getActivity(), "Could not fetch the data..",
						Toast.LENGTH_SHORT).show();
			}

		});
		setListLoadingStatus(ShopListStatus.LOADING);
	}

	class MyListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Without network, a non-cancelable alert is shown whose OK button only dismisses it,
			// and no action runs.
			if (!Utils.isNetworkAvailable(getActivity())) {
				Crittercism.leaveBreadcrumb(TAG + "/alert/no-internet");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());
				alertDialogBuilder.setTitle("No Internet!!");
				alertDialogBuilder
						.setMessage(
								getActivity().getString(
										R.string.networkUnavailable))
						.setCancelable(false);
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
			} else {
				// Taps do nothing while productList is empty, which also covers the single
				// placeholder row the adapter shows in that case.
				if (productList.size() != 0) // If we have at least 1 items in
												// the list,
				{
					UserDetailsHolder userDetailsHolder = UserDetailsHolder
							.getInstance(context);
					int status;
					VerifyUser.verifyUser(getActivity());
					status = userDetailsHolder
							.getVerificationStatus(getActivity());
					// Status 0 opens the registration dialog and status 1 runs the tapped item's
					// action; any other value does nothing.
					switch (status) {
					case 0: {
						// User is not registered yet
						VerifyUser.showRegistrationDialog(ShopTabFragment.this,"ShopTabFragment");

						break;
					}
					case 1: {
						// Get reference to clicked item
						ShopItem shopItem = productList.get(position);

						// Get Corresponding Action Class
						Class<?> actionClass = shopItem.getActionClass();

						// Create an instance of the Action Class
						ActionHandler actionHandler = null;
						try {
							// The action class is built reflectively and must have a public
							// (Fragment, ShopItem) constructor. On any reflection error
							// actionHandler stays null, and the action fails below.
							Constructor<?> constructor = actionClass
									.getConstructor(Fragment.class,
											ShopItem.class);
							actionHandler = (ActionHandler) constructor
									.newInstance(ShopTabFragment.this, shopItem);
						} catch (NoSuchMethodException e) {
							Log.e(TAG, e.getMessage());
						} catch (IllegalArgumentException e) {
							Log.e(TAG, e.getMessage());
						} catch (java.lang.InstantiationException e) {
							Log.e(TAG, e.getMessage());
						} catch (IllegalAccessException e) {
							Log.e(TAG, e.getMessage());
						} catch (InvocationTargetException e) {
							Log.e(TAG, e.getMessage());
						}

						// Execute Action
						try {
							// A null handler becomes a BAD_ACTION_CLASS exception carrying the
							// class name, so construction errors and errors thrown by handleAction
							// end in the same log line and toast.
							if (actionHandler == null)
								throw new CAppException(CAppException.Type.BAD_ACTION_CLASS, "" + actionClass);
							actionHandler.handleAction();
						} catch (CAppException e) {
							Log.e(TAG, "" + e.getMessage());
							Toast.makeText(getActivity(),
									"Could not complete the Action!",
									Toast.LENGTH_SHORT).show();

						}

						break;
					}
					}

				}
			}
		}

	}

	/**
	 * A single shared image loader serves every row of the adapter.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	class ShopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With an empty list the adapter still reports one row so getView can show the loading
			// or empty-list message; for example, 0 products gives a count of 1, while 3 products
			// gives 3.
			return (productList != null && productList.size() != 0) ? productList
					.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ShopItem; the click listener reads items from
			// productList by position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewHolder holder;

			// A new row inflates the layout once and caches its child views in a ViewHolder stored
			// as the tag; recycled rows get the holder back from that tag.
			if (rowView == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				rowView = inflater.inflate(R.layout.shop_list_item, parent,
						false);
				holder = new ViewHolder();
				holder.shopItemDescription = (TextView) rowView
						.findViewById(R.id.tvProductDetails);
				holder.shopItemImage = (ImageView) rowView
						.findViewById(R.id.ivProductImage);
				holder.shopItemActionButton = (TextView) rowView
						.findViewById(R.id.bOrderProduct);
				rowView.setTag(holder);
			} else {

				holder = (ViewHolder) rowView.getTag();
			}

			// Until the fetch reaches LOADED, a row shows the loading text and stub image with the
			// action button hidden.
			if (getListLoadingStatus() != ShopListStatus.LOADED) {
				holder.shopItemDescription.setText("Still Loading...");
				holder.shopItemActionButton.setVisibility(View.GONE);
				holder.shopItemImage
						.setImageResource(R.drawable.ic_stub_rich_media);

			}

			else if (productList.size() == 0) // No items in the list.
			{
				holder.shopItemDescription
						.setText(R.string.emptyShopItemsListLabel);

				holder.shopItemActionButton.setVisibility(View.GONE);
				holder.shopItemImage.setImageResource(R.drawable.box_cartone_empty);

			} else {
				// Here productList is non-empty, so getCount equals its size and every position is
				// a valid index.
				ShopItem productListItem = productList.get(position);

				if (productListItem.getImageUrl() == null) {
					holder.shopItemImage.setVisibility(View.GONE);
				} else {
					// A recycled row may come from an item without an image.
					holder.shopItemImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(productListItem.getImageUrl(),
							holder.shopItemImage, topFansDisplayOptions,
							animateFirstListener);
				}
				// The "" + prefix shows a null description as the text "null" rather than passing
				// null to setText.
				holder.shopItemDescription.setText(""
						+ productListItem.getItemDescription());

				// The button appears only when button text and action are both set and the text is
				// not blank; for example, a text of "  " hides it. Visibility is set in both
				// branches because the row may be recycled from another item.
				if ((productListItem.getButtonText() != null && productListItem
						.getAction() != null)
						&& !productListItem.getButtonText().trim().equals("")) {
					holder.shopItemActionButton.setVisibility(View.VISIBLE);
					holder.shopItemActionButton.setText(productListItem
							.getButtonText());

				} else {
					holder.shopItemActionButton.setVisibility(View.GONE);

				}

			}
			return rowView;
		}

		private class ViewHolder {
			public ImageView shopItemImage;
			public TextView shopItemDescription;
			public TextView shopItemActionButton;
		}
	}

	/**
	 * Without network, an alert is shown whose OK closes the activity; otherwise a wait dialog
	 * stays up while the gift is posted with the user's token and owner id, and it is dismissed on
	 * success or failure.
	 */
	public void orderGift(String giftid) {
		if (!Utils.isNetworkAvailable(getActivity())) {
			Crittercism.leaveBreadcrumb(TAG + "/alert/no-internet");
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setTitle("No Internet!!");
			alertDialogBuilder
					.setMessage(
							getActivity().getString(
									R.string.networkUnavailable))
					.setCancelable(false);
			alertDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

							// Unlike the alert in the item click listener, OK here finishes the
							// hosting activity.
							getActivity().finish();

						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		} else {
			Crittercism.leaveBreadcrumb(TAG + "/Ordering...");
			final AlertDialog.Builder bld_wait = new AlertDialog.Builder(
					getActivity());
			bld_wait.setMessage("Ordering...");
			final AlertDialog waitDialog = bld_wait.create();
			waitDialog.show();

			AsyncHttpClient client = new AsyncHttpClient(context);
			UserDetailsHolder uds = UserDetailsHolder.getInstance(context);
			String token = uds.getToken();

			// A null or empty token from UserDetailsHolder falls back to the second element of the
			// array returned by DatabaseHandler.getData; if that array is null, the token keeps
			// its null or empty value.
			if (token == null || token.equals("")) {
				DatabaseHandler db = new DatabaseHandler(getActivity());
				String[] data = db.getData();
				if (data != null) {
					token = data[1];
				}
			}

			String ownerid = UserDetailsHolder.getInstance(context)
					.getOwnerId();
			// The wait dialog is dismissed in both result callbacks; only a failure also shows a
			// toast.
			client.postGift(token, ownerid, giftid, new ResponseHandler() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String response) {
					waitDialog.dismiss();

				}

				@Override
				public void onFailure(String response) {
					waitDialog.dismiss();

					Toast.makeText(getActivity(), "Failure", Toast.LENGTH_SHORT)
							.show();
					super.onFailure(response);
				}
			});
		}
	}

	/**
	 * Required by ActivitySwitcher; the shop tab has no next activity to move to.
	 */
	@Override
	public void moveToNextActivity() {
		// Do nothing

	}

	@Override
	public Context getContext() {

		return getActivity();
	}

	@Override
	public void switchToTab(String tabName) {
		// Delegates to the host activity captured in onAttach.
		mChangeTabListener.changeTab(tabName);
		
	}
}
