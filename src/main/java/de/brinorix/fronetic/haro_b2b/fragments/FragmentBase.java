package de.brinorix.fronetic.haro_b2b.fragments;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogManager;
import de.brinorix.fronetic.haro_b2b.dialogs.DialogProgress;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.tasks.TaskBase;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperAccount;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperConnection;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared base for the app's fragments: user login data, progress and refresh overlays, token
 * retrieval, web view setup and runtime permission checks.
 */
public abstract class FragmentBase extends Fragment
{
    private static final String TAG = "FragmentBase";

    /*
     *  Dialog progress
     */
    protected DialogProgress progressDialog = null;

    /*
     *  Progress bar layout
     */
    protected RelativeLayout progressLayout = null;

    /*
     *  Refresh layout
     */
    protected RelativeLayout refreshLayout = null;

    /*
     *  The refresh button
     */
    protected ImageButton refreshButton = null;

    /*
     *  The task
     */
    protected TaskBase task = null;

    /*
     *  The email user
     */
    protected String email = null;

    /*
     *  The name user
     */
    protected String user = null;

    /*
     *  The token user
     */
    protected String token = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        /*
         *  Super
         */
        super.onCreate(savedInstanceState);

        /*
         *  Get the user preferences
         */
        email = PreferencesLogin.getLoggedEmail(getContext());
        // These values are read once per fragment instance; a later login or logout is not seen
        // until the fragment is created again.
        user = PreferencesLogin.getLoggedUser(getContext());
        token = PreferencesLogin.getLoggedToken(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        /*
         *  Super
         */
        super.onViewCreated(view, savedInstanceState);

        /*
         *  Get the progress bar layout
         */
        progressLayout = view.findViewById(R.id.layout_progressbar);

        /*
         *  Get the refresh layout
         */
        refreshLayout = view.findViewById(R.id.layout_refresh);

        /*
         *  Get the refresh button
         */
        refreshButton = view.findViewById(R.id.image_button_refresh);
    }

    /**
     * Request code 0 is the one TokenCallback uses for the credential screen; after a cancel the
     * token lookup is run again with the stored task.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        /*
         *  Super
         */
        super.onActivityResult(requestCode, resultCode, data);

