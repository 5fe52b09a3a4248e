/*
 * Shows the video list in a RecyclerView: a flat list on phones, and rows grouped by category on
 * tablets. loadVideos either runs TaskLoadImageVideos or reuses the list cached in
 * SingletonImageVideos. Both paths end in onLoadVideosCompleted, which caches fresh results and
 * swaps in a filled adapter. Tapping an item reaches onOpenMedia, which plays a local file through
 * a FileProvider URI when it exists and storage permission is granted, and otherwise opens the
 * YouTube app. Screen orientation is locked per device type and unlocked while a video is
 * launched.
 */
package de.brinorix.fronetic.haro_b2b.fragments.videos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeIntents;

import de.greenrobot.event.EventBus;
import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.analytics.Analytics;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackItemChanged;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackOpenMedia;
import de.brinorix.fronetic.haro_b2b.callbacks.image.CallbackImageVideos;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChanged;
import de.brinorix.fronetic.haro_b2b.events.EventPagingChangedData;
import de.brinorix.fronetic.haro_b2b.fragments.FragmentBase;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageInspirationsState;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageVideos;
import de.brinorix.fronetic.haro_b2b.tasks.image.TaskLoadImageVideos;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperYoutube;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideo;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideoCategory;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideoWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideosView extends FragmentBase implements CallbackImageVideos, CallbackOpenMedia, CallbackItemChanged {


    /**
     * Built from FragmentVideos, so analytics events from this list are recorded under the host
     * fragment's name.
     */
    public static final String TAG = FragmentVideos.class.getSimpleName();

    private RecyclerView recyclerView = null;
    /**
     * Used on phones only; it stays null on tablets, which is why onResume checks it.
     */
    private RecyclerViewAdapterVideo adapter = null;

    /**
     * Used on tablets only, set instead of adapter.
     */
    private RecyclerViewAdapterVideoWrapper adapterWrapper = null;

    public FragmentVideosView() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_videos_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.image_videos_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Installs an empty adapter of the matching type so the list has an adapter before any
        // data arrives.
        if (HelperDevice.isTablet(getContext())) {
            adapterWrapper = new RecyclerViewAdapterVideoWrapper(getContext(), new ArrayList<ImageVideoWrapper>());
            adapterWrapper.setCallbackOpenMedia(this);
            recyclerView.setAdapter(adapterWrapper);
            // Disables item animations, so notifyItemChanged redraws a row without the default
            // change animation.
            recyclerView.setItemAnimator(null);
        } else {
            adapter = new RecyclerViewAdapterVideo(getContext(), new ArrayList<ImageVideo>());
            adapter.setCallbackOpenMedia(this);
            adapter.setCallbackItemChanged(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);
        }

        // On the cache path this calls onLoadVideosCompleted synchronously before onViewCreated
        // returns.
        loadVideos();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Phones are locked to sensor portrait and tablets to sensor landscape; this also re-locks
        // after onOpenMedia unlocked a phone.
        if (!HelperDevice.isTablet(getContext())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Rebinds every phone row when the user returns, for example after playing a video.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible, it clears the inspirations flag in the shared state
        // singleton and posts a paging-enabled event so a subscribed host pager allows swiping
        // again.
        if (isVisibleToUser) {
            SingletonImageInspirationsState.getInstance().setInspirations(false);
            EventBus.getDefault().post(new EventPagingChanged(new EventPagingChangedData(true)));
            // This hint can arrive before the fragment is attached, so the context is checked
            // before the device type is queried.
            if (getContext() != null && !HelperDevice.isTablet(getContext())) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    @Override
    public void onLoadVideosCompleted(final List<ImageVideo> imageVideos, final boolean singleton) {
        // singleton is true when the list came from the cache; only fresh loads rewrite the cache
        // and its timestamp, so the one-hour age counts from the last download.
        if (!singleton) {
            SingletonImageVideos.getInstance().setImageVideos(imageVideos);
            SingletonImageVideos.getInstance().setSessionTime(System.currentTimeMillis());
        }
        // For example, videos with categories A, B, A give categories [A, B] and wrappers A with
        // two videos and B with one, kept in first-appearance order.
        if (getContext() != null && HelperDevice.isTablet(getContext())) {
            final List<ImageVideoCategory> imageVideoCategories = getCategories(imageVideos);
            final List<ImageVideoWrapper> imageVideoWrappers = new ArrayList<>();
            for (ImageVideoCategory imageVideoCategory : imageVideoCategories) {
                imageVideoWrappers.add(getImageVideosWrapperForCategory(imageVideoCategory, imageVideos));
            }
            // Replaces the placeholder adapter instead of updating it.
            adapterWrapper = new RecyclerViewAdapterVideoWrapper(getContext(), imageVideoWrappers);
            adapterWrapper.setCallbackOpenMedia(this);
            recyclerView.setAdapter(adapterWrapper);
            recyclerView.setItemAnimator(null);
        } else {
            adapter = new RecyclerViewAdapterVideo(getContext(), imageVideos);
            adapter.setCallbackOpenMedia(this);
            adapter.setCallbackItemChanged(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);
        }
        // Also runs on the cache path, where the progress layout was never shown.
        hideProgressLayout();
    }

    @Override
    public void onOpenMedia(final String youtubeId, final String saveName) {
        // Phones unlock to sensor orientation so the player can rotate; onResume locks portrait
        // again afterwards.
        if (!HelperDevice.isTablet(getContext())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // A local copy is used only when write-storage permission is granted; otherwise a toast
        // explains this and the video streams instead.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            final File file = new File(saveName);
            if (file.exists()) {
                Analytics.getInstance().sendEvent(TAG, "Button pressed", "Open: " + youtubeId);
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                final Uri uri = FileProvider.getUriForFile(getContext(), "de.brinorix.fronetic.haro_b2b.provider", file);
                intent.setDataAndType(uri, "video/mp4");
                // setFlags replaces all flags, so it must come before addFlags; in the other order
                // the read grant that lets the viewer open the content URI would be cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getActivity().startActivity(intent);
            } else {
                Analytics.getInstance().sendEvent(TAG, "Button pressed", "Watch: " + youtubeId);
                if (!HelperDevice.isTablet(getContext())) {
                    // The third argument of createPlayVideoIntentWithOptions forces fullscreen,
                    // false on phones and true on tablets; the fourth finishes the player when the
                    // video ends.
                    getActivity().startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(getContext(), HelperYoutube.getYoutubeIdForLink(youtubeId), false, true));
                } else {
                    getActivity().startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(getContext(), HelperYoutube.getYoutubeIdForLink(youtubeId), true, true));
                }
            }
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
            if (!HelperDevice.isTablet(getContext())) {
                getActivity().startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(getContext(), HelperYoutube.getYoutubeIdForLink(youtubeId), false, true));
            } else {
                getActivity().startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(getContext(), HelperYoutube.getYoutubeIdForLink(youtubeId), true, true));

            }
        }
    }

    /**
     * START
     * CallbackItemChanged Interface
     */
    @Override
    public void onItemChanged(int index) {
        // Only the phone adapter registers this callback, so adapter is set whenever it fires.
        adapter.notifyItemChanged(index);
    }
    /**
     * END
     * CallbackItemChanged Interface
     */


    private void loadVideos() {
        // The task is kept in an inherited field, hence the cast; the callback must be set before
        // execute so the result reaches onLoadVideosCompleted.
        if (doLoadVideos()) {
            showProgressLayout();
            task = new TaskLoadImageVideos(getContext());
            ((TaskLoadImageVideos) task).setCallback(this);
            task.execute();
        } else {
            // Passes true so the cached list and its timestamp are not rewritten.
            onLoadVideosCompleted(SingletonImageVideos.getInstance().getImageVideos(), true);
        }

    }


    private List<ImageVideoCategory> getCategories(List<ImageVideo> imageVideos) {
        final List<ImageVideoCategory> imageVideoCategories = new ArrayList<>();
        for (ImageVideo imageVideo : imageVideos) {
            // contains relies on ImageVideoCategory.equals, so categories that are equal but
            // distinct objects are kept only once.
            if (!imageVideoCategories.contains(imageVideo.getCategory())) {
                imageVideoCategories.add(imageVideo.getCategory());
            }
        }
        return imageVideoCategories;
    }

    private ImageVideoWrapper getImageVideosWrapperForCategory(final ImageVideoCategory imageVideoCategory, final List<ImageVideo> imageVideos) {
        final ImageVideoWrapper imageVideoWrapper = new ImageVideoWrapper(imageVideoCategory, new ArrayList<ImageVideo>());
        for (ImageVideo imageVideo : imageVideos) {
            // Uses equals, so it groups exactly as getCategories deduplicated.
            if (imageVideo.getCategory().equals(imageVideoCategory)) {
                imageVideoWrapper.getImageVideos().add(imageVideo);
            }
        }
        return imageVideoWrapper;
    }

    // Reload when nothing is cached yet or the cached list is older than one hour
    private boolean doLoadVideos() {
        // 1000 * 60 * 60 is 3,600,000 ms; a list stamped at time t is reloaded from t + 3,600,001
        // ms on, and a session time of -1 means it was never stamped.
        return SingletonImageVideos.getInstance().getImageVideos() == null || SingletonImageVideos.getInstance().getSessionTime() == -1 || System.currentTimeMillis() - SingletonImageVideos.getInstance().getSessionTime() > 1000 * 60 * 60;
    }
}
