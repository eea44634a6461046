package ctrip.android.livestream.destination.foundation.player.util;

import java.io.File;

import ctrip.base.component.CtripBaseApplication;

public class CTLiveSimplePlayerUtil {
    /** The folder of the CRH map's downloaded images, ending with a separator. */
    public static final String DOWNLOAD_DIR_CRH =
            new File(CtripBaseApplication.getInstance().getFilesDir(), "crh").getPath() + File.separator;
}
