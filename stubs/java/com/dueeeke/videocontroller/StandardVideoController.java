// Stand-in for the video player (not served): its controller, a MediaController.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.widget.MediaController;

public class StandardVideoController extends MediaController {

    public StandardVideoController(Context context) {
        super(context);
    }

    public void setLive() {
    }
}
