/*
 * Stand-in for com.google.android.youtube.player.YouTubeIntents from the YouTube Android Player
 * API jar, which no registry here serves. Only the member the app uses: it builds the VIEW intent
 * for the YouTube app as the library does.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    /**
     * Intent that plays a video in the YouTube app.
     *
     * @param context         calling context (its package is passed along)
     * @param videoId         YouTube video id
     * @param forceFullscreen start in fullscreen
     * @param finishOnEnd     close the player when the video has ended
     * @return ACTION_VIEW intent for https://www.youtube.com/watch?v=videoId
     */
    public static Intent createPlayVideoIntentWithOptions(Context context, String videoId, boolean forceFullscreen, boolean finishOnEnd) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        intent.setPackage(YOUTUBE_PACKAGE);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("force_fullscreen", forceFullscreen);
        intent.putExtra("finish_on_ended", finishOnEnd);
        return intent;
    }
}