        /*
         *  Check parameter
         */
        if(resultCode == Activity.RESULT_CANCELED && requestCode == 0)
        {
            /*
             *  Get the actual token
             */
            getToken(task);
        }
    }

    /**
     *  Get the new token for the user authorization
     *  @param task The task to start
     */
    protected void getTokenNew(TaskBase task)
    {
        // Clearing the stored token first forces getToken to fetch a new one instead of returning
        // the cached value.
        Log.i(TAG, "Get new token");

        /*
         *  Reset account token
         */
        HelperAccount.setAccountToken(getContext(), email, null);

        /*
         *  Get a token
         */
        getToken(task);
    }

    /**
     *  Get the actual token for the user authorization
     *  @param task The task to start
     */
    protected void getToken(TaskBase task)
    {
        // The task is kept in a field so onActivityResult can retry it after the credential
        // screen.
        Log.i(TAG, "Get actual token");

        /*
         *  Set the task
         */
        this.task = task;

        /*
         *  Get a token
         */
        HelperAccount.getAccountToken(getContext(), email, new TokenCallback(this.task));
    }

    /**
     *  Show the progress dialog
     *  @param title The title
     *  @param message The message
     */
    protected void showProgressDialog(String title, String message)
    {
        /*
         *  Get the fragment transaction
         */
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        /*
         *  Show the progress dialog
         */
        progressDialog = new DialogProgress();
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        transaction.add(progressDialog, "loading");
        // State-loss commit lets the dialog be shown after onSaveInstanceState without throwing,
        // at the cost that it may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     *  Hide the progress dialog
     */
    protected void hideProgressDialog()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            // Clearing the reference makes a second call a no-op.
            progressDialog = null;
        }
    }

    /**
     *  Show the progress layout
     */
    protected void showProgressLayout()
    {
        // The context check skips the overlay when the fragment is detached, since the device size
        // cannot be read then.
        if(progressLayout != null && getContext() != null)
        {
            /*
             *  Determine display size
             */
            int width = HelperDevice.getDeviceWidth(getContext());
            int height = HelperDevice.getDeviceHeight(getContext());

            /*
             *  Update display size
             */
            progressLayout.setVisibility(View.VISIBLE);
            // The overlay is sized to the full device size so it covers the whole screen whatever
            // its parent layout.
            progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }

    /**
     *  Hide the progress layout
     */
    protected void hideProgressLayout()
    {
        if(progressLayout != null)
            progressLayout.setVisibility(View.GONE);
    }

    /**
     *  Show the refresh layout
     *  @param listener The listener for the button option
     */
    protected void showRefreshLayout(View.OnClickListener listener)
    {
        // refreshButton is used without a null check, so layouts with a refresh layout must also
        // contain the refresh button.
        if(refreshLayout != null && getContext() != null)
        {
            /*
             *  Determine display size
             */
            int width = HelperDevice.getDeviceWidth(getContext());
            int height = HelperDevice.getDeviceHeight(getContext());

            /*
             *  Update display size
             */
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

            /*
             *  Set click listener
             */
            refreshButton.setOnClickListener(listener);
        }
    }

    /**
     *  Hide the refresh layout
     */
    protected void hideRefreshLayout()
    {
        if(refreshLayout != null)
            refreshLayout.setVisibility(View.GONE);
    }

    /**
     *  Show the no connection dialog
     */
    protected void showNoConnectionDialog()
    {
        String title = getResources().getString(R.string.common_warning);
        String message = getResources().getString(R.string.home_connection_missing);
        DialogManager.showAlertDialog(title, message, getFragmentManager());
    }

    /**
     *  Initialize the web view
     *  @param view The web view
     *  @param url The url to load
     *  @param hasWideViewPort Does the view has a wide port?
     *  @param fromQrCode True if from qr code
     */
    protected void initWebView(WebView view, String url, boolean hasWideViewPort, boolean... fromQrCode)
    {
        /*
         * Hide the refresh layout
         */
        hideRefreshLayout();

        /*
         *  Show the progress layout
         */
        showProgressLayout();

        /*
         *  Web settings
         */
        view.getSettings().setJavaScriptEnabled(true);
        // JavaScript and DOM storage are turned on because the loaded pages need them; wide view
        // port is chosen by the caller.
        view.getSettings().setAppCacheEnabled(true);
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setUseWideViewPort(hasWideViewPort);
        view.getSettings().setDomStorageEnabled(true);

        /*
         *  Load the url initially
         */
        view.loadUrl(url);

        /*
         *  Set a web view client
         */
        view.setWebViewClient(new WebViewClient()
        {
            // Runs for each resource; when the connection drops mid-load the page is blanked and
            // replaced by the refresh overlay.
            @Override
            public void onLoadResource(WebView view, String resource)
            {
                /*
                 *  Load only if connected
                 */
                if(HelperConnection.isConnectedToInternet(getContext()))
                    super.onLoadResource(view, resource);
                else
                {
                    /*
                     *  Empty view
                     */
                    view.loadUrl("about:blank");
                    view.setVisibility(View.GONE);

                    /*
                     *  Show refresh layout
                     */
                    showRefreshLayout(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View button)
                        {
                            // Retry rebuilds the whole view setup with the captured page url, not
                            // the resource, but without fromQrCode, so the retried view treats
                            // links as not from a QR code.
                            initWebView(view, url, hasWideViewPort);
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl)
            {
                // Every link is loaded here by hand so a Referer header can be added; returning
                // true afterwards keeps the web view from loading it a second time.
                if(HelperConnection.isConnectedToInternet(getContext()))
                {
                    /*
                     *  Get from qr code
                     */
                    boolean fromQr = false;
                    // fromQrCode is varargs, so callers may leave it out and it then counts as
                    // false.
                    if(fromQrCode.length > 0)
                        fromQr = fromQrCode[0];

                    /*
                     *  Get the actual url
                     */
                    String referer = view.getUrl();

                    /*
                     *  Create headers
                     */
                    Map<String, String> headers = new HashMap<>();

                    /*
                     *   Check if from qr code
                     */
                    if(fromQr)
                    {
                        /*
                         *  Set referer
                         */
                        if(!referer.contains("?webview"))
                            headers.put("Referer", referer);
                    }
                    else headers.put("Referer", referer);

                    /*
                     *  Call the url finally
                     */
                    view.loadUrl(newUrl, headers);
                }
                else
                {
                    /*
                     *  Empty view
                     */
                    view.loadUrl("about:blank");
                    view.setVisibility(View.GONE);

                    /*
                     *  Show refresh layout
                     */
                    showRefreshLayout(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View button)
                        {
                            initWebView(view, url, hasWideViewPort);
                        }
                    });
                }

                // true is returned on both paths, so the offline blanking is not overridden either.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                /*
                 *  Super
                 */
                super.onPageFinished(view, url);

                /*
                 *  Hide the progress layout
                 */
                hideProgressLayout();
            }
        });

        /*
         *  Download listener
         */
         view.setDownloadListener(new DownloadListener()
         {
             // Data urls cannot go through DownloadManager, so they are decoded and written
             // directly.
             @Override
             public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
             {
                 /*
                  *  Handle base64 data
                  */
                 if(url.startsWith("data:"))
                 {
                     createAndSaveFileFromBase64Url(url);
                     return;
                 }

                 Toast.makeText(getContext(), getContext().getResources().getString(R.string.common_downloading), Toast.LENGTH_LONG).show();
                 DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
                 req.allowScanningByMediaScanner();
                 req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                 // The file name is guessed from url, Content-Disposition and MIME type, and the
                 // file goes into the public Downloads folder.
                 req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                 DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                 dm.enqueue(req);
             }
         });

        // Set visible again because an earlier offline handling may have hidden the view.
        view.setVisibility(View.VISIBLE);
    }

    /**
     *  Save a base64 data url as file and show a notification to open it
     *  @param base64 The data url
     *  @return The file path
     */
    public String createAndSaveFileFromBase64Url(String base64)
    {
        /*
         *  Determine path
         */
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        /*
         *  Determine file type
         */
        String fileType = base64.substring(base64.indexOf("/") + 1, base64.indexOf(";"));

        /*
         *  Get file system path
         */
        String filename = System.currentTimeMillis() + "." + fileType;
        File file = new File(path, filename);

        try
        {
            /*
             *  Initialize folder
             */
            if(!path.exists())
                path.mkdirs();

            /*
             *  Initialize file
             */
            if(!file.exists())
                file.createNewFile();

            /*
             *  Get base64 data
             */
            String base64EncodedFile = base64.substring(base64.indexOf(",") + 1);
            byte[] data = Base64.decode(base64EncodedFile, Base64.DEFAULT);

            /*
             *  Write the file
             */
            try(FileOutputStream fos = new FileOutputStream(file))
            {
                fos.write(data);
            }

            /*
             *  Tell the media scanner about the new file so that it is immediately available to the user.
             */
            MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                public void onScanCompleted(String path, Uri uri)
                {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });

            /*
             *  Get MIME type form data-url
             */
            String mimetype = base64.substring(base64.indexOf(":") + 1, base64.indexOf("/"));

            /*
             *  Create intent
             */
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The file is shared through the FileProvider authority, which has to match the
            // provider declared by the app.
            intent.setDataAndType(FileProvider.getUriForFile(getContext(), "de.brinorix.fronetic.haro_b2b.provider", file), mimetype +  "/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            /*
             *  Create pending Intent
             */
            PendingIntent pendingIntent;
            // From Android 12 on a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // set there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            else pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);

            /*
             *  Create notification
             */
            createNotificationChannel();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "HaroB2B")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(filename)
                    .setContentText("")
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
            // A fixed id means each new download replaces the previous notification.
            notificationManager.notify(85851, builder.build());

        } catch (IOException e)
        {
            // On failure the path is still returned even though the file may be empty or missing.
            Log.w("ExternalStorage", "Error writing " + file, e);
            Toast.makeText(getContext(), R.string.error_downloading, Toast.LENGTH_LONG).show();
        }

        /*
         *  Return file name
         */
        return file.toString();
    }

    /**
     * Create the notification channel.
     */
    private void createNotificationChannel()
    {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id must be the same "HaroB2B" used by the notification builder; creating
            // an existing channel again leaves it unchanged.
            NotificationChannel channel = new NotificationChannel("HaroB2B", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = ContextCompat.getSystemService(getContext(), NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     *  Reload the web view with given url
     *  @param webView The web view
     *  @param url The url
     */
    protected void reloadWebView(WebView webView, String url)
    {
        if(webView != null && url != null)
            webView.loadUrl(url);
    }

    /**
     *  Has the activity storage permission?
     *  @return True if yes
     */
    protected boolean hasPermissionStorage()
    {
        // Each check asks for the permission when it is missing and returns false; the caller has
        // to try again once permission is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Request codes 125, 123 and 126 tell the permission results apart.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 125);
            Toast.makeText(getContext(), getResources().getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     *  Has the activity phone call permission?
     *  @return True if yes
     */
    protected boolean hasPermissionPhoneCall()
    {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
            return false;
        }

        return true;
    }

    /**
     *  Has the activity camera permission?
     *  @return True if yes
     */
    protected boolean hasPermissionCamera()
    {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 126);
            Toast.makeText(getContext(), getResources().getString(R.string.permission_camera), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     *  The token callback
     */
    private class TokenCallback implements AccountManagerCallback<Bundle>
    {
        /*
         *  The task
         */
        private TaskBase task = null;

        /**
         *  Constructor
         *  @param task The task
         */
        public TokenCallback(TaskBase task)
        {
            this.task = task;
        }

        /**
         * A KEY_INTENT in the result means the account manager needs user input, which is started
         * with request code 0 for onActivityResult.
         */
        public void run(AccountManagerFuture<Bundle> result)
        {
            Bundle bundle;
            try
            {
                bundle = result.getResult();

                /*
                 *  User not signed in, start intent to get credentials
                 */
                Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                if(intent != null)
                {
                    /*
                     *  Get credentials (account & password)
                     */
                    startActivityForResult(intent, 0);
                }
                else
                {
                    /*
                     *  Get authentication token and do your stuff
                     */
                    task.setToken(bundle.getString(AccountManager.KEY_AUTHTOKEN));
                    task.execute();
                }
            }
            catch(OperationCanceledException | AuthenticatorException | IOException e)
            {
                // A cancelled or failed account request starts no task, so the progress dialog
                // shown for it is closed here.
                hideProgressDialog();
            }
        }
    }

    /**
     *  Analytics new page changer
     */
    public class AnalyticsPageChanger extends ViewPager.SimpleOnPageChangeListener
    {
        /*
         *  List of tags
         */
        private List<String> tags = null;

        /**
         *  Constructor
         *  @param tags The list of tags
         */
        public AnalyticsPageChanger(List<String> tags)
        {
            this.tags = tags;
        }

        @Override
        public void onPageSelected(int position)
        {
            super.onPageSelected(position);
            // tags must have an entry for every pager position or get throws.
            Analytics.getInstance().sendScreenName(tags.get(position));
        }
    }
}
