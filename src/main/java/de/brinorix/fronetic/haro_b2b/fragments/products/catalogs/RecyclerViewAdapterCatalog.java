/*
 * Binds ImageCatalog entries to catalog rows: a header image loaded with Picasso over a
 * placeholder, an HTML-formatted title and subtitle, and either a progress section or a set of
 * action buttons. Which buttons show depends on the downloading and deleted flags, on whether the
 * catalog file is present, and on whether an online catalog exists. Every clickable view gets a
 * fresh DownloadClickListener holding both callbacks, so the callbacks must be set before rows
 * bind. The constructor stores each entry's index in the entry.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products.catalogs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackItemChanged;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackOpenMedia;
import de.brinorix.fronetic.haro_b2b.listener.DownloadClickListener;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperFiles;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;

import java.util.List;

public class RecyclerViewAdapterCatalog extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	//########################################
	// Members
	//########################################

	/**
	 * Members.
	 */
	private Context context = null;
	/**
	 * Kept by reference, not copied, so init writes positions into the caller's catalog objects;
	 * an empty list gives no rows.
	 */
	private List<ImageCatalog> entries = null;

	/**
	 * Callbacks.
	 */
	private CallbackOpenMedia callbackOpenMedia = null;
	/**
	 * Both callbacks stay null until their setters run, and rows bound before that get listeners
	 * holding null.
	 */
	private CallbackItemChanged callbackItemChanged = null;

	//########################################
	// Constructor
	//########################################

	/**
	 * Constructor
	 *
	 * @param context Context.
	 * @param entries Catalog entries.
	 */
	public RecyclerViewAdapterCatalog(Context context, List<ImageCatalog> entries)
	{
		this.context = context;
		this.entries = entries;

		// ********************************************************************
		// Init
		// ********************************************************************

		init();
	}

	//########################################
	// Base Implementation
	//########################################

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// All rows share one layout, and viewType is not consulted.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.fragment_image_catalogs_list_item, parent, false);

		return new RecyclerViewAdapterCatalog.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ImageCatalog catalog = entries.get(position);

		// ********************************************************************
		// ViewHolder
		// ********************************************************************

		final ViewHolder viewHolder = (ViewHolder) holder;

		// ********************************************************************
		// Picasso
		// ********************************************************************

		String image;

		// Tablets load the tablet image and phones the mobile one; the stored file path is
		// appended to a fixed base address.
		if (HelperDevice.isTablet(context))
		{
			image = catalog.getTablet().getFile();
		}

		else
		{
			image = catalog.getMobile().getFile();
		}

		// A recycled row shows the placeholder again until its own image has loaded.
		viewHolder.placeholderLayout.setVisibility(View.VISIBLE);
		// Only a successful load hides the placeholder; on error the placeholder stays visible
		// over the image view.
		Picasso.with(context)
				.load("https://apps.b2b-shop.example/b2b/app" + image)
				.into(viewHolder.imageViewHeader, new Callback() {
					@Override
					public void onSuccess() {
						viewHolder.placeholderLayout.setVisibility(View.GONE);
					}

					@Override
					public void onError() {

					}
				});

		// ********************************************************************
		// Title
		// ********************************************************************

		viewHolder.textViewTitle.setText(Html.fromHtml(catalog.getHeadline()));

		// ********************************************************************
		// Title Sub
		// ********************************************************************

		viewHolder.textViewTitleSub.setText(Html.fromHtml(catalog.getText()));

		// ********************************************************************
		// Progress
		// ********************************************************************

		viewHolder.textViewProgress.setText(context.getResources().getString(R.string.common_wait));

		// While downloading, the progress section replaces the buttons, and getProgressString
		// replaces the wait text set just above.
		if (catalog.isDownloading())
		{
			viewHolder.layoutProgress.setVisibility(View.VISIBLE);
			viewHolder.layoutButtons.setVisibility(View.GONE);

			viewHolder.progressBar.setIndeterminate(false);
			// Progress is read against a maximum of 100, so a progress of 42 fills 42 percent of
			// the bar.
			viewHolder.progressBar.setMax(100);
			viewHolder.progressBar.setProgress(catalog.getProgress());

			viewHolder.textViewProgress.setText(catalog.getProgressString());
		}

		else
		{
			viewHolder.layoutProgress.setVisibility(View.GONE);
			viewHolder.layoutButtons.setVisibility(View.VISIBLE);

			// The deleted flag is checked first, so a deleted catalog shows only Download even if
			// its file is still found. A present file shows Open and Delete, and anything else
			// shows Download.
			if (catalog.isDeleted())
			{
				viewHolder.buttonDownload.setVisibility(View.VISIBLE);
				viewHolder.buttonOpen.setVisibility(View.GONE);
				viewHolder.buttonDelete.setVisibility(View.GONE);
			}

			else if (HelperFiles.isFileDownloads(context, catalog.getFile()))
			{
				viewHolder.buttonDownload.setVisibility(View.GONE);
				viewHolder.buttonOpen.setVisibility(View.VISIBLE);
				viewHolder.buttonDelete.setVisibility(View.VISIBLE);
			}

			else
			{
				viewHolder.buttonDownload.setVisibility(View.VISIBLE);
				viewHolder.buttonOpen.setVisibility(View.GONE);
				viewHolder.buttonDelete.setVisibility(View.GONE);
			}
		}

		// ********************************************************************
		// Online
		// ********************************************************************

		if (catalog.getOnlinecatalog() == null)
		{
			// This runs after the state checks above and overrides them. A catalog with an online
			// version always shows Browse, and on phones Download, Open and Delete are hidden, so
			// Browse is the only button left.
			viewHolder.buttonBrowse.setVisibility(View.GONE);
		}

		else
		{
			viewHolder.buttonBrowse.setVisibility(View.VISIBLE);

			if (!HelperDevice.isTablet(context))
			{
				viewHolder.buttonDownload.setVisibility(View.GONE);
				viewHolder.buttonOpen.setVisibility(View.GONE);
				viewHolder.buttonDelete.setVisibility(View.GONE);
			}
		}

		// ********************************************************************
		// Listener
		// ********************************************************************

		viewHolder.imageViewHeader.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, catalog));
		// New listeners are set on every bind, so a recycled row acts on the catalog it now shows
		// and not on the one it showed before.
		viewHolder.buttonDownload.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, catalog));
		viewHolder.buttonBrowse.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, catalog));
		viewHolder.buttonDelete.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, catalog));
		viewHolder.buttonOpen.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, catalog));
		viewHolder.buttonCancel.setOnClickListener(new DownloadClickListener(callbackOpenMedia, callbackItemChanged, context, catalog));
	}

	@Override
	public int getItemCount()
	{
		// Counts every entry; nothing is filtered out.
		return entries.size();
	}

	//########################################
	// Init
	//########################################

	/**
	 * Stores each entry's position in the entry.
	 */
	private void init()
	{
		// Three entries, for example, get positions 0, 1 and 2. This runs only in the constructor,
		// so later changes to the list are not renumbered.
		for (int count = 0; count < entries.size(); count++)
		{
			entries.get(count).setPosition(count);
		}
	}

	//########################################
	// Set
	//########################################

	public void setCallbackOpenMedia(CallbackOpenMedia callbackOpenMedia)
	{
		this.callbackOpenMedia = callbackOpenMedia;
	}

	public void setCallbackItemChanged(CallbackItemChanged callbackItemChanged)
	{
		this.callbackItemChanged = callbackItemChanged;
	}

	//########################################
	// ViewHolder
	//########################################

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		//########################################
		// Members
		//########################################

		private RelativeLayout placeholderLayout = null;
		private ImageView imageViewHeader = null;

		private TextView textViewTitle = null;
		private TextView textViewTitleSub = null;

		private LinearLayout layoutButtons = null;
		private Button buttonDownload = null;
		private Button buttonBrowse = null;
		private Button buttonOpen = null;
		private Button buttonDelete = null;

		private RelativeLayout layoutProgress = null;
		private ProgressBar progressBar = null;
		private TextView textViewProgress = null;
		private ImageButton buttonCancel = null;

		//########################################
		// Constructor
		//########################################

		/**
		 * Constructor
		 *
		 * @param itemView View.
		 */
		public ViewHolder(View itemView)
		{
			// Each view is looked up once when the row is inflated, so binding only sets values
			// and never calls findViewById.
			super(itemView);

			// ********************************************************************
			// Views
			// ********************************************************************

			placeholderLayout = (RelativeLayout) itemView.findViewById(R.id.layout_placeholder_image);
			imageViewHeader = (ImageView) itemView.findViewById(R.id.image_catalogs_imageview_header);

			textViewTitle = (TextView) itemView.findViewById(R.id.image_catalogs_textview_title);
			textViewTitleSub = (TextView) itemView.findViewById(R.id.image_catalogs_textview_title_sub);

			layoutButtons = (LinearLayout) itemView.findViewById(R.id.image_catalogs_layout_buttons);
			buttonDownload = (Button) itemView.findViewById(R.id.image_catalogs_button_download);
			buttonBrowse = (Button) itemView.findViewById(R.id.image_catalogs_button_browse);
			buttonOpen = (Button) itemView.findViewById(R.id.image_catalogs_button_open);
			buttonDelete = (Button) itemView.findViewById(R.id.image_catalogs_button_delete);

			layoutProgress = (RelativeLayout) itemView.findViewById(R.id.image_catalogs_layout_progressbar);
			progressBar = (ProgressBar) itemView.findViewById(R.id.image_catalogs_progessbar);
			textViewProgress = (TextView) itemView.findViewById(R.id.image_catalogs_textview_progress);
			buttonCancel = (ImageButton) itemView.findViewById(R.id.image_catalogs_button_cancel);
		}
	}
}
