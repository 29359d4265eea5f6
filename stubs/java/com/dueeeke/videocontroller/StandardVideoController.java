// Stand-in for the video player's controller (the player is not served): the framework's
// MediaController.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.MediaController;

public class StandardVideoController extends MediaController {

    public StandardVideoController(Context context) {
        super(context);
    }

    /** Live streams keep the plain play/pause bar here. */
    public void setLive() {
    }
}
