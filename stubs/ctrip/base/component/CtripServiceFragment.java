// Stand-in for the host app's base fragment (ctrip.base.component.CtripServiceFragment): a plain support Fragment.
package ctrip.base.component;

import android.support.v4.app.Fragment;

public class CtripServiceFragment extends Fragment {
}
