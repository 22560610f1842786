package in.drarerio.user.home.view;

/**
 * Plain view contract that does not extend DataStore, unlike the other views here.
 */
public interface LoadingView {
    void showLoader();

    void showResult(com.google.gson.JsonObject response);

    void hideLoader();

}
