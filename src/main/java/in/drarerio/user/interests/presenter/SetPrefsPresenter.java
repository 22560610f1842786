/*
 * Presenter for the save-interests request, plus a helper that writes an id list into a JSONObject
 * as an array.
 */
package in.drarerio.user.interests.presenter;

import android.content.Context;
import android.os.Build;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.interests.view.SetPrefsView;
import in.drarerio.user.retrofit.model.SetPrefsResp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;

/**
 * Sends the set-preferences request built by the attached SetPrefsView and passes the SetPrefsResp
 * or error message back to it. attachView must come before savePreferences.
 */
public class SetPrefsPresenter extends BasePresenter implements Observer {
    SetPrefsView view;
Context context;
    public SetPrefsPresenter(Context context){
        this.context = context;
    }
    @Override
    public void onCompleted() {
        view.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
    view.onError(e.getMessage());
    }

    @Override
    public void onNext(Object o) {
        showResult((SetPrefsResp)o);
    }

    public void showResult(SetPrefsResp response){
        view.onPreferencesSaved(response);
    }
    public void attachView(SetPrefsView view){
        this.view = view;
    }
    public void savePreferences(){
        // Drops any earlier request first, so a repeated save delivers only the newest result to
        // the view.
        unsubscribe();
        subscribe(view.requestSetPrefs(),this);
    }
    
    public JSONObject putIdsArray(JSONObject object, String key,List<String> origIds){
        JSONArray ids = new JSONArray(origIds);
        for(int i=0;i<ids.length();i++){
            try {
                // Entries equal to "-1" are removed only on KitKat and later, where
                // JSONArray.remove exists; older versions keep them. i-- revisits the slot, so
                // ["-1","-1","5"] becomes ["5"].
                if (ids.get(i).equals("-1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ids.remove(i);
                    i--;
                }
            }catch (Exception e){}
        }
        try {
            // The passed object is changed in place and returned. If put fails, it is returned
            // without the key.
            object.put(key, ids);
        } catch (Exception e) {
        }
        return object;
    }
}
