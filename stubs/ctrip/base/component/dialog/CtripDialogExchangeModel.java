// Stand-in for the host app's dialog description (ctrip.base.component.dialog.CtripDialogExchangeModel) and its builder.
package ctrip.base.component.dialog;

public class CtripDialogExchangeModel {
    final String tag;
    final String dialogContext;
    final boolean backable;
    final boolean spaceable;

    private CtripDialogExchangeModel(CtripDialogExchangeModelBuilder builder) {
        tag = builder.tag;
        dialogContext = builder.dialogContext;
        backable = builder.backable;
        spaceable = builder.spaceable;
    }

    public static class CtripDialogExchangeModelBuilder {
        private final String tag;
        private String dialogContext = "";
        private boolean backable = true;
        private boolean spaceable = true;

        /** dialogType: PROGRESS is the only kind. */
        public CtripDialogExchangeModelBuilder(CtripDialogType dialogType, String tag) {
            this.tag = tag;
        }

        public CtripDialogExchangeModelBuilder setDialogContext(String dialogContext) {
            this.dialogContext = dialogContext;
            return this;
        }

        /** Whether the back key closes the dialog. */
        public CtripDialogExchangeModelBuilder setBackable(boolean backable) {
            this.backable = backable;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) {
            this.spaceable = spaceable;
            return this;
        }

        /** Whether closing the dialog cancels the business request: no request is tied to the dialog here. */
        public CtripDialogExchangeModelBuilder setBussinessCancleable(boolean bussinessCancleable) {
            return this;
        }

        public CtripDialogExchangeModel creat() {
            return new CtripDialogExchangeModel(this);
        }
    }
}
