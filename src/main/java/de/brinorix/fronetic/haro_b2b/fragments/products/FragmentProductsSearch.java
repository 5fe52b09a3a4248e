/*
 * Shows a localized product finder web page in a WebView and lets the page's file inputs take an
 * image from the gallery or the camera. onViewCreated builds the address from the stored language,
 * the token and the analytics setting, installs a chrome client that opens an Android chooser,
 * then loads and initializes the WebView. The pending WebView callback is kept in
 * mFilePathCallback from onShowFileChooser until onActivityResult answers it and clears it. The
 * page reloads when the fragment becomes visible and when an EventWebReload arrives while the
 * fragment is resumed.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChangedData;
import de.brinorix.fronetic.haro_b2b.events.EventWebReload;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentProductsSearch extends FragmentBase {

	//########################################
	// Members
	//########################################

	/**
	 * Tag for logging output.
	 */
	public static final String TAG = "FragmentProductsSearch";

	/**
	 * Extra.
	 */
	public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";

	// ********************************************************************
	// Webview
	// ********************************************************************

	private WebView webView = null;

	/**
	 * Stays null until setUrlForView runs in onViewCreated; it is built once per view and not
	 * rebuilt when the fragment becomes visible again.
	 */
	private String url = null;

	// ********************************************************************
	// Upload File
	// ********************************************************************

	private String mCameraPhotoPath;

	/**
	 * Matched in onActivityResult to tell chooser results apart from other results reaching this
	 * fragment.
	 */
	public static final int INPUT_FILE_REQUEST_CODE = 1;

	/**
	 * WebView callback waiting for a chooser result, or null when no chooser is open.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;

	//########################################
	// Lifecycle
	//########################################

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_products_search, container, false);
	}

	/**
	 * setUrlForView must run before loadUrl and initWebView, since both read the url field. The
	 * chrome client is installed before the first load, so file inputs on that page already reach
	 * it.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// ********************************************************************
		// Find View
		// ********************************************************************

		webView = (WebView) view.findViewById(R.id.products_search_webview);

		// ********************************************************************
		// Prepare WebView
		// ********************************************************************

		setUrlForView();

		// Routes the page's file inputs to an Android chooser that offers image content pickers
		// plus, where possible, a camera capture into a new file.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

				// A chooser still pending is answered with null, which WebView takes as a
				// cancelled selection, before the new callback replaces it.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}

				mFilePathCallback = filePathCallback;

				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera file is only prepared when some app can handle image capture.
				if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

					File photoFile = null;

					try {
						// If createImageFile throws, the error is logged and photoFile stays null,
						// so the chooser goes on without a camera entry.
						photoFile = createImageFile();
						takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
					} catch (IOException ex) {
						Log.e(TAG, "Unable to create Image File", ex);
					}

					//Continue only if the File was successfully created
					if (photoFile != null) {
						// The "file:" prefix lets onActivityResult hand the path to Uri.parse as a
						// file URI; the camera app gets a content URI of the FileProvider.
						mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
						// The authority must match a FileProvider the app declares; getUriForFile
						// throws IllegalArgumentException for a file outside that provider's
						// configured paths.
						Uri photoURI = FileProvider.getUriForFile(getContext(), "de.brinorix.fronetic.haro_b2b.provider", photoFile);
						// The camera writes the image into photoFile, and onActivityResult reads
						// the photo back through mCameraPhotoPath rather than through the returned
						// data.
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					} else {
						// Dropping the intent keeps the chooser from offering a camera with
						// nowhere to save.
						takePictureIntent = null;
					}
				}

				// The main chooser target is any app that can return an openable image; the
				// camera, when present, is only an extra initial entry.
				Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
				contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
				contentSelectionIntent.setType("image/*");

				Intent[] intentArray;

				if (takePictureIntent != null) {
					intentArray = new Intent[]{takePictureIntent};
				} else {
					intentArray = new Intent[0];
				}

				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

				// The result comes back to this fragment's onActivityResult under
				// INPUT_FILE_REQUEST_CODE.
				startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

				// Returning true tells WebView that the app handles the chooser and will answer
				// through filePathCallback.
				return true;
			}
		});

		webView.loadUrl(url);

		if (webView != null)
		{
			initWebView(webView, url, true);
		}
	}

	/**
	 * onEvent only fires between this register and the unregister in onPause. greenrobot EventBus
	 * throws when the same subscriber registers twice, so the pair must stay balanced.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// ********************************************************************
		// Analytics
		// ********************************************************************

		Analytics.getInstance().sendScreenName(FragmentProductsSearch.TAG);

		// ********************************************************************
		// Register
		// ********************************************************************

		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// ********************************************************************
		// Register
		// ********************************************************************

		EventBus.getDefault().unregister(this);
	}

	//########################################
	// Hint
	//########################################

	@Override
	public void setUserVisibleHint(boolean visible)
	{
		// This hint can arrive before onViewCreated, hence the webView null check. Each time the
		// page becomes visible, it posts a paging event with false and reloads the page.
		super.setUserVisibleHint(visible);

		// ********************************************************************
		// Set Paging
		// ********************************************************************

		if (visible)
		{
			EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(false)));

			// ********************************************************************
			// Reload
			// ********************************************************************

			if (webView != null)
			{
				reloadWebView(webView, url);
			}
		}
	}

	//########################################
	// EventBus
	//########################################

	/**
	 * Event for changes
	 */
	@Subscribe
	public void onEvent(final EventWebReload pEvent)
	{
		// Reloads with the url built at view creation, so a language or token change after that is
		// not picked up here.
		reloadWebView(webView, url);
	}

	//########################################
	// Set Values
	//########################################

	/**
	 * Sets the correct URL for the fragment.
	 */
	private void setUrlForView() {

		// The stored language code is compared with each short-language string resource in turn.
		// The first match picks that language's page, and an unmatched code falls back to the
		// English page.
		String language = PreferencesLanguage.getLanguage(getContext());

		if (language.equals(getContext().getResources().getString(R.string.language_german_short)))
		{
			url = "https://www.b2b-shop.example/de/b2b/service/produktfinder/index.php";
		}

		else if (language.equals(getContext().getResources().getString(R.string.language_french_short)))
		{
			url = "https://www.b2b-shop.example/fr/b2b/service/chercheur-produits/index.php";
		}

		else if (language.equals(getContext().getResources().getString(R.string.language_englisch_short)))
		{
			url = "https://www.b2b-shop.example/en/b2b/service/product_finder/index.php";
		}

		else if (language.equals(getContext().getResources().getString(R.string.language_denmark_short)))
		{
			url = "https://www.b2b-shop.example/dk/b2b/service/produktsoegning/index.php";
		}

		else if (language.equals(getContext().getResources().getString(R.string.language_italian_short)))
		{
			url = "https://www.b2b-shop.example/it/b2b/service/trovaprodotti/indice.php";
		}

		else if (language.equals(getContext().getResources().getString(R.string.language_spanish_short)))
		{
			url = "https://www.b2b-shop.example/es/b2b/servicio/localizador-de-productos/indice.php";
		}

		else
		{
			// Default
			url = "https://www.b2b-shop.example/en/b2b/service/product_finder/index.php";
		}

		// Parameters are appended in a fixed order. With French selected, token abc and analytics
		// on, the French page gets ?webview&usertoken=abc&ga=1; with no token, the usertoken part
		// is left out.
		url += "?webview";

		// ********************************************************************
		// Token
		// ********************************************************************

		if (token != null)
		{
			url += "&usertoken=";
			url += token;
		}

		// ********************************************************************
		// Analytics
		// ********************************************************************

		if (PreferencesConfig.getConfig(getContext(), "config_analytics"))
		{
			url += "&ga=1";
		}

		else
		{
			url += "&ga=0";
		}
	}

	//########################################
	// Web Handling
	//########################################

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only results for this fragment's chooser, with a callback still waiting, are consumed
		// here; everything else goes to the base class.
		if(requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {

			Uri[] results = null;

			// A cancelled result leaves results null, which the callback receives as a cancelled
			// selection.
			if (resultCode == Activity.RESULT_OK) {

				// With no returned data, or no data string after a camera was offered, the result
				// is taken to be the camera photo written to mCameraPhotoPath.
				if (data == null || (data.getDataString() == null && mCameraPhotoPath != null)) {
					results = new Uri[]{Uri.parse(mCameraPhotoPath)};
				} else {

					String dataString = data.getDataString();

					// A content picker result is read as one URI from the data string.
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}

			// Clearing the field after answering means a later chooser does not find a stale
			// callback to cancel.
			mFilePathCallback.onReceiveValue(results);
			mFilePathCallback = null;
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates an empty, uniquely named JPEG file in the public Pictures directory for the camera
	 * to fill. The name is JPEG_ plus a yyyyMMdd_HHmmss stamp and an underscore, and
	 * createTempFile adds a random part and .jpg, so two captures in the same second still get
	 * different files.
	 */
	private File createImageFile() throws IOException {

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return File.createTempFile(imageFileName, ".jpg", storageDir);
	}
}
