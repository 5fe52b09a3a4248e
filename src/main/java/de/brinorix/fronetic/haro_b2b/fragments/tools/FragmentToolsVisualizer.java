package de.brinorix.fronetic.haro_b2b.fragments.tools;

import de.brinorix.fronetic.haro_b2b.R;

/**
 * Fragment showing the visualizer page in a WebView, built like the studio page.
 */
public class FragmentToolsVisualizer extends FragmentToolsStudio {
    public static final String TAG = "FragmentToolsVisualizer";

    public FragmentToolsVisualizer() {
        // Only the screen name, layout, web view id and path differ. The URL ends in
        // /visualizer/index.php?webview.
        super(TAG, R.layout.fragment_tools_visualizer, R.id.tools_visualizer_webview, "visualizer");
    }
}
