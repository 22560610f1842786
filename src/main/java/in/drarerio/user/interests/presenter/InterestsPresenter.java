/*
 * Loads interest categories for an EditInterestsView and keeps them in a local AppDataStore.
 * fetchInterests subscribes this presenter to the view's request Observable. Each JsonObject then
 * goes to view.onResponse, completion calls view.clearData, and errors pass their message on;
 * attachView must come first. saveFromArray and saveFromObject parse with CategoryParser and
 * insert interests and categorized subcategories. loadCategories, readSubcategories and
 * groupSubcategories read them back and cache subcategory names and ids per category in two public
 * maps.
 */
package in.drarerio.user.interests.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.parser.CategoryParser;
import in.drarerio.user.interests.view.EditInterestsView;
import in.drarerio.user.model.Categories;
import in.drarerio.user.model.Interests;
import in.drarerio.user.model.Subcategories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;

public class InterestsPresenter extends BasePresenter implements Observer{
    AppDataStore database;
    Context context;
    EditInterestsView view;
    ContentDatabase prefsStore;
    /**
     * Keyed by category id. readSubcategories replaces the entry for a category each time it reads
     * that category without error.
     */
    public HashMap<String,ArrayList<String>> subcategoryNames = new HashMap<>();
    public HashMap<String,ArrayList<String>> subcategoryIds = new HashMap<>();

    public InterestsPresenter(Context context){
        this.context = context;
        prefsStore = new ContentDatabase(context);
        database = new AppDataStore(context);
    }

    public void attachView(EditInterestsView view){
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onError(Throwable e) {
view.onError(e.getMessage());
    }

    @Override
    public void onNext(Object o) {
        // The cast expects the request Observable to emit Gson JsonObjects; any other type throws
        // ClassCastException here.
        showInterests((JsonObject) o);
    }

    public void showInterests(JsonObject response){
        view.onResponse(response);
    }

    public void fetchInterests(String url){
        // The previous subscription is dropped first, so only the latest request's response
        // reaches the view.
        unsubscribe();
        subscribe(view.requestInterests(url),this);
    }
    public void clearStoredInterests(){
        database.clearPreferences();

    }
    public void saveFromArray(JSONArray array){
        CategoryParser parser = new CategoryParser();
        parser.parseCategoryArray(array,false);
        saveInterests(parser.interests);
        saveSubcategories(parser.subcategoriesByCategory);

    }

    public void saveFromObject(JSONObject object){
        CategoryParser parser = new CategoryParser();
        parser.parseCategoryObject(object,false);
        saveInterests(parser.interests);
        saveSubcategories(parser.subcategoriesByCategory);

    }

    private void saveSubcategories(HashMap<String,ArrayList<Subcategories>> subcategoriesByCategory){
        Iterator<Map.Entry<String,ArrayList<Subcategories>>> iterator = subcategoriesByCategory.entrySet().iterator();
        // index counts categories in the HashMap's iteration order, and i counts subcategories
        // within one category. Both go to insertCategorizedInterest as strings, so the first
        // subcategory of the second category visited is stored with "0" and "1".
        int index = 0;
        while(iterator.hasNext()){
            Map.Entry<String,ArrayList<Subcategories>> entry = iterator.next();
            String categoryId = entry.getKey();

            ArrayList<Subcategories> subcategories = entry.getValue();
            for(int i=0;i<subcategories.size();i++){
                Subcategories subcategory = subcategories.get(i);

                database.insertCategorizedInterest(subcategory.mSCID,categoryId,subcategory.mSCDispImgURL,subcategory.mSCDispName,""+i,""+index);
            }

            // Removing through the iterator empties the caller's map as it is saved, so
            // parser.subcategoriesByCategory is empty afterwards.
            iterator.remove();
            index++;
        }

    }

    private void saveInterests(List<Interests> interests){
        for(int i=0;i<interests.size();i++){
            Interests interests1 = interests.get(i);
            database.insertInterest(interests1.mID,interests1.mDisplayName,interests1.mImageURL,0);
        }
    }

    public List<Categories> loadCategories(){

        Cursor cursor = database.getPreferences();
        List<Categories> interests = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Columns are passed to Categories in the order 1, 0, 2. These are the same
                // columns readSubcategories reads as name, id and icon URL.
                Categories topic = new Categories(cursor.getString(1),cursor.getString(0),cursor.getString(2));
                interests.add(topic);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return interests;
    }

    public ArrayList<Subcategories> readSubcategories(String categoryId){
        Cursor cursor = database.getCategorizedInterests(categoryId);
        ArrayList<String> subNames = new ArrayList<>(),subIds = new ArrayList<String>();
        ArrayList<Subcategories> subcategories = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String id = cursor.getString(0);
                String iconUrl = cursor.getString(2);
                // The name is passed as both the first and the fifth argument; the third argument
                // is empty and the fourth is 0.
                Subcategories sub = new Subcategories(name,id,"",0,name,iconUrl);
                subcategories.add(sub);
                subIds.add(id);
                subNames.add(name);

            }

            // Reached only if every row was read. On an exception the catch discards it, the maps
            // keep any earlier lists for this category, and the rows read so far are still
            // returned.
            subcategoryNames.put(categoryId,subNames);
            subcategoryIds.put(categoryId,subIds);
        }
        catch (Exception e){
            System.out.print("");
        }finally {
            cursor.close();
        }
        return subcategories;
    }



    /**
     * Removes from the passed list every category with no stored subcategories, so the list must
     * be modifiable. i-- makes the loop recheck the slot the next element shifted into. With [A,
     * B, C] and B empty, B is removed at i=1, i becomes 0 and then 1 again, which is now C.
     */
    public HashMap<String,ArrayList<Subcategories>> groupSubcategories(List<Categories> categories){

        HashMap<String,ArrayList<Subcategories>> subcategories = new HashMap<>();
        for(int i=0;i<categories.size();i++){
            ArrayList<Subcategories> sub = readSubcategories(categories.get(i).mCID);
            if(sub.size() > 0) {
                subcategories.put(categories.get(i).mCID, sub);
            }else{

                categories.remove(i);
                i--;
            }
        }

        return subcategories;

    }
}
