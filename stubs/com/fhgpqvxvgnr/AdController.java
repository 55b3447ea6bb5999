// Stand-in for the LeadBolt ad SDK, which is not rebuilt here: an ad controller that shows nothing.
package com.fhgpqvxvgnr;

import android.app.Activity;

public class AdController {

    public AdController(Activity activity, String sectionId) {
    }

    public void loadAd() {
    }

    public void destroyAd() {
    }
}
