// Stand-in for the host app's dialog kinds (ctrip.base.component.dialog.CtripDialogType).
package ctrip.base.component.dialog;

public enum CtripDialogType {
    PROGRESS
}
