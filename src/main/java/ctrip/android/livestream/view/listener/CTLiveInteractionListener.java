package ctrip.android.livestream.view.listener;

public interface CTLiveInteractionListener {
    void onSuccess(boolean isSuccess, long commentId, String id);
}
