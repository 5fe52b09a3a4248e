/*
 * Lists image catalogs in a RecyclerView, three per row on tablets and one per row on phones. The
 * list comes from the shared SingletonImageCatalogs cache while that cache is fresh; otherwise it
 * comes from a TaskLoadImageCatalogs whose callback, onLoadCatalogsCompleted, stores the result
 * with a timestamp and swaps in a new adapter. Rows call back into onOpenMedia to open a
 * downloaded PDF and into onItemChanged to redraw one row. Becoming visible resets the
 * inspirations state, posts a paging event with true and locks phones to portrait.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products.catalogs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackItemChanged;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackOpenMedia;
import de.brinorix.fronetic.haro_b2b.callbacks.image.CallbackImageCatalogs;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChangedData;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.fragments.products.FragmentProducts;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageCatalogs;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageInspirationsState;
import de.brinorix.fronetic.haro_b2b.tasks.image.TaskLoadImageCatalogs;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentProductsCatalogs extends FragmentBase implements
		CallbackImageCatalogs,
		CallbackOpenMedia,
		CallbackItemChanged {

	//########################################
	// Members
	//########################################

	/**
	 * TAG for the log output.
	 */
	public final static String TAG = "FragmentProductsCatalogs";

	// ********************************************************************
	// UI
	// ********************************************************************

	private RecyclerView recyclerView = null;
	/**
	 * Replaced on every completed load, so code should read it through this field rather than keep
	 * an earlier instance.
	 */
	private RecyclerViewAdapterCatalog adapter = null;

	//########################################
	// Lifecycle
	//########################################

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_image_catalogs, container, false);
	}

	/**
	 * The adapter starts on an empty list so the RecyclerView has one before loadCatalogs delivers
	 * data. Both callbacks are set here and must be set again on the adapter built after loading.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// ********************************************************************
		// Adapter
		// ********************************************************************

		adapter = new RecyclerViewAdapterCatalog(getContext(), new ArrayList<ImageCatalog>());
		adapter.setCallbackOpenMedia(this);
		adapter.setCallbackItemChanged(this);

		// ********************************************************************
		// Views
		// ********************************************************************

		recyclerView = (RecyclerView) view.findViewById(R.id.image_catalogs_recyclerview);

		// ********************************************************************
		//  RecyclerView
		// ********************************************************************

		if (HelperDevice.isTablet(getContext()))
		{
			recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
			// The offset decoration is only added to the tablet grid, giving each cell side
			// spacing taken from the item_offset dimension.
			recyclerView.addItemDecoration(new RecyclerViewItemOffset(getContext(), R.dimen.item_offset));
		}

		else
		{
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		}

		recyclerView.setAdapter(adapter);
		// With no item animator, notifyItemChanged redraws a row without the default change
		// animation.
		recyclerView.setItemAnimator(null);

		// ********************************************************************
		// Load
		// ********************************************************************

		loadCatalogs();
	}

	/**
	 * Rebinding every row re-runs the adapter's file checks, so the buttons match downloads or
	 * deletions made while the fragment was paused.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// ********************************************************************
		// Reload
		// ********************************************************************

		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	//########################################
	// Hint
	//########################################

	@Override
	public void setUserVisibleHint(boolean visible)
	{
		// The hint can arrive before the fragment is attached, hence the context check; nothing
		// happens when the fragment is hidden.
		super.setUserVisibleHint(visible);

		// ********************************************************************
		// Nullcheck
		// ********************************************************************

		if ((getContext() != null) && (visible))
		{
			// ********************************************************************
			// Inspirations State
			// ********************************************************************

			SingletonImageInspirationsState.getInstance().setInspirations(false);

			// ********************************************************************
			// Set Paging
			// ********************************************************************

			EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(true)));

			// Only phones are locked; SENSOR_PORTRAIT still lets the sensor pick between normal
			// and reverse portrait. Tablets keep their current orientation setting.
			if (!HelperDevice.isTablet(getContext())) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		}
	}

	//########################################
	// Callbacks
	//########################################

	@Override
	public void onLoadCatalogsCompleted(List<ImageCatalog> catalogs, boolean isLoaded)
	{
		// ********************************************************************
		// Singleton
		// ********************************************************************

		if (!isLoaded)
		{
			// isLoaded is true when the list came from the cache, so only a freshly loaded list
			// overwrites the cache and restarts its session clock.
			SingletonImageCatalogs.getInstance().setImageCatalogs(catalogs);
			SingletonImageCatalogs.getInstance().setSessionTime(System.currentTimeMillis());
		}

		// ********************************************************************
		// Initialize Adapter
		// ********************************************************************

		adapter = new RecyclerViewAdapterCatalog(getContext(), catalogs);
		// The new adapter's constructor numbers the catalogs. The callbacks must be set before
		// rows bind, because each row's click listeners are created at bind time.
		adapter.setCallbackOpenMedia(this);
		adapter.setCallbackItemChanged(this);

		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(null);

		// Also runs on the cached path, where no progress layout was shown.
		hideProgressLayout();
	}

	/**
	 * Opens a downloaded catalog in an external PDF viewer. fileToOpen is a filesystem path that
	 * gets wrapped in a content URI of the app's FileProvider, and the viewer receives a read
	 * grant for it. A missing file gives an error dialog; without storage permission only a toast
	 * appears, and no permission is requested.
	 */
	@Override
	public void onOpenMedia(String label, String fileToOpen) {

		// ********************************************************************
		// Strictmode
		// ********************************************************************

		StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
		// An empty built policy turns off all VM-level StrictMode checks for the whole process,
		// and the setting stays after this method returns.
		StrictMode.setVmPolicy(policy);

		// ********************************************************************
		// Analytics
		// ********************************************************************

		Analytics.getInstance().sendEvent(FragmentProductsCatalogs.TAG, "Button pressed", "Open: " + label);

		// ********************************************************************
		// Check Permission
		// ********************************************************************

		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

			File file = new File(fileToOpen);

			if (file.exists()) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri fileUri = FileProvider.getUriForFile(getContext(), "de.brinorix.fronetic.haro_b2b.provider", file);

				intent.setDataAndType(fileUri, "application/pdf");
				// setFlags replaces all flags, so the read grant has to be added after it, as
				// here. NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				getActivity().startActivity(intent);
			}

			else {

				DialogManager.showAlertDialog(getResources().getString(R.string.error), getResources().getString(R.string.error_file), getFragmentManager());
			}
		}

		else {

			Toast.makeText(getContext(), getContext().getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * entry is used as an adapter position; the adapter's init stores each catalog's index as its
	 * position, which keeps the two in step.
	 */
	@Override
	public void onItemChanged(int entry)
	{
		// ********************************************************************
		// Reload Item
		// ********************************************************************

		adapter.notifyItemChanged(entry);
	}

	//########################################
	// Catalogs
	//########################################

	private void loadCatalogs()
	{
		// A fresh load shows the progress layout, and the callback is set before execute so the
		// result reaches onLoadCatalogsCompleted. Otherwise the cached list is handed over at once
		// with isLoaded true.
		if (doLoadCatalogs())
		{
			showProgressLayout();

			// ********************************************************************
			// Start Task
			// ********************************************************************

			task = new TaskLoadImageCatalogs(getContext());
			((TaskLoadImageCatalogs) task).setCallback(this);
			task.execute();
		}

		else
		{
			onLoadCatalogsCompleted(SingletonImageCatalogs.getInstance().getImageCatalogs(), true);
		}
	}

	/**
	 * Checks if catalogs should be loaded.
	 *
	 * @return Flag if catalogs should be loaded.
	 */
	private boolean doLoadCatalogs()
	{
		// Reloads when there is no cached list, when the session time still holds -1, or when the
		// cache is older than FragmentProducts.SESSION_TIMER milliseconds. The test is strict:
		// with a timer of 1000 and a cache stamped 1500 ms ago it reloads, but at exactly 1000 ms
		// it keeps the cache.
		return ((SingletonImageCatalogs.getInstance().getImageCatalogs() == null) ||
				(SingletonImageCatalogs.getInstance().getSessionTime() == -1) ||
				((System.currentTimeMillis() - SingletonImageCatalogs.getInstance().getSessionTime()) > FragmentProducts.SESSION_TIMER));
	}

}
